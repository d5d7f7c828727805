/*
 * Expression type that carries an ordered, editable list of argument expressions.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Expression;

public interface ArgumentExpression extends Expression {
	EList<Expression> getExpressions();
}
