/*
 * Postfix node pairing one operand expression with a PostFixOperator.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;

public interface PostFixUnaryExpression extends Expression {
	Expression getOperand();
	void setOperand(Expression value);
	PostFixOperator getOperator();
	void setOperator(PostFixOperator value);
}
