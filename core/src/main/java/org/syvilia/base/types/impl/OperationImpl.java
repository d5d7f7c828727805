/*
 * Keeps parameters in a ModelObject containment list, so each added parameter that is a
 * ModelObject gets this operation as its container and appears in eContents.
 */
package org.syvilia.base.types.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Operation;
import org.syvilia.base.types.Parameter;

public class OperationImpl extends TypedDeclarationImpl implements Operation {
	private final EList<Parameter> parameters = containment();

	public EList<Parameter> getParameters() {
		return parameters;
	}
}
