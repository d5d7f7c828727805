/*
 * Step that names a state and holds two steps in keyed child slots, initialStep and historyStep,
 * for entering it through its history.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.HistoryEntry;
import org.syvilia.sct.model.sexec.Step;

public class HistoryEntryImpl extends StepImpl implements HistoryEntry {
	/**
	 * Plain reference, unlike the two steps, which live in keyed child slots.
	 */
	private ExecutionState state;

	public ExecutionState getState() {
		return state;
	}

	public void setState(ExecutionState value) {
		this.state = value;
	}

	public Step getInitialStep() {
		return child("initialStep");
	}

	public void setInitialStep(Step value) {
		setChild("initialStep", value);
	}

	public Step getHistoryStep() {
		return child("historyStep");
	}

	public void setHistoryStep(Step value) {
		setChild("historyStep", value);
	}
}
