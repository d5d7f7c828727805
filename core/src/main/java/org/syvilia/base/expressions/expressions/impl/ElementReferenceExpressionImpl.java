/*
 * Adds a reference to another object in a plain field, so that object is neither adopted nor
 * listed in eContents.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.eclipse.emf.ecore.EObject;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;

public class ElementReferenceExpressionImpl extends ArgumentExpressionImpl implements ElementReferenceExpression {
	private EObject reference;

	public EObject getReference() {
		return reference;
	}

	public void setReference(EObject value) {
		this.reference = value;
	}
}
