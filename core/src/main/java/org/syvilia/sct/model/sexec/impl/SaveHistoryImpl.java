/*
 * Step that names the execution state whose history is saved; the state is held as a plain
 * reference field.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.SaveHistory;

public class SaveHistoryImpl extends StepImpl implements SaveHistory {
	private ExecutionState state;

	public ExecutionState getState() {
		return state;
	}

	public void setState(ExecutionState value) {
		this.state = value;
	}
}
