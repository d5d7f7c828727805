/*
 * A step holding a check, a then step and an else step.
 */
package org.syvilia.sct.model.sexec;

public interface If extends Step {
	Check getCheck();
	void setCheck(Check value);
	Step getThenStep();
	void setThenStep(Step value);
	Step getElseStep();
	void setElseStep(Step value);
}
