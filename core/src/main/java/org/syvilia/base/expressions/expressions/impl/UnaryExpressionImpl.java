/*
 * Keeps the operand as a ModelObject child, adopted and listed by eContents; the UnaryOperator is
 * a plain field that stays null until set.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.UnaryExpression;
import org.syvilia.base.expressions.expressions.UnaryOperator;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class UnaryExpressionImpl extends ExpressionImpl implements UnaryExpression {
	private UnaryOperator operator;

	public UnaryOperator getOperator() {
		return operator;
	}

	public void setOperator(UnaryOperator value) {
		this.operator = value;
	}

	public Expression getOperand() {
		return child("operand");
	}

	public void setOperand(Expression value) {
		setChild("operand", value);
	}
}
