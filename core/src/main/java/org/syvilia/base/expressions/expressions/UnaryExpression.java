/*
 * Unary node pairing a UnaryOperator with one operand expression.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;

public interface UnaryExpression extends Expression {
	UnaryOperator getOperator();
	void setOperator(UnaryOperator value);
	Expression getOperand();
	void setOperand(Expression value);
}
