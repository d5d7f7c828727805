/*
 * A step with a state vector, a historical flag and a list of state cases.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.common.util.EList;

public interface StateSwitch extends Step {
	StateVector getStateVector();
	void setStateVector(StateVector value);
	boolean isHistorical();
	void setHistorical(boolean value);
	EList<StateCase> getCases();
}
