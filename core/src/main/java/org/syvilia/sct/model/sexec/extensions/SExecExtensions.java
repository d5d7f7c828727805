package org.syvilia.sct.model.sexec.extensions;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.syvilia.base.expressions.expressions.AssignmentExpression;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.expressions.expressions.FeatureCall;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Method;
import org.syvilia.sct.model.sexec.Reaction;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.TimeEvent;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.InternalScope;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.VariableDefinition;

/**
 * Questions about an execution flow that the generators ask. Every answer is computed from the flow
 * as it stands; lists keep the order of the flow's states and of their members.
 */
public class SExecExtensions {
	/** The flow that contains the element, or the element itself if it is a flow. */
	public ExecutionFlow flow(EObject it) {
		return EcoreUtil2.getContainerOfType(it, ExecutionFlow.class);
	}

	/** What a reference or a feature call names; null for any other expression. */
	public Declaration definition(Expression it) {
		if (it instanceof ElementReferenceExpression) {
			EObject reference = ((ElementReferenceExpression) it).getReference();
			return reference instanceof Declaration ? (Declaration) reference : null;
		} else if (it instanceof FeatureCall) {
			return ((FeatureCall) it).getFeature();
		}
		return null;
	}

	public EventDefinition event(Declaration it) {
		return it instanceof EventDefinition ? (EventDefinition) it : null;
	}

	/**
	 * The interface scope that declares the declaration. The members of the internal scope, the
	 * parameters and the time events have none: generated code reaches them on the state machine
	 * itself.
	 */
	public Scope scope(Declaration it) {
		return getInterfaceScope(it);
	}

	public InterfaceScope getInterfaceScope(Declaration it) {
		return it.eContainer() instanceof InterfaceScope ? (InterfaceScope) it.eContainer() : null;
	}

	public Iterable<InterfaceScope> getInterfaceScopes(ExecutionFlow flow) {
		return Iterables.filter(flow.getScopes(), InterfaceScope.class);
	}

	public Iterable<InternalScope> getInternalScopes(ExecutionFlow flow) {
		return Iterables.filter(flow.getScopes(), InternalScope.class);
	}

	/** The first internal scope, or null. */
	public InternalScope getInternalScope(ExecutionFlow flow) {
		return IterableExtensions.head(getInternalScopes(flow));
	}

	/** The interface scope without a name, or null. */
	public InterfaceScope getDefaultScope(ExecutionFlow flow) {
		return IterableExtensions.findFirst(getInterfaceScopes(flow), it -> it.getName() == null || it.getName().isEmpty());
	}

	public Iterable<EventDefinition> getEventDefinitions(Scope scope) {
		return Iterables.filter(scope.getDeclarations(), EventDefinition.class);
	}

	public Iterable<VariableDefinition> getVariableDefinitions(Scope scope) {
		return Iterables.filter(scope.getDeclarations(), VariableDefinition.class);
	}

	public Iterable<OperationDefinition> operations(Scope scope) {
		return Iterables.filter(scope.getDeclarations(), OperationDefinition.class);
	}

	public Iterable<EventDefinition> getInternalScopeEvents(ExecutionFlow flow) {
		List<EventDefinition> events = new ArrayList<EventDefinition>();
		for (InternalScope scope : getInternalScopes(flow)) {
			Iterables.addAll(events, getEventDefinitions(scope));
		}
		return events;
	}

	public ArrayList<VariableDefinition> getInternalScopeVariables(ExecutionFlow flow) {
		ArrayList<VariableDefinition> variables = new ArrayList<VariableDefinition>();
		for (InternalScope scope : getInternalScopes(flow)) {
			Iterables.addAll(variables, getVariableDefinitions(scope));
		}
		return variables;
	}

	public boolean hasOperations(Scope scope) {
		return !IterableExtensions.isEmpty(operations(scope));
	}

	public boolean hasEvents(Scope scope) {
		return !IterableExtensions.isEmpty(getEventDefinitions(scope));
	}

	public boolean hasOutgoingEvents(Scope scope) {
		return IterableExtensions.exists(getEventDefinitions(scope), it -> it.getDirection() == Direction.OUT);
	}

	/** The time events of all states, in state order; an event's index is its id in generated code. */
	public List<TimeEvent> getTimeEvents(ExecutionFlow flow) {
		List<TimeEvent> events = new ArrayList<TimeEvent>();
		for (ExecutionState state : flow.getStates()) {
			events.addAll(state.getTimeEvents());
		}
		return events;
	}

	public boolean isTimed(ExecutionFlow flow) {
		return !getTimeEvents(flow).isEmpty();
	}

	public boolean hasHistory(ExecutionFlow flow) {
		return flow.getHistoryVector() != null && flow.getHistoryVector().getSize() > 0;
	}

	/**
	 * True if the flow assigns the variable inside a larger expression, where the assignment must
	 * give a value. Constants are never assigned.
	 */
	public boolean needsAssignMethod(VariableDefinition variable) {
		ExecutionFlow flow = flow(variable);
		if (variable.isConst() || flow == null) {
			return false;
		}
		return IterableExtensions.exists(EcoreUtil2.eAllOfType(flow, AssignmentExpression.class),
				it -> it.eContainer() instanceof Expression && definition(it.getVarRef()) == variable);
	}

	/** The guards of the states' reactions; each becomes a function that returns a Bool. */
	public List<Step> checkFunctions(ExecutionFlow flow) {
		List<Step> steps = new ArrayList<Step>();
		for (ExecutionState state : flow.getStates()) {
			for (Reaction reaction : state.getReactions()) {
				addIfPresent(steps, reaction.getCheck());
			}
		}
		return steps;
	}

	public List<Step> effectFunctions(ExecutionFlow flow) {
		List<Step> steps = new ArrayList<Step>();
		for (ExecutionState state : flow.getStates()) {
			for (Reaction reaction : state.getReactions()) {
				addIfPresent(steps, reaction.getEffect());
			}
		}
		return steps;
	}

	public List<Step> entryActionFunctions(ExecutionFlow flow) {
		List<Step> steps = new ArrayList<Step>();
		for (ExecutionState state : flow.getStates()) {
			addIfPresent(steps, state.getEntryAction());
		}
		return steps;
	}

	public List<Step> exitActionFunctions(ExecutionFlow flow) {
		List<Step> steps = new ArrayList<Step>();
		for (ExecutionState state : flow.getStates()) {
			addIfPresent(steps, state.getExitAction());
		}
		return steps;
	}

	public List<Step> enterSequenceFunctions(ExecutionFlow flow) {
		List<Step> steps = new ArrayList<Step>();
		for (ExecutionState state : flow.getStates()) {
			steps.addAll(state.getEnterSequences());
		}
		return steps;
	}

	public List<Step> exitSequenceFunctions(ExecutionFlow flow) {
		List<Step> steps = new ArrayList<Step>();
		for (ExecutionState state : flow.getStates()) {
			addIfPresent(steps, state.getExitSequence());
		}
		return steps;
	}

	/** The states' react methods, as steps; each is contained in its state. */
	public Iterable<Step> reactFunctions(ExecutionFlow flow) {
		return new ArrayList<Step>(reactMethods(flow));
	}

	public List<Method> reactMethods(ExecutionFlow flow) {
		List<Method> methods = new ArrayList<Method>();
		for (ExecutionState state : flow.getStates()) {
			addIfPresent(methods, state.getReactMethod());
		}
		return methods;
	}

	public Method reactMethod(ExecutionState state) {
		return state.getReactMethod();
	}

	/** All states below the state, in the order of the flow's states. */
	public List<ExecutionState> subStates(ExecutionState state) {
		List<ExecutionState> states = new ArrayList<ExecutionState>();
		for (ExecutionState s : flow(state).getStates()) {
			for (ExecutionState above = s.getSuperState(); above != null; above = above.getSuperState()) {
				if (above == state) {
					states.add(s);
					break;
				}
			}
		}
		return states;
	}

	/** The sequence named "default", else the first one; null for none. */
	public Sequence defaultSequence(List<Sequence> sequences) {
		Sequence named = IterableExtensions.findFirst(sequences, it -> "default".equals(it.getName()));
		return named != null ? named : IterableExtensions.head(sequences);
	}

	private static <T> void addIfPresent(List<? super T> list, T element) {
		if (element != null) {
			list.add(element);
		}
	}
}
