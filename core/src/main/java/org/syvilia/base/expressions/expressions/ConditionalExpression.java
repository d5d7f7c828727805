/*
 * Three-part conditional node: a condition plus the expressions for its true case and its false
 * case.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;

public interface ConditionalExpression extends Expression {
	Expression getCondition();
	void setCondition(Expression value);
	Expression getTrueCase();
	void setTrueCase(Expression value);
	Expression getFalseCase();
	void setFalseCase(Expression value);
}
