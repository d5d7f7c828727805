/*
 * Step naming, by plain reference, a time event to unschedule; unlike the scheduling step it holds
 * no time value expression.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.sct.model.sexec.TimeEvent;
import org.syvilia.sct.model.sexec.UnscheduleTimeEvent;

public class UnscheduleTimeEventImpl extends StepImpl implements UnscheduleTimeEvent {
	private TimeEvent timeEvent;

	public TimeEvent getTimeEvent() {
		return timeEvent;
	}

	public void setTimeEvent(TimeEvent value) {
		this.timeEvent = value;
	}
}
