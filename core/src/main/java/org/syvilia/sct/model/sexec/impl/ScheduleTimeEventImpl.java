/*
 * Step that schedules a time event: the event is held by plain reference, while the expression for
 * its time value sits in the keyed child slot timeValue.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sexec.ScheduleTimeEvent;
import org.syvilia.sct.model.sexec.TimeEvent;

public class ScheduleTimeEventImpl extends StepImpl implements ScheduleTimeEvent {
	private TimeEvent timeEvent;

	public TimeEvent getTimeEvent() {
		return timeEvent;
	}

	public void setTimeEvent(TimeEvent value) {
		this.timeEvent = value;
	}

	public Expression getTimeValue() {
		return child("timeValue");
	}

	public void setTimeValue(Expression value) {
		setChild("timeValue", value);
	}
}
