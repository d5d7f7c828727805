/*
 * Expression that raises an event, with settable event and value expressions.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Expression;

public interface EventRaisingExpression extends Expression {
	Expression getEvent();
	void setEvent(Expression value);
	Expression getValue();
	void setValue(Expression value);
}
