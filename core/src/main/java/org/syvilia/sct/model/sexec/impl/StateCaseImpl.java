/*
 * One case of a state switch: the state it matches, kept as a plain reference, and the step to
 * run, held in the keyed child slot step.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.StateCase;
import org.syvilia.sct.model.sexec.Step;

public class StateCaseImpl extends ModelObject implements StateCase {
	private ExecutionState state;

	public ExecutionState getState() {
		return state;
	}

	public void setState(ExecutionState value) {
		this.state = value;
	}

	public Step getStep() {
		return child("step");
	}

	public void setStep(Step value) {
		setChild("step", value);
	}
}
