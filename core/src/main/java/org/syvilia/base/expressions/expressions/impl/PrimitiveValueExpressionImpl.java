/*
 * Stores its Literal as the child named value, so the literal, a ModelObject through LiteralImpl,
 * gets this expression as its container.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.Literal;
import org.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class PrimitiveValueExpressionImpl extends ExpressionImpl implements PrimitiveValueExpression {
	public Literal getValue() {
		return child("value");
	}

	public void setValue(Literal value) {
		setChild("value", value);
	}
}
