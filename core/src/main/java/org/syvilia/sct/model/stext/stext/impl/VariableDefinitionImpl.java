/*
 * Gives the base PropertyImpl the VariableDefinition interface and adds no members of its own.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.impl.PropertyImpl;
import org.syvilia.sct.model.stext.stext.VariableDefinition;

public class VariableDefinitionImpl extends PropertyImpl implements VariableDefinition {
}
