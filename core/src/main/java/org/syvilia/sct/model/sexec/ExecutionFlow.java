/*
 * The top of an execution model: a name, its scopes and states, state and history vectors, an init
 * sequence, a list of enter sequences and one exit sequence.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.syvilia.sct.model.sgraph.Scope;

public interface ExecutionFlow extends EObject {
	String getName();
	void setName(String value);
	EList<Scope> getScopes();
	EList<ExecutionState> getStates();
	StateVector getStateVector();
	void setStateVector(StateVector value);
	StateVector getHistoryVector();
	void setHistoryVector(StateVector value);
	Sequence getInitSequence();
	void setInitSequence(Sequence value);
	EList<Sequence> getEnterSequences();
	Sequence getExitSequence();
	void setExitSequence(Sequence value);
}
