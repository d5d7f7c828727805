/*
 * Step that names the execution state to enter; the state is held as a plain reference field, not
 * as a keyed child.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.sct.model.sexec.EnterState;
import org.syvilia.sct.model.sexec.ExecutionState;

public class EnterStateImpl extends StepImpl implements EnterState {
	private ExecutionState state;

	public ExecutionState getState() {
		return state;
	}

	public void setState(ExecutionState value) {
		this.state = value;
	}
}
