/*
 * A step that refers to one time event.
 */
package org.syvilia.sct.model.sexec;

public interface UnscheduleTimeEvent extends Step {
	TimeEvent getTimeEvent();
	void setTimeEvent(TimeEvent value);
}
