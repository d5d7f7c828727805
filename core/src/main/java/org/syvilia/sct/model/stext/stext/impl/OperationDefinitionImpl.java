/*
 * Gives the base OperationImpl the OperationDefinition interface; Models.operation builds these
 * and adds their parameters.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.impl.OperationImpl;
import org.syvilia.sct.model.stext.stext.OperationDefinition;

public class OperationDefinitionImpl extends OperationImpl implements OperationDefinition {
}
