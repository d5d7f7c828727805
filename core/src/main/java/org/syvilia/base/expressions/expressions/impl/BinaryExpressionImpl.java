/*
 * Stores both operands as named ModelObject children, adopted and listed by eContents; the
 * operator is a plain field that accepts any Enumerator.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.eclipse.emf.common.util.Enumerator;
import org.syvilia.base.expressions.expressions.BinaryExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class BinaryExpressionImpl extends ExpressionImpl implements BinaryExpression {
	private Enumerator operator;

	public Expression getLeftOperand() {
		return child("leftOperand");
	}

	public void setLeftOperand(Expression value) {
		setChild("leftOperand", value);
	}

	public Enumerator getOperator() {
		return operator;
	}

	/**
	 * The operator kind is not checked here; LogicalRelationExpressionImpl casts this value to
	 * RelationalOperator when it is read.
	 */
	public void setOperator(Enumerator value) {
		this.operator = value;
	}

	public Expression getRightOperand() {
		return child("rightOperand");
	}

	public void setRightOperand(Expression value) {
		setChild("rightOperand", value);
	}
}
