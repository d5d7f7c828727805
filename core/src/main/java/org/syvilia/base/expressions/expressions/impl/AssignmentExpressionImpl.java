/*
 * Stores the target and the assigned value as named ModelObject children, so both get this node as
 * container and appear in eContents; the operator is a plain field that stays outside the tree.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.AssignmentExpression;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class AssignmentExpressionImpl extends ExpressionImpl implements AssignmentExpression {
	/**
	 * Null until setOperator is called.
	 */
	private AssignmentOperator operator;

	public Expression getVarRef() {
		return child("varRef");
	}

	public void setVarRef(Expression value) {
		setChild("varRef", value);
	}

	public AssignmentOperator getOperator() {
		return operator;
	}

	public void setOperator(AssignmentOperator value) {
		this.operator = value;
	}

	public Expression getExpression() {
		return child("expression");
	}

	public void setExpression(Expression value) {
		setChild("expression", value);
	}
}
