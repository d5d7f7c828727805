/*
 * Stores both the operand and the TypeSpecifier as ModelObject children, so eContents lists both,
 * in the order in which their setters were first called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.TypeCastExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.ExpressionImpl;

public class TypeCastExpressionImpl extends ExpressionImpl implements TypeCastExpression {
	public Expression getOperand() {
		return child("operand");
	}

	public void setOperand(Expression value) {
		setChild("operand", value);
	}

	public TypeSpecifier getTypeSpecifier() {
		return child("typeSpecifier");
	}

	public void setTypeSpecifier(TypeSpecifier value) {
		setChild("typeSpecifier", value);
	}
}
