/*
 * Builds small execution-flow models by hand from the model's implementation classes, so the Swift
 * generator can be run on them without a parsed statechart, and makes the injector that
 * SwiftGeneratorModule configures. A flow comes first; state adds a state to it with its enter and
 * exit sequences, and reaction adds a reaction and the react method to that state. The smaller
 * builders (sequence, call, execution, ref, the literals, assign) give the steps and expressions
 * those take. Each call returns new objects, so flows built in separate calls share nothing.
 */
package org.syvilia.sct.generator.swift;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.impl.AssignmentExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.StringLiteralImpl;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
import org.syvilia.base.types.typesystem.TypeSystem;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.impl.CallImpl;
import org.syvilia.sct.model.sexec.impl.CheckImpl;
import org.syvilia.sct.model.sexec.impl.EnterStateImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sexec.impl.ExitStateImpl;
import org.syvilia.sct.model.sexec.impl.IfImpl;
import org.syvilia.sct.model.sexec.impl.MethodImpl;
import org.syvilia.sct.model.sexec.impl.ReactionImpl;
import org.syvilia.sct.model.sexec.impl.SequenceImpl;
import org.syvilia.sct.model.sexec.impl.StateVectorImpl;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/** Small execution flows built in code, and the injector the tool would make for them. */
public class Flows {

	/**
	 * The module is configured with a new GeneratorEntryImpl on which nothing has been set.
	 */
	public static Injector injector() {
		return Guice.createInjector(binder -> new SwiftGeneratorModule().configure(new GeneratorEntryImpl(), binder));
	}

	/**
	 * The flow's state vector starts at offset 0 and spans slots entries, so states given to state
	 * need offsets below slots; flow("Light", 2) holds states at offsets 0 and 1. Its init and
	 * exit sequences are empty and unnamed.
	 */
	public static ExecutionFlowImpl flow(String name, int slots) {
		ExecutionFlowImpl flow = new ExecutionFlowImpl();
		flow.setName(name);
		flow.setStateVector(vector(0, slots));
		flow.setInitSequence(sequence(null));
		flow.setExitSequence(sequence(null));
		return flow;
	}

	/** A state in the slot at offset, with a default enter sequence that enters it and an exit sequence. */
	public static ExecutionStateImpl state(ExecutionFlow flow, String name, ExecutionState superState, int offset) {
		ExecutionStateImpl state = new ExecutionStateImpl();
		state.setName(name);
		state.setSuperState(superState);
		state.setStateVector(vector(offset, 1));
		flow.getStates().add(state);
		EnterStateImpl enter = new EnterStateImpl();
		enter.setState(state);
		// If this sequence becomes a function, NamingService names it enseq and the state's name
		// path, as it drops the name default; its EnterState writes the state into stateVector at
		// offset and sets nextStateIndex to that offset.
		state.getEnterSequences().add(sequence("default", enter));
		ExitStateImpl exit = new ExitStateImpl();
		exit.setState(state);
		// Unnamed, so as a function it gets exseq and the state's name path with no suffix.
		state.setExitSequence(sequence(null, exit));
		return state;
	}

	/** A reaction, and the state's react method: if the guard holds, the effect runs. */
	public static ReactionImpl reaction(ExecutionStateImpl state, String name, Expression guard, Step... effect) {
		ReactionImpl reaction = new ReactionImpl();
		reaction.setName(name);
		CheckImpl check = new CheckImpl();
		check.setCondition(guard);
		reaction.setCheck(check);
		reaction.setEffect(sequence(null, effect));
		state.getReactions().add(reaction);
		// The If refers to the same check as the reaction; FlowCode writes an If whose check sits
		// in a Reaction as a call to that check's function rather than the guard itself.
		IfImpl ifReacts = new IfImpl();
		ifReacts.setCheck(check);
		// The then step calls the effect by its function name, so the effect's steps appear only
		// in that function's body.
		ifReacts.setThenStep(call(reaction.getEffect()));
		MethodImpl react = new MethodImpl();
		// The react method takes one boolean parameter, tryTransition, and its body is just the
		// If.
		ParameterImpl tryTransition = new ParameterImpl();
		tryTransition.setName("tryTransition");
		tryTransition.setTypeSpecifier(type("boolean"));
		react.getParameters().add(tryTransition);
		react.setBody(sequence(null, ifReacts));
		state.setReactMethod(react);
		return reaction;
	}

	/**
	 * A vector covers the slots from offset to offset plus size minus one; vector(2, 1), as state
	 * makes it, is slot 2 alone.
	 */
	public static StateVectorImpl vector(int offset, int size) {
		StateVectorImpl vector = new StateVectorImpl();
		vector.setOffset(offset);
		vector.setSize(size);
		return vector;
	}

	/**
	 * A null name leaves the sequence unnamed, so NamingService adds no suffix for it.
	 */
	public static SequenceImpl sequence(String name, Step... steps) {
		SequenceImpl sequence = new SequenceImpl();
		sequence.setName(name);
		for (Step step : steps) {
			sequence.getSteps().add(step);
		}
		return sequence;
	}

	public static CallImpl call(Step step) {
		CallImpl call = new CallImpl();
		call.setStep(step);
		return call;
	}

	public static ExecutionImpl execution(Expression statement) {
		ExecutionImpl execution = new ExecutionImpl();
		execution.setStatement(statement);
		return execution;
	}

	/**
	 * The variable is added to the scope's members, typed by the name given to type.
	 */
	public static VariableDefinitionImpl variable(Scope scope, String name, String type) {
		VariableDefinitionImpl variable = new VariableDefinitionImpl();
		variable.setName(name);
		variable.setTypeSpecifier(type(type));
		scope.getMembers().add(variable);
		return variable;
	}

	public static EventDefinitionImpl event(Scope scope, String name, Direction direction) {
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		event.setDirection(direction);
		scope.getMembers().add(event);
		return event;
	}

	/**
	 * The type is looked up by name, such as boolean or integer, in a new TypeSystem.
	 */
	public static TypeSpecifier type(String name) {
		TypeSpecifierImpl specifier = new TypeSpecifierImpl();
		specifier.setType(new TypeSystem().getType(name));
		return specifier;
	}

	public static ElementReferenceExpressionImpl ref(Declaration declaration) {
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(declaration);
		return ref;
	}

	/**
	 * The literal is wrapped in a PrimitiveValueExpression, the expression that holds a literal
	 * value.
	 */
	public static Expression integer(int value) {
		IntLiteralImpl literal = new IntLiteralImpl();
		literal.setValue(value);
		PrimitiveValueExpressionImpl expression = new PrimitiveValueExpressionImpl();
		expression.setValue(literal);
		return expression;
	}

	public static Expression string(String value) {
		StringLiteralImpl literal = new StringLiteralImpl();
		literal.setValue(value);
		PrimitiveValueExpressionImpl expression = new PrimitiveValueExpressionImpl();
		expression.setValue(literal);
		return expression;
	}

	/**
	 * The target is wrapped in a reference because FlowCode finds the assigned declaration through
	 * getVarRef; a const property as target makes that execution write nothing.
	 */
	public static AssignmentExpressionImpl assign(Declaration target, AssignmentOperator operator, Expression value) {
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(ref(target));
		assignment.setOperator(operator);
		assignment.setExpression(value);
		return assignment;
	}
}
