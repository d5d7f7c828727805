/*
 * Keeps the condition, true case and false case as named ModelObject children; eContents lists
 * them in the order in which their setters were first called, not in the order they are declared.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.ConditionalExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class ConditionalExpressionImpl extends ExpressionImpl implements ConditionalExpression {
	public Expression getCondition() {
		return child("condition");
	}

	/**
	 * Passing null stores a null entry, which child then returns and eContents skips.
	 */
	public void setCondition(Expression value) {
		setChild("condition", value);
	}

	public Expression getTrueCase() {
		return child("trueCase");
	}

	public void setTrueCase(Expression value) {
		setChild("trueCase", value);
	}

	public Expression getFalseCase() {
		return child("falseCase");
	}

	public void setFalseCase(Expression value) {
		setChild("falseCase", value);
	}
}
