/*
 * A step that refers to one execution state.
 */
package org.syvilia.sct.model.sexec;

public interface ExitState extends Step {
	ExecutionState getState();
	void setState(ExecutionState value);
}
