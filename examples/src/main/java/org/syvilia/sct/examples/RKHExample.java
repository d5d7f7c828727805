package org.syvilia.sct.examples;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.parser.IEncodingProvider;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.AssignmentExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.LogicalRelationExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.generator.rkh.RKHGeneratorModule;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.CompositeElement;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.sgraph.impl.ChoiceImpl;
import org.syvilia.sct.model.sgraph.impl.EntryImpl;
import org.syvilia.sct.model.sgraph.impl.FinalStateImpl;
import org.syvilia.sct.model.sgraph.impl.RegionImpl;
import org.syvilia.sct.model.sgraph.impl.ScopeImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.StatechartImpl;
import org.syvilia.sct.model.sgraph.impl.TransitionImpl;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.VariableDefinition;
import org.syvilia.sct.model.stext.stext.impl.DefaultTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.EntryEventImpl;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.EventRaisingExpressionImpl;
import org.syvilia.sct.model.stext.stext.impl.ExitEventImpl;
import org.syvilia.sct.model.stext.stext.impl.GuardImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.InternalScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.LocalReactionImpl;
import org.syvilia.sct.model.stext.stext.impl.OperationDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionEffectImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.RegularEventSpecImpl;
import org.syvilia.sct.model.stext.stext.impl.TimeEventSpecImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/**
 * Plays the tool's part for the RKH generator: builds a small statechart, runs the generator that
 * RKHGeneratorModule binds, and writes Blinky.h, Blinky.c, BlinkyAct.c, BlinkyAct.h and
 * BlinkyActRequired.h into the folder given as the argument.
 */
public class RKHExample {

	public static void main(String[] args) {
		if (args.length != 1) {
			throw new IllegalArgumentException("usage: RKHExample <output folder>");
		}
		GeneratorEntry entry = new GeneratorEntryImpl();
		Injector injector = Guice.createInjector(binder -> new RKHGeneratorModule().configure(entry, binder));
		Statechart blinky = new RKHExample(injector.getInstance(ITypeSystem.class)).blinky();

		// Without a registry and an encoding provider the file system access cannot choose the
		// files' encoding; the runtime provider gives the platform's default.
		JavaIoFileSystemAccess fsa = new JavaIoFileSystemAccess(IResourceServiceProvider.Registry.INSTANCE,
				new IEncodingProvider.Runtime());
		fsa.setOutputPath(args[0]);
		injector.getInstance(ISGraphGenerator.class).generate(blinky, entry, fsa);
	}

	private final ITypeSystem types;

	RKHExample(ITypeSystem types) {
		this.types = types;
	}

	/**
	 * A LED that blinks once a second while it is on, and can be paused and stopped:
	 *
	 * <pre>
	 * interface: in event evToggle, evPause, evResume, evStop; out event evDone
	 *            var rate: integer = 2; operation setLed(on: integer)
	 * internal:  var count: integer
	 *
	 * initial / setLed(0)                          -> Idle
	 * Idle     -- evToggle [rate > 0] / count = 0  -> Blinking
	 * Blinking -- evPause                          -> Paused
	 * Blinking -- evStop                           -> choice
	 * Paused   -- evResume                         -> Blinking's shallow history
	 * choice   -- [count >= 10] / raise evDone     -> final
	 * choice   -- else                             -> Idle
	 *
	 * Blinking: initial -> LedOn; shallow history (default LedOn)
	 *   LedOn  entry / setLed(1)  exit / count += 1  -- after 1 s -> LedOff
	 *   LedOff entry / setLed(0)                     -- after 1 s -> LedOn
	 * </pre>
	 */
	Statechart blinky() {
		StatechartImpl chart = new StatechartImpl();
		chart.setName("blinky");

		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		chart.getScopes().add(iface);
		EventDefinition evToggle = event(iface, "evToggle", Direction.IN);
		EventDefinition evPause = event(iface, "evPause", Direction.IN);
		EventDefinition evResume = event(iface, "evResume", Direction.IN);
		EventDefinition evStop = event(iface, "evStop", Direction.IN);
		EventDefinition evDone = event(iface, "evDone", Direction.OUT);
		VariableDefinition rate = variable(iface, "rate", value(2));
		OperationDefinition setLed = operation(iface, "setLed", "on");

		InternalScopeImpl internal = new InternalScopeImpl();
		chart.getScopes().add(internal);
		VariableDefinition count = variable(internal, "count", null);

		RegionImpl main = region(chart);
		EntryImpl initial = add(main, new EntryImpl());
		StateImpl idle = state(main, "Idle");
		StateImpl blinking = state(main, "Blinking");
		StateImpl paused = state(main, "Paused");
		ChoiceImpl choice = add(main, new ChoiceImpl());
		FinalStateImpl end = add(main, new FinalStateImpl());

		RegionImpl led = region(blinking);
		EntryImpl ledInitial = add(led, new EntryImpl());
		StateImpl ledOn = state(led, "LedOn");
		StateImpl ledOff = state(led, "LedOff");
		EntryImpl history = add(led, new EntryImpl());
		history.setKind(EntryKind.SHALLOW_HISTORY);
		// RKH names a composite state's history pseudostate after the state, with "Hist".
		history.setName("BlinkingHist");

		transition(initial, idle, null, call(setLed, value(0)));
		transition(idle, blinking, on(evToggle, compare(ref(rate), RelationalOperator.GREATER, value(0))),
				assign(count, AssignmentOperator.ASSIGN, value(0)));
		transition(blinking, paused, on(evPause, null));
		transition(blinking, choice, on(evStop, null));
		transition(paused, history, on(evResume, null));
		transition(choice, end, when(compare(ref(count), RelationalOperator.GREATER_EQUAL, value(10))), raise(evDone));
		transition(choice, idle, new DefaultTriggerImpl());

		transition(ledInitial, ledOn, null);
		transition(history, ledOn, null);
		entry(ledOn, call(setLed, value(1)));
		exit(ledOn, assign(count, AssignmentOperator.ADD_ASSIGN, value(1)));
		transition(ledOn, ledOff, afterSeconds(1));
		entry(ledOff, call(setLed, value(0)));
		transition(ledOff, ledOn, afterSeconds(1));
		return chart;
	}

	// ----- declarations

	private EventDefinition event(Scope scope, String name, Direction direction) {
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		event.setDirection(direction);
		scope.getMembers().add(event);
		return event;
	}

	private VariableDefinition variable(Scope scope, String name, Expression initialValue) {
		VariableDefinitionImpl variable = new VariableDefinitionImpl();
		variable.setName(name);
		variable.setTypeSpecifier(integer());
		variable.setInitialValue(initialValue);
		scope.getMembers().add(variable);
		return variable;
	}

	/** An operation without a result, whose parameters are integers. */
	private OperationDefinition operation(Scope scope, String name, String... parameters) {
		OperationDefinitionImpl operation = new OperationDefinitionImpl();
		operation.setName(name);
		for (String parameterName : parameters) {
			ParameterImpl parameter = new ParameterImpl();
			parameter.setName(parameterName);
			parameter.setTypeSpecifier(integer());
			operation.getParameters().add(parameter);
		}
		scope.getMembers().add(operation);
		return operation;
	}

	private TypeSpecifier integer() {
		TypeSpecifierImpl specifier = new TypeSpecifierImpl();
		specifier.setType(types.getType(ITypeSystem.INTEGER));
		return specifier;
	}

	// ----- states and transitions

	private RegionImpl region(CompositeElement owner) {
		RegionImpl region = new RegionImpl();
		owner.getRegions().add(region);
		return region;
	}

	private <V extends Vertex> V add(RegionImpl region, V vertex) {
		region.getVertices().add(vertex);
		return vertex;
	}

	private StateImpl state(RegionImpl region, String name) {
		StateImpl state = add(region, new StateImpl());
		state.setName(name);
		return state;
	}

	/** A transition whose effect runs the given actions; without actions it has no effect. */
	private void transition(Vertex source, Vertex target, Trigger trigger, Expression... actions) {
		TransitionImpl transition = new TransitionImpl();
		source.getOutgoingTransitions().add(transition);
		transition.setTarget(target);
		transition.setTrigger(trigger);
		if (actions.length > 0) {
			transition.setEffect(effect(actions));
		}
	}

	/** Triggered by the event, if the guard (may be null) holds. */
	private ReactionTrigger on(EventDefinition event, Expression guard) {
		RegularEventSpecImpl spec = new RegularEventSpecImpl();
		spec.setEvent(ref(event));
		ReactionTriggerImpl trigger = when(guard);
		trigger.getTriggers().add(spec);
		return trigger;
	}

	/** A guard alone, as on a choice's branch. */
	private ReactionTriggerImpl when(Expression guard) {
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		if (guard != null) {
			GuardImpl g = new GuardImpl();
			g.setExpression(guard);
			trigger.setGuard(g);
		}
		return trigger;
	}

	private ReactionTrigger afterSeconds(int seconds) {
		TimeEventSpecImpl spec = new TimeEventSpecImpl();
		spec.setValue(value(seconds));
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		trigger.getTriggers().add(spec);
		return trigger;
	}

	private void entry(StateImpl state, Expression... actions) {
		localReaction(state, new EntryEventImpl(), actions);
	}

	private void exit(StateImpl state, Expression... actions) {
		localReaction(state, new ExitEventImpl(), actions);
	}

	/** A state's local reactions sit in its one scope. */
	private void localReaction(StateImpl state, EventSpec event, Expression... actions) {
		if (state.getScopes().isEmpty()) {
			state.getScopes().add(new ScopeImpl());
		}
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		trigger.getTriggers().add(event);
		LocalReactionImpl reaction = new LocalReactionImpl();
		reaction.setTrigger(trigger);
		reaction.setEffect(effect(actions));
		state.getScopes().get(0).getMembers().add(reaction);
	}

	private ReactionEffectImpl effect(Expression... actions) {
		ReactionEffectImpl effect = new ReactionEffectImpl();
		for (Expression action : actions) {
			effect.getActions().add(action);
		}
		return effect;
	}

	// ----- expressions

	private ElementReferenceExpressionImpl ref(EObject element) {
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(element);
		return ref;
	}

	private Expression value(int value) {
		IntLiteralImpl literal = new IntLiteralImpl();
		literal.setValue(value);
		PrimitiveValueExpressionImpl expression = new PrimitiveValueExpressionImpl();
		expression.setValue(literal);
		return expression;
	}

	private Expression call(OperationDefinition operation, Expression... arguments) {
		ElementReferenceExpressionImpl call = ref(operation);
		for (Expression argument : arguments) {
			call.getExpressions().add(argument);
		}
		return call;
	}

	private Expression assign(VariableDefinition variable, AssignmentOperator operator, Expression value) {
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(ref(variable));
		assignment.setOperator(operator);
		assignment.setExpression(value);
		return assignment;
	}

	private Expression compare(Expression left, Enumerator operator, Expression right) {
		LogicalRelationExpressionImpl comparison = new LogicalRelationExpressionImpl();
		comparison.setLeftOperand(left);
		comparison.setOperator(operator);
		comparison.setRightOperand(right);
		return comparison;
	}

	private Expression raise(EventDefinition event) {
		EventRaisingExpressionImpl raise = new EventRaisingExpressionImpl();
		raise.setEvent(ref(event));
		return raise;
	}
}
