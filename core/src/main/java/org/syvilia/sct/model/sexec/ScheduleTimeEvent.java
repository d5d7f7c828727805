/*
 * A step that pairs a time event with an expression for its time value.
 */
package org.syvilia.sct.model.sexec;

import org.syvilia.base.types.Expression;

public interface ScheduleTimeEvent extends Step {
	TimeEvent getTimeEvent();
	void setTimeEvent(TimeEvent value);
	Expression getTimeValue();
	void setTimeValue(Expression value);
}
