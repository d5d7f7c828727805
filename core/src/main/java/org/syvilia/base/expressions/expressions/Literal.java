/*
 * Common EObject supertype of the literal kinds; it is not an Expression, so
 * PrimitiveValueExpression wraps it.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.ecore.EObject;

public interface Literal extends EObject {
}
