/*
 * Step holding a list of state cases, a referenced state vector and a historical flag; here the
 * vector is a plain field, unlike the keyed stateVector child of states and flows.
 */
package org.syvilia.sct.model.sexec.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.sct.model.sexec.StateCase;
import org.syvilia.sct.model.sexec.StateSwitch;
import org.syvilia.sct.model.sexec.StateVector;

public class StateSwitchImpl extends StepImpl implements StateSwitch {
	private StateVector stateVector;
	private boolean historical;
	private final EList<StateCase> cases = containment();

	public StateVector getStateVector() {
		return stateVector;
	}

	public void setStateVector(StateVector value) {
		this.stateVector = value;
	}

	public boolean isHistorical() {
		return historical;
	}

	public void setHistorical(boolean value) {
		this.historical = value;
	}

	public EList<StateCase> getCases() {
		return cases;
	}
}
