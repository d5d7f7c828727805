/*
 * Empty trigger object with no data beyond the model object base.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgraph.Trigger;

public class TriggerImpl extends ModelObject implements Trigger {
}
