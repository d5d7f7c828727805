/*
 * An expression with two child expressions: the event to raise and an optional value. Each is read
 * and written through the inherited child slot named after it, and Models.raise fills only the
 * event.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;
import org.syvilia.sct.model.stext.stext.EventRaisingExpression;

public class EventRaisingExpressionImpl extends ExpressionImpl implements EventRaisingExpression {
	public Expression getEvent() {
		return child("event");
	}

	public void setEvent(Expression value) {
		setChild("event", value);
	}

	public Expression getValue() {
		return child("value");
	}

	public void setValue(Expression value) {
		setChild("value", value);
	}
}
