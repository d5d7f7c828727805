/*
 * Stores a single inner expression as the ModelObject child named expression, so the inner node is
 * adopted and is the only entry eContents returns.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.ParenthesizedExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class ParenthesizedExpressionImpl extends ExpressionImpl implements ParenthesizedExpression {
	public Expression getExpression() {
		return child("expression");
	}

	public void setExpression(Expression value) {
		setChild("expression", value);
	}
}
