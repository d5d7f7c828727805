/*
 * Assignment node made of a target expression, an AssignmentOperator, and the expression whose
 * value is assigned.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;

public interface AssignmentExpression extends Expression {
	Expression getVarRef();
	void setVarRef(Expression value);
	AssignmentOperator getOperator();
	void setOperator(AssignmentOperator value);
	Expression getExpression();
	void setExpression(Expression value);
}
