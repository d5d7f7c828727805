/*
 * Argument expression that also points at a referenced model object of any EObject kind.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.ecore.EObject;

public interface ElementReferenceExpression extends ArgumentExpression {
	EObject getReference();
	void setReference(EObject value);
}
