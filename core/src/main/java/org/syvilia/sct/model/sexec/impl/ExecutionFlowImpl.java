/*
 * Root of an execution model: a named flow whose scopes, states and enter sequences sit in lists
 * built by the inherited containment helper, while its state vector, history vector, init sequence
 * and exit sequence sit in keyed child slots. StateVectorExtensions.finalStateImpactVector sizes
 * its result from getStateVector().getSize(), so the state vector must be set before that query
 * runs.
 */
package org.syvilia.sct.model.sexec.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.StateVector;
import org.syvilia.sct.model.sgraph.Scope;

public class ExecutionFlowImpl extends ModelObject implements ExecutionFlow {
	private String name;
	private final EList<Scope> scopes = containment();
	private final EList<ExecutionState> states = containment();
	private final EList<Sequence> enterSequences = containment();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Scope> getScopes() {
		return scopes;
	}

	/**
	 * One flat list of nested and top-level states together; each state records its parent through
	 * getSuperState, and ExecutionStateImpl.isLeaf scans this list to find children.
	 */
	public EList<ExecutionState> getStates() {
		return states;
	}

	public StateVector getStateVector() {
		return child("stateVector");
	}

	public void setStateVector(StateVector value) {
		setChild("stateVector", value);
	}

	public StateVector getHistoryVector() {
		return child("historyVector");
	}

	public void setHistoryVector(StateVector value) {
		setChild("historyVector", value);
	}

	public Sequence getInitSequence() {
		return child("initSequence");
	}

	public void setInitSequence(Sequence value) {
		setChild("initSequence", value);
	}

	public EList<Sequence> getEnterSequences() {
		return enterSequences;
	}

	public Sequence getExitSequence() {
		return child("exitSequence");
	}

	public void setExitSequence(Sequence value) {
		setChild("exitSequence", value);
	}
}
