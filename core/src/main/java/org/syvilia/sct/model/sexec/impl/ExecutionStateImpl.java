/*
 * One state of an execution flow, holding its name, parent state and final flag as fields, its
 * state and history vector ranges and its entry, exit and react steps as keyed children, and lists
 * of enter sequences, reactions and time events. Nesting is recorded only on the child through the
 * superState field, so a state finds its children only by scanning the containing flow's state
 * list.
 */
package org.syvilia.sct.model.sexec.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Method;
import org.syvilia.sct.model.sexec.Reaction;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.StateVector;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.TimeEvent;

public class ExecutionStateImpl extends ModelObject implements ExecutionState {
	private String name;
	private ExecutionState superState;
	/**
	 * Trailing underscore because final is a Java keyword; finalStateImpactVector counts a state
	 * only when this flag is set and superState is null.
	 */
	private boolean final_;
	private final EList<Sequence> enterSequences = containment();
	private final EList<Reaction> reactions = containment();
	private final EList<TimeEvent> timeEvents = containment();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public ExecutionState getSuperState() {
		return superState;
	}

	public void setSuperState(ExecutionState value) {
		this.superState = value;
	}

	public boolean isFinal() {
		return final_;
	}

	public void setFinal(boolean value) {
		this.final_ = value;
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

	public Step getEntryAction() {
		return child("entryAction");
	}

	public void setEntryAction(Step value) {
		setChild("entryAction", value);
	}

	public Step getExitAction() {
		return child("exitAction");
	}

	public void setExitAction(Step value) {
		setChild("exitAction", value);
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

	public EList<Reaction> getReactions() {
		return reactions;
	}

	public Method getReactMethod() {
		return child("reactMethod");
	}

	public void setReactMethod(Method value) {
		setChild("reactMethod", value);
	}

	public EList<TimeEvent> getTimeEvents() {
		return timeEvents;
	}

	/**
	 * Leaf unless some state in the containing flow names this one as its super state; a state
	 * whose container is not a flow, or that has no container, counts as a leaf. Example: a flow
	 * holding A and B with B.superState == A makes A a non-leaf and B a leaf.
	 */
	public boolean isLeaf() {
		return !(eContainer() instanceof ExecutionFlow) || IterableExtensions.forall(((ExecutionFlow) eContainer()).getStates(), s -> s.getSuperState() != this);
	}
}
