/*
 * A step that holds a reference to one other step.
 */
package org.syvilia.sct.model.sexec;

public interface Call extends Step {
	Step getStep();
	void setStep(Step value);
}
