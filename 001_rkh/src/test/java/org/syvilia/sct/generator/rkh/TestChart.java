/*
 * Builds the shared test chart as an object model, mostly in field initialisers that Java runs in
 * text order and then in the constructor, which links vertices with transitions and reactions. The
 * static helpers create one model element each and, where an owner is given, attach it to that
 * owner at once, so the order of calls sets the order of elements in every list the generators
 * walk. The injector and type system are built once and shared by all tests, while each TestChart
 * instance owns a separate model. generate runs the bound generator into memory and returns the
 * texts by file name.
 */
package org.syvilia.sct.generator.rkh;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvilia.base.expressions.expressions.RelationalOperator.GREATER;
import static org.syvilia.base.expressions.expressions.RelationalOperator.GREATER_EQUAL;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.generator.InMemoryFileSystemAccess;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.impl.*;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.CompositeElement;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.sgraph.impl.*;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.impl.*;

/**
 * The chart "blinky" that the tests share, built as the tool hands it over, with the injector that
 * RKHGeneratorModule configures:
 *
 * <pre>
 * initial / setLed(0) -> Idle
 * Idle     -- evToggle [rate > 0] / count = 0 -> Blinking;  -- evResume -> BlinkingHist
 * Blinking -- evStop -> choice;  choice -- else -> Idle;  -- [count >= 10] / raise evDone -> final
 * Blinking: initial -> LedOn; shallow history BlinkingHist
 *   LedOn  entry / setLed(1)  exit / count += 1  -- after 1 s -> LedOff
 *   LedOff evResume / count = 0                  -- evToggle -> LedOn
 * </pre>
 */
class TestChart {
	/**
	 * The injector uses only the module's bindings for a blank generator entry, so the tests run
	 * the same bindings that the generator runs with.
	 */
	static final Injector INJECTOR = Guice.createInjector(binder -> new RKHGeneratorModule().configure(new GeneratorEntryImpl(), binder));
	/**
	 * Type names such as "integer" and "boolean" are resolved through this type system when
	 * variables, operations and casts are given their types.
	 */
	static final ITypeSystem TYPES = INJECTOR.getInstance(ITypeSystem.class);

	final StatechartImpl chart = new StatechartImpl();
	final InterfaceScopeImpl iface = add(chart, new InterfaceScopeImpl());
	final InternalScopeImpl internal = add(chart, new InternalScopeImpl());
	/**
	 * event is an instance method that adds to iface, so these initialisers have to stay below the
	 * one for iface.
	 */
	final EventDefinitionImpl evToggle = event("evToggle", Direction.IN), evResume = event("evResume", Direction.IN),
			evStop = event("evStop", Direction.IN), evDone = event("evDone", Direction.OUT);
	/**
	 * rate lives in the interface with initial value 2, and count lives in the internal scope with
	 * none.
	 */
	final VariableDefinitionImpl rate = variable(iface, "rate", value(2)), count = variable(internal, "count", null);
	/**
	 * setLed has no return type and one integer parameter named on; isReady returns boolean and
	 * has no parameters, giving "void setLed(rInt on);" and "rbool_t isReady(void);".
	 */
	final OperationDefinitionImpl setLed = operation(iface, "setLed", null, "on"), isReady = operation(iface, "isReady", "boolean");

	final RegionImpl main = region(chart);
	final EntryImpl initial = add(main, new EntryImpl());
	final StateImpl idle = state(main, "Idle"), blinking = state(main, "Blinking");
	final ChoiceImpl choice = add(main, new ChoiceImpl());
	final FinalStateImpl end = add(main, new FinalStateImpl());
	final RegionImpl inner = region(blinking);
	/**
	 * The second entry becomes the shallow history BlinkingHist once the constructor sets its kind
	 * and name.
	 */
	final EntryImpl innerInitial = add(inner, new EntryImpl()), history = add(inner, new EntryImpl());
	final StateImpl ledOn = state(inner, "LedOn"), ledOff = state(inner, "LedOff");
	final TimeEventSpecImpl oneSecond = new TimeEventSpecImpl();
	/**
	 * These fields are final and set in the constructor, so the tests can reach transitions that
	 * have no field initialiser.
	 */
	final TransitionImpl toIdle, toBlinking, toEnd;
	final LocalReactionImpl resumeInLedOff;

	TestChart() {
		chart.setName("blinky");
		history.setKind(EntryKind.SHALLOW_HISTORY);
		history.setName("BlinkingHist");
		oneSecond.setValue(value(1));
		// This is the top-level initial transition; its effect is the initial action named
		// Blinky_ToIdleExt0.
		toIdle = transition(initial, idle, null, call(setLed, value(0)));
		toBlinking = transition(idle, blinking, trigger(spec(evToggle), compare(ref(rate), GREATER, value(0))),
				assign(count, AssignmentOperator.ASSIGN, value(0)));
		transition(idle, history, trigger(spec(evResume), null));
		transition(blinking, choice, trigger(spec(evStop), null));
		// The else branch comes first here; its row must still be the last of the branch table.
		transition(choice, idle, new DefaultTriggerImpl());
		// A null event spec gives a trigger with only a guard, as a choice branch needs.
		toEnd = transition(choice, end, trigger(null, compare(ref(count), GREATER_EQUAL, value(10))), raise(evDone));
		transition(innerInitial, ledOn, null);
		local(ledOn, new EntryEventImpl(), call(setLed, value(1)));
		local(ledOn, new ExitEventImpl(), assign(count, AssignmentOperator.ADD_ASSIGN, value(1)));
		// The time event spec is the only trigger of this transition, which the tests see as the
		// evTout0 row.
		transition(ledOn, ledOff, trigger(oneSecond, null));
		resumeInLedOff = local(ledOff, spec(evResume), assign(count, AssignmentOperator.ASSIGN, value(0)));
		transition(ledOff, ledOn, trigger(spec(evToggle), null));
	}

	/** The files that the module's generator writes, by name. */
	Map<String, String> generate() {
		// The generator writes into memory, so no file system is touched and the texts can be read
		// back.
		InMemoryFileSystemAccess fsa = new InMemoryFileSystemAccess();
		INJECTOR.getInstance(ISGraphGenerator.class).generate(chart, new GeneratorEntryImpl(), fsa);
		Map<String, String> files = new TreeMap<>();
		// Stored keys start with the default output name, which is cut off to leave names like
		// Blinky.h; the TreeMap keeps them sorted.
		fsa.getTextFiles().forEach((key, text) -> files.put(key.substring(IFileSystemAccess.DEFAULT_OUTPUT.length()), text.toString()));
		return files;
	}

	/** Asserts that each line is a whole line of the text. */
	static void assertLines(CharSequence text, String... lines) {
		// The text is split into lines and each wanted line must equal one of them whole, so a
		// match inside a longer line does not count.
		List<String> all = text.toString().lines().toList();
		for (String line : lines) {
			assertTrue(all.contains(line), () -> "no line \"" + line + "\" in\n" + text);
		}
	}

	static <T extends Scope> T add(StatechartImpl chart, T scope) {
		chart.getScopes().add(scope);
		return scope;
	}

	EventDefinitionImpl event(String name, Direction direction) {
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		event.setDirection(direction);
		iface.getMembers().add(event);
		return event;
	}

	static VariableDefinitionImpl variable(Scope scope, String name, Expression initialValue) {
		VariableDefinitionImpl variable = new VariableDefinitionImpl();
		variable.setName(name);
		// Every variable is typed integer, which the generator writes as rInt.
		variable.setTypeSpecifier(type("integer"));
		variable.setInitialValue(initialValue);
		scope.getMembers().add(variable);
		return variable;
	}

	/** An operation returning the given type (null: nothing), whose parameters are integers. */
	static OperationDefinitionImpl operation(Scope scope, String name, String returnType, String... parameters) {
		OperationDefinitionImpl operation = new OperationDefinitionImpl();
		operation.setName(name);
		// With no return type the specifier stays unset, and the required header then declares the
		// operation as returning void.
		if (returnType != null) {
			operation.setTypeSpecifier(type(returnType));
		}
		for (String parameterName : parameters) {
			ParameterImpl parameter = new ParameterImpl();
			parameter.setName(parameterName);
			parameter.setTypeSpecifier(type("integer"));
			operation.getParameters().add(parameter);
		}
		scope.getMembers().add(operation);
		return operation;
	}

	static TypeSpecifier type(String name) {
		TypeSpecifierImpl specifier = new TypeSpecifierImpl();
		specifier.setType(TYPES.getType(name));
		return specifier;
	}

	static RegionImpl region(CompositeElement owner) {
		RegionImpl region = new RegionImpl();
		owner.getRegions().add(region);
		return region;
	}

	static <V extends Vertex> V add(RegionImpl region, V vertex) {
		region.getVertices().add(vertex);
		return vertex;
	}

	static StateImpl state(RegionImpl region, String name) {
		StateImpl state = add(region, new StateImpl());
		state.setName(name);
		return state;
	}

	static TransitionImpl transition(Vertex source, Vertex target, Trigger trigger, Expression... actions) {
		TransitionImpl transition = new TransitionImpl();
		// Transitions are added to the source's outgoing list in call order, which is the order
		// the choice's transitions are added in.
		source.getOutgoingTransitions().add(transition);
		transition.setTarget(target);
		transition.setTrigger(trigger);
		// Without actions the transition keeps no effect at all, not an empty one.
		if (actions.length > 0) {
			transition.setEffect(effect(actions));
		}
		return transition;
	}

	/** A trigger on the event spec (or none), with the guard (or none). */
	static ReactionTriggerImpl trigger(EventSpec spec, Expression guard) {
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		// With a null spec the trigger lists no event, and with a null guard it has no guard.
		if (spec != null) {
			trigger.getTriggers().add(spec);
		}
		if (guard != null) {
			GuardImpl g = new GuardImpl();
			g.setExpression(guard);
			trigger.setGuard(g);
		}
		return trigger;
	}

	static RegularEventSpecImpl spec(EventDefinitionImpl event) {
		RegularEventSpecImpl spec = new RegularEventSpecImpl();
		spec.setEvent(ref(event));
		return spec;
	}

	static LocalReactionImpl local(StateImpl state, EventSpec spec, Expression... actions) {
		// A state gets one scope on first use, and all its entry, exit and local reactions go into
		// that first scope in call order.
		if (state.getScopes().isEmpty()) {
			state.getScopes().add(new ScopeImpl());
		}
		LocalReactionImpl reaction = new LocalReactionImpl();
		reaction.setTrigger(trigger(spec, null));
		reaction.setEffect(effect(actions));
		state.getScopes().get(0).getMembers().add(reaction);
		return reaction;
	}

	static ReactionEffectImpl effect(Expression... actions) {
		ReactionEffectImpl effect = new ReactionEffectImpl();
		for (Expression action : actions) {
			effect.getActions().add(action);
		}
		return effect;
	}

	static ElementReferenceExpressionImpl ref(EObject element) {
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(element);
		return ref;
	}

	/**
	 * An integer is wrapped twice: first in a literal, then in the expression that holds the
	 * literal.
	 */
	static Expression value(int value) {
		IntLiteralImpl literal = new IntLiteralImpl();
		literal.setValue(value);
		PrimitiveValueExpressionImpl expression = new PrimitiveValueExpressionImpl();
		expression.setValue(literal);
		return expression;
	}

	static Expression call(OperationDefinitionImpl operation, Expression... arguments) {
		// A call is an element reference to the operation with the arguments as sub-expressions;
		// with none it renders as "isReady()".
		ElementReferenceExpressionImpl call = ref(operation);
		for (Expression argument : arguments) {
			call.getExpressions().add(argument);
		}
		return call;
	}

	static Expression assign(VariableDefinitionImpl variable, AssignmentOperator operator, Expression value) {
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(ref(variable));
		assignment.setOperator(operator);
		assignment.setExpression(value);
		return assignment;
	}

	/**
	 * The operator is typed as an EMF Enumerator, so RelationalOperator values such as GREATER are
	 * passed as they are.
	 */
	static Expression compare(Expression left, Enumerator operator, Expression right) {
		LogicalRelationExpressionImpl comparison = new LogicalRelationExpressionImpl();
		comparison.setLeftOperand(left);
		comparison.setOperator(operator);
		comparison.setRightOperand(right);
		return comparison;
	}

	/**
	 * The raised event is held as a reference to its definition, which the expression generator
	 * turns into publishing that event's object.
	 */
	static Expression raise(EventDefinitionImpl event) {
		EventRaisingExpressionImpl raise = new EventRaisingExpressionImpl();
		raise.setEvent(ref(event));
		return raise;
	}
}
