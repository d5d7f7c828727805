/*
 * One state of an execution flow: a name, an optional super state that links it into a hierarchy,
 * a final flag, state and history vectors, entry and exit action steps, enter and exit sequences,
 * reactions, a react method and time events. isLeaf has no setter, so it is read-only through this
 * interface.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ExecutionState extends EObject {
	String getName();
	void setName(String value);
	ExecutionState getSuperState();
	void setSuperState(ExecutionState value);
	boolean isFinal();
	void setFinal(boolean value);
	StateVector getStateVector();
	void setStateVector(StateVector value);
	StateVector getHistoryVector();
	void setHistoryVector(StateVector value);
	Step getEntryAction();
	void setEntryAction(Step value);
	Step getExitAction();
	void setExitAction(Step value);
	EList<Sequence> getEnterSequences();
	Sequence getExitSequence();
	void setExitSequence(Sequence value);
	EList<Reaction> getReactions();
	Method getReactMethod();
	void setReactMethod(Method value);
	EList<TimeEvent> getTimeEvents();
	boolean isLeaf();
}
