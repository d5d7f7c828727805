/*
 * Checks the extension helpers over an execution flow. They sort the flow's steps into
 * per-category function lists in state order, pick default sequences and substates, gather time
 * events, resolve scopes and internal variables, decide which variables need an assign method, and
 * build the final-state impact vector over state-vector slots. Each test fills the shared flow
 * through helpers that register every new state with it in creation order.
 */
package org.syvilia.sct.model.sexec.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.impl.AssignmentExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.impl.CheckImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sexec.impl.MethodImpl;
import org.syvilia.sct.model.sexec.impl.ReactionImpl;
import org.syvilia.sct.model.sexec.impl.SequenceImpl;
import org.syvilia.sct.model.sexec.impl.StateVectorImpl;
import org.syvilia.sct.model.sexec.impl.TimeEventImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.InternalScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

public class SExecExtensionsTest {
	private final SExecExtensions ext = new SExecExtensions();
	private final StateVectorExtensions vectors = new StateVectorExtensions();
	/**
	 * JUnit makes a new test instance for each test method, so each test starts with an empty
	 * flow.
	 */
	private final ExecutionFlowImpl flow = new ExecutionFlowImpl();

	@Test
	public void stepsAreSortedIntoFunctionCategoriesInStateOrder() {
		// A and C are top-level states and X is C's substate; each occupies slot 0 with size 1.
		ExecutionStateImpl a = state("A", null, 0, 1);
		ExecutionStateImpl c = state("C", null, 0, 1);
		ExecutionStateImpl x = state("X", c, 0, 1);
		ReactionImpl reaction = new ReactionImpl();
		reaction.setCheck(new CheckImpl());
		reaction.setEffect(new SequenceImpl());
		a.getReactions().add(reaction);
		a.setEntryAction(new SequenceImpl());
		x.setExitAction(new SequenceImpl());
		SequenceImpl history = sequence("history");
		SequenceImpl enter = sequence("default");
		a.getEnterSequences().add(history);
		a.getEnterSequences().add(enter);
		a.setExitSequence(new SequenceImpl());
		x.setReactMethod(new MethodImpl());
		// Each category list holds just the one matching step; C contributes nothing because it
		// has no steps.
		assertEquals(List.of(reaction.getCheck()), ext.checkFunctions(flow));
		assertEquals(List.of(reaction.getEffect()), ext.effectFunctions(flow));
		assertEquals(List.of(a.getEntryAction()), ext.entryActionFunctions(flow));
		assertEquals(List.of(x.getExitAction()), ext.exitActionFunctions(flow));
		// Both of A's enter sequences appear, in the order they were added.
		assertEquals(List.of(history, enter), ext.enterSequenceFunctions(flow));
		assertEquals(List.of(a.getExitSequence()), ext.exitSequenceFunctions(flow));
		// A react method is a react step contained in its state.
		assertEquals(List.of(x.getReactMethod()), ext.reactFunctions(flow));
		assertSame(x, x.getReactMethod().eContainer());
		// From A's list, the sequence named default is picked; a list holding only the history
		// sequence still yields that sequence.
		assertSame(enter, ext.defaultSequence(a.getEnterSequences()));
		assertSame(history, ext.defaultSequence(List.of(history)));
		// X is C's only substate, so C is not a leaf and X is.
		assertEquals(List.of(x), ext.subStates(c));
		assertFalse(c.isLeaf());
		assertTrue(x.isLeaf());

		// afterX is added before afterA, yet the result lists afterA first, which follows the
		// order of the states A and X in the flow.
		TimeEventImpl afterX = new TimeEventImpl();
		TimeEventImpl afterA = new TimeEventImpl();
		x.getTimeEvents().add(afterX);
		a.getTimeEvents().add(afterA);
		assertEquals(List.of(afterA, afterX), ext.getTimeEvents(flow));
		// Starting from the time event held in x, flow returns the flow that holds x.
		assertSame(flow, ext.flow(afterX));
	}

	@Test
	public void scopesAndAssignMethodsFollowWhereDeclarationsLive() {
		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		InternalScopeImpl internal = new InternalScopeImpl();
		flow.getScopes().addAll(Arrays.asList(iface, internal));
		// count sits in the interface scope, while secret and the const limit sit in the internal
		// scope.
		VariableDefinitionImpl count = variable(iface, "count");
		VariableDefinitionImpl secret = variable(internal, "secret");
		VariableDefinitionImpl limit = variable(internal, "limit");
		limit.setConst(true);
		// scope returns the interface scope for count but null for secret, whose scope is
		// internal.
		assertSame(iface, ext.scope(count));
		assertNull(ext.scope(secret));
		assertSame(iface, ext.getDefaultScope(flow));
		// The internal variables include the const limit and keep their declaration order.
		assertEquals(List.of(secret, limit), ext.getInternalScopeVariables(flow));

		// count = (secret = 1); limit = 2
		ExecutionImpl first = new ExecutionImpl();
		// secret's assignment is nested as the value of count's, while count and limit are each
		// assigned as a whole statement; the assigned values are left null.
		first.setStatement(assign(count, assign(secret, null)));
		ExecutionImpl second = new ExecutionImpl();
		second.setStatement(assign(limit, null));
		flow.setInitSequence(sequence(null));
		flow.getInitSequence().getSteps().addAll(Arrays.asList(first, second));
		// Of the three, only secret, which is assigned inside another expression, needs an assign
		// method.
		assertTrue(ext.needsAssignMethod(secret));
		assertFalse(ext.needsAssignMethod(count));
		assertFalse(ext.needsAssignMethod(limit));
	}

	@Test
	public void onlyTopLevelFinalStatesCoverTheirSlots() {
		// The flow's vector has two slots, 0 and 1; C spans both, while N inside C and the
		// top-level final F each take only slot 0.
		flow.setStateVector(vector(0, 2));
		ExecutionStateImpl c = state("C", null, 0, 2);
		state("N", c, 0, 1).setFinal(true);
		ExecutionStateImpl f = state("F", null, 0, 1);
		f.setFinal(true);
		// impact holds one list per slot: slot 0 holds F but not the nested final N, and slot 1 is
		// empty.
		List<ExecutionState>[] impact = vectors.finalStateImpactVector(flow);
		assertEquals(List.of(f), impact[0]);
		assertTrue(impact[1].isEmpty());
		// An empty slot means the vector is not completely covered.
		assertFalse(vectors.isCompletelyCovered(impact));
		// Widening F to offset 0 and size 2 extends it over slots 0 and 1, so every slot now has a
		// final state.
		f.setStateVector(vector(0, 2));
		assertTrue(vectors.isCompletelyCovered(vectors.finalStateImpactVector(flow)));
	}

	/**
	 * Adds the state to the shared flow in call order, which the state-order checks depend on.
	 */
	private ExecutionStateImpl state(String name, ExecutionState superState, int offset, int size) {
		ExecutionStateImpl state = new ExecutionStateImpl();
		state.setName(name);
		state.setSuperState(superState);
		state.setStateVector(vector(offset, size));
		flow.getStates().add(state);
		return state;
	}

	private static StateVectorImpl vector(int offset, int size) {
		StateVectorImpl vector = new StateVectorImpl();
		vector.setOffset(offset);
		vector.setSize(size);
		return vector;
	}

	private static SequenceImpl sequence(String name) {
		SequenceImpl sequence = new SequenceImpl();
		sequence.setName(name);
		return sequence;
	}

	private static VariableDefinitionImpl variable(org.syvilia.sct.model.sgraph.Scope scope, String name) {
		VariableDefinitionImpl variable = new VariableDefinitionImpl();
		variable.setName(name);
		scope.getMembers().add(variable);
		return variable;
	}

	/**
	 * Builds target = value with ASSIGN; the tests pass null as the value.
	 */
	private static Expression assign(Declaration target, Expression value) {
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(target);
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(ref);
		assignment.setOperator(AssignmentOperator.ASSIGN);
		assignment.setExpression(value);
		return assignment;
	}
}
