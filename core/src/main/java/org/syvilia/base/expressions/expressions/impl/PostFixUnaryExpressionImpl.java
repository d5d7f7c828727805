/*
 * Keeps the operand as a ModelObject child, adopted and listed by eContents; the PostFixOperator
 * is a plain field that stays null until setOperator is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.PostFixOperator;
import org.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class PostFixUnaryExpressionImpl extends ExpressionImpl implements PostFixUnaryExpression {
	private PostFixOperator operator;

	public Expression getOperand() {
		return child("operand");
	}

	public void setOperand(Expression value) {
		setChild("operand", value);
	}

	public PostFixOperator getOperator() {
		return operator;
	}

	public void setOperator(PostFixOperator value) {
		this.operator = value;
	}
}
