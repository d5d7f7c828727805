/*
 * An expression that wraps one child expression, kept in the inherited child slot named value and
 * read back through getValue.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;
import org.syvilia.sct.model.stext.stext.EventValueReferenceExpression;

public class EventValueReferenceExpressionImpl extends ExpressionImpl implements EventValueReferenceExpression {
	public Expression getValue() {
		return child("value");
	}

	public void setValue(Expression value) {
		setChild("value", value);
	}
}
