/*
 * Cast node that pairs an operand expression with the TypeSpecifier it is cast to.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;
import org.syvilia.base.types.TypeSpecifier;

public interface TypeCastExpression extends Expression {
	Expression getOperand();
	void setOperand(Expression value);
	TypeSpecifier getTypeSpecifier();
	void setTypeSpecifier(TypeSpecifier value);
}
