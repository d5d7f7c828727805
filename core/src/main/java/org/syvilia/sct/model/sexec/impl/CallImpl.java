/*
 * Step that refers to another step, held in a plain reference field rather than a keyed child
 * slot.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.sct.model.sexec.Call;
import org.syvilia.sct.model.sexec.Step;

public class CallImpl extends StepImpl implements Call {
	private Step step;

	public Step getStep() {
		return step;
	}

	public void setStep(Step value) {
		this.step = value;
	}
}
