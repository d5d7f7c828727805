/*
 * Gives the base types' EventImpl the EventDefinition interface and adds no members of its own.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.impl.EventImpl;
import org.syvilia.sct.model.stext.stext.EventDefinition;

public class EventDefinitionImpl extends EventImpl implements EventDefinition {
}
