/*
 * Builds statechart models in memory for the generator examples. Each helper creates its objects,
 * fills their fields and, where an owner is passed, adds them to that owner's list so containment
 * is set at once. Events, variables and operations go into a scope's member list, vertices into a
 * region, transitions into their source's outgoing list, and local reactions into a state's first
 * scope. Triggers, effects and expressions are returned unattached, for the caller to pass to a
 * transition, a reaction or a larger expression. The class keeps no state, so its helpers can be
 * called in any order as long as owners are built first.
 */
package org.syvilia.sct.examples;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.parser.IEncodingProvider;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.expressions.expressions.impl.AssignmentExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.LogicalRelationExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Parameter;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.model.sgraph.CompositeElement;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.sgraph.impl.EntryImpl;
import org.syvilia.sct.model.sgraph.impl.RegionImpl;
import org.syvilia.sct.model.sgraph.impl.ScopeImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.TransitionImpl;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.VariableDefinition;
import org.syvilia.sct.model.stext.stext.impl.EntryEventImpl;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.EventRaisingExpressionImpl;
import org.syvilia.sct.model.stext.stext.impl.ExitEventImpl;
import org.syvilia.sct.model.stext.stext.impl.GuardImpl;
import org.syvilia.sct.model.stext.stext.impl.LocalReactionImpl;
import org.syvilia.sct.model.stext.stext.impl.OperationDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionEffectImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.RegularEventSpecImpl;
import org.syvilia.sct.model.stext.stext.impl.TimeEventSpecImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/**
 * The model builders the generator examples share: declarations, states and transitions,
 * triggers and effects, and expressions, as the tool's parser would have made them.
 */
final class Models {

	/**
	 * Holds only static helpers, so no instance is ever made.
	 */
	private Models() {
	}

	/**
	 * Writes into the folder. Without a registry and an encoding provider the file system access
	 * cannot pick the files' encoding; the runtime provider gives the platform's default.
	 */
	static JavaIoFileSystemAccess fileSystemAccess(String dir) {
		JavaIoFileSystemAccess fsa = new JavaIoFileSystemAccess(IResourceServiceProvider.Registry.INSTANCE,
				new IEncodingProvider.Runtime());
		fsa.setOutputPath(dir);
		return fsa;
	}

	// ----- declarations

	static EventDefinition event(Scope scope, String name, Direction direction) {
		// Adding the event to the scope's members is what places it in the scope; the returned
		// object is what ref and raise point to.
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		event.setDirection(direction);
		scope.getMembers().add(event);
		return event;
	}

	/** The type and the initial value may be null. */
	static VariableDefinition variable(Scope scope, String name, TypeSpecifier type, Expression initialValue) {
		VariableDefinitionImpl variable = new VariableDefinitionImpl();
		variable.setName(name);
		variable.setTypeSpecifier(type);
		variable.setInitialValue(initialValue);
		scope.getMembers().add(variable);
		return variable;
	}

	/** An operation without a result. */
	static OperationDefinition operation(Scope scope, String name, Parameter... parameters) {
		// Parameters are appended in the order they are passed; passing none leaves the list
		// empty.
		OperationDefinitionImpl operation = new OperationDefinitionImpl();
		operation.setName(name);
		for (Parameter parameter : parameters) {
			operation.getParameters().add(parameter);
		}
		scope.getMembers().add(operation);
		return operation;
	}

	static Parameter parameter(String name, TypeSpecifier type) {
		// The parameter is not added anywhere here; operation attaches it.
		ParameterImpl parameter = new ParameterImpl();
		parameter.setName(name);
		parameter.setTypeSpecifier(type);
		return parameter;
	}

	/** A fresh specifier of the type system's type of that name, such as ITypeSystem.INTEGER. */
	static TypeSpecifier type(ITypeSystem types, String name) {
		TypeSpecifierImpl specifier = new TypeSpecifierImpl();
		// getType returns null for a name the type system does not know, as TypeSystemTest checks
		// for point, so the specifier would then carry no type.
		specifier.setType(types.getType(name));
		return specifier;
	}

	// ----- states and transitions

	/** The name may be null. */
	static Region region(CompositeElement owner, String name) {
		RegionImpl region = new RegionImpl();
		region.setName(name);
		// Adding the region to getRegions puts it under the owner.
		owner.getRegions().add(region);
		return region;
	}

	static <V extends Vertex> V add(Region region, V vertex) {
		// The method is generic so callers get back the vertex's own class, such as StateImpl, and
		// can go on setting its fields.
		region.getVertices().add(vertex);
		return vertex;
	}

	static StateImpl state(Region region, String name) {
		StateImpl state = add(region, new StateImpl());
		state.setName(name);
		return state;
	}

	/** An initial entry or a history; its name stays empty. */
	static EntryImpl entry(Region region, EntryKind kind) {
		EntryImpl entry = add(region, new EntryImpl());
		entry.setKind(kind);
		return entry;
	}

	/** A transition whose effect runs the given actions; without actions it has no effect. */
	static void transition(Vertex source, Vertex target, Trigger trigger, Expression... actions) {
		// Adding the transition to the source's outgoing list sets its source, and setTarget adds
		// it to the target's incoming list, as ContainmentTest shows.
		TransitionImpl transition = new TransitionImpl();
		source.getOutgoingTransitions().add(transition);
		transition.setTarget(target);
		transition.setTrigger(trigger);
		if (actions.length > 0) {
			transition.setEffect(effect(actions));
		}
	}

	/** Triggered by the event, if the guard (may be null) holds. */
	static ReactionTrigger on(EventDefinition event, Expression guard) {
		// The event is named through an element reference held by a RegularEventSpec, which is
		// then added to the trigger from when, giving one event plus the guard if there is one.
		RegularEventSpecImpl spec = new RegularEventSpecImpl();
		spec.setEvent(ref(event));
		ReactionTrigger trigger = when(guard);
		trigger.getTriggers().add(spec);
		return trigger;
	}

	/** A guard alone, as on a choice's branch. */
	static ReactionTrigger when(Expression guard) {
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		// A null guard leaves the trigger with no Guard object at all, rather than a Guard with a
		// null expression.
		if (guard != null) {
			GuardImpl g = new GuardImpl();
			g.setExpression(guard);
			trigger.setGuard(g);
		}
		return trigger;
	}

	static ReactionTrigger afterSeconds(int seconds) {
		// Only the value is set because of the AFTER and SECOND defaults: afterSeconds(3) gives an
		// unguarded trigger whose spec holds the int literal 3.
		TimeEventSpecImpl spec = new TimeEventSpecImpl();
		spec.setValue(value(seconds));
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		trigger.getTriggers().add(spec);
		return trigger;
	}

	static void onEntry(State state, Expression... actions) {
		// The entry event spec becomes the only trigger of a new local reaction on the state.
		localReaction(state, new EntryEventImpl(), actions);
	}

	static void onExit(State state, Expression... actions) {
		localReaction(state, new ExitEventImpl(), actions);
	}

	/** A state's local reactions sit in its one scope. */
	static void localReaction(State state, EventSpec event, Expression... actions) {
		// A state with no scope gets a plain ScopeImpl, and later calls reuse its first scope, so
		// every reaction made here for a state lands in one scope.
		if (state.getScopes().isEmpty()) {
			state.getScopes().add(new ScopeImpl());
		}
		// The trigger holds only the event spec and no guard.
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		trigger.getTriggers().add(event);
		LocalReactionImpl reaction = new LocalReactionImpl();
		reaction.setTrigger(trigger);
		// Unlike transition, this always creates an effect, even when no actions are passed.
		reaction.setEffect(effect(actions));
		state.getScopes().get(0).getMembers().add(reaction);
	}

	static ReactionEffect effect(Expression... actions) {
		ReactionEffectImpl effect = new ReactionEffectImpl();
		for (Expression action : actions) {
			effect.getActions().add(action);
		}
		return effect;
	}

	// ----- expressions

	static ElementReferenceExpression ref(EObject element) {
		// The target can be any EObject: events, variables and operations are all referenced this
		// way.
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(element);
		return ref;
	}

	static Expression value(int value) {
		// The literal is wrapped in a PrimitiveValueExpressionImpl, the form an int constant takes
		// as an expression.
		IntLiteralImpl literal = new IntLiteralImpl();
		literal.setValue(value);
		PrimitiveValueExpressionImpl expression = new PrimitiveValueExpressionImpl();
		expression.setValue(literal);
		return expression;
	}

	static Expression call(OperationDefinition operation, Expression... arguments) {
		// A call is an element reference to the operation whose expression list holds the
		// arguments in order; with no arguments it has the same shape as ref.
		ElementReferenceExpression call = ref(operation);
		for (Expression argument : arguments) {
			call.getExpressions().add(argument);
		}
		return call;
	}

	static Expression assign(VariableDefinition variable, AssignmentOperator operator, Expression value) {
		// The variable is wrapped in a new reference, and the value becomes the right-hand side
		// under the given operator, such as ASSIGN.
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(ref(variable));
		assignment.setOperator(operator);
		assignment.setExpression(value);
		return assignment;
	}

	/** A relational operator's enumerator, such as RelationalOperator.GREATER. */
	static Expression compare(Expression left, Enumerator operator, Expression right) {
		// The operator is typed as a plain Enumerator, so this method itself accepts any
		// enumerator.
		LogicalRelationExpressionImpl comparison = new LogicalRelationExpressionImpl();
		comparison.setLeftOperand(left);
		comparison.setOperator(operator);
		comparison.setRightOperand(right);
		return comparison;
	}

	static Expression raise(EventDefinition event) {
		// Only the event is set, so the raising expression's value child stays unset.
		EventRaisingExpressionImpl raise = new EventRaisingExpressionImpl();
		raise.setEvent(ref(event));
		return raise;
	}
}
