/*
 * A step that refers to one execution state.
 */
package org.syvilia.sct.model.sexec;

public interface SaveHistory extends Step {
	ExecutionState getState();
	void setState(ExecutionState value);
}
