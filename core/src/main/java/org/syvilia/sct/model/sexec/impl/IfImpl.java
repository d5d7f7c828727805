/*
 * Conditional step built from a check, held by plain reference, plus a then step and an else step
 * kept in keyed child slots.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.sct.model.sexec.Check;
import org.syvilia.sct.model.sexec.If;
import org.syvilia.sct.model.sexec.Step;

public class IfImpl extends StepImpl implements If {
	/**
	 * Plain field, unlike thenStep and elseStep.
	 */
	private Check check;

	public Check getCheck() {
		return check;
	}

	public void setCheck(Check value) {
		this.check = value;
	}

	public Step getThenStep() {
		return child("thenStep");
	}

	public void setThenStep(Step value) {
		setChild("thenStep", value);
	}

	public Step getElseStep() {
		return child("elseStep");
	}

	public void setElseStep(Step value) {
		setChild("elseStep", value);
	}
}
