/*
 * The base model object for event specs, which RegularEventSpecImpl and TimeEventSpecImpl extend.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.stext.stext.EventSpec;

public class EventSpecImpl extends ModelObject implements EventSpec {
}
