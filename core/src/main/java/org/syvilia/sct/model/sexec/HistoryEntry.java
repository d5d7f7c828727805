/*
 * A step that refers to a state and holds two steps, an initial step and a history step.
 */
package org.syvilia.sct.model.sexec;

public interface HistoryEntry extends Step {
	ExecutionState getState();
	void setState(ExecutionState value);
	Step getInitialStep();
	void setInitialStep(Step value);
	Step getHistoryStep();
	void setHistoryStep(Step value);
}
