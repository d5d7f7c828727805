/*
 * Expression that wraps exactly one inner expression.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;

public interface ParenthesizedExpression extends Expression {
	Expression getExpression();
	void setExpression(Expression value);
}
