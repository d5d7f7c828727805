/*
 * Binary node with left and right operands and an operator typed as any Enumerator, so it can hold
 * BinaryOperator or RelationalOperator constants.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.Enumerator;
import org.syvilia.base.types.Expression;

public interface BinaryExpression extends Expression {
	Expression getLeftOperand();
	void setLeftOperand(Expression value);
	Enumerator getOperator();
	void setOperator(Enumerator value);
	Expression getRightOperand();
	void setRightOperand(Expression value);
}
