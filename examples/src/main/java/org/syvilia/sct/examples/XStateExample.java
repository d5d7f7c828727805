package org.syvilia.sct.examples;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.parser.IEncodingProvider;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.sct.generator.core.IGeneratorModule;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.generator.xstate.XStateGeneratorModule;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.sgraph.impl.ChoiceImpl;
import org.syvilia.sct.model.sgraph.impl.EntryImpl;
import org.syvilia.sct.model.sgraph.impl.RegionImpl;
import org.syvilia.sct.model.sgraph.impl.ScopeImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.StatechartImpl;
import org.syvilia.sct.model.sgraph.impl.TransitionImpl;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.RegularEventSpec;
import org.syvilia.sct.model.stext.stext.impl.DefaultTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.EntryEventImpl;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.ExitEventImpl;
import org.syvilia.sct.model.stext.stext.impl.GuardImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.LocalReactionImpl;
import org.syvilia.sct.model.stext.stext.impl.OperationDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionEffectImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.RegularEventSpecImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/**
 * Runs the XState generator as the tool would, on a coffee machine built in code, and writes
 * CoffeeMachine.ts into the folder given as the argument.
 */
public class XStateExample {

	public static void main(String[] args) {
		Statechart chart = coffeeMachine();
		GeneratorEntry entry = new GeneratorEntryImpl();
		IGeneratorModule module = new XStateGeneratorModule();
		Injector injector = Guice.createInjector(binder -> module.configure(entry, binder));
		// Without a registry and an encoding provider the file system access cannot pick the file's encoding.
		JavaIoFileSystemAccess fsa = new JavaIoFileSystemAccess(IResourceServiceProvider.Registry.INSTANCE,
				new IEncodingProvider.Runtime());
		fsa.setOutputPath(args[0]);
		injector.getInstance(ISGraphGenerator.class).generate(chart, entry, fsa);
	}

	/**
	 * Idle --coin--> a choice: [isEmpty] back to Idle / returnCoins; else to Ready / charge, greet. Ready is
	 * composite (Selecting --brew--> Brewing --done--> Selecting, with a deep history), heats on
	 * entry and cools on exit, and goes back to Idle on cancel.
	 */
	static Statechart coffeeMachine() {
		Statechart chart = new StatechartImpl();
		chart.setName("CoffeeMachine");
		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		chart.getScopes().add(iface);
		EventDefinitionImpl coin = event(iface, "coin");
		EventDefinitionImpl brew = event(iface, "brew");
		EventDefinitionImpl done = event(iface, "done");
		EventDefinitionImpl cancel = event(iface, "cancel");
		VariableDefinitionImpl credit = new VariableDefinitionImpl();
		credit.setName("credit");
		iface.getMembers().add(credit);
		OperationDefinitionImpl heat = operation(iface, "heat");
		OperationDefinitionImpl cool = operation(iface, "cool");
		OperationDefinitionImpl pour = operation(iface, "pour");
		OperationDefinitionImpl returnCoins = operation(iface, "returnCoins");
		OperationDefinitionImpl charge = operation(iface, "charge");
		OperationDefinitionImpl greet = operation(iface, "greet");
		OperationDefinitionImpl isEmpty = operation(iface, "isEmpty");

		Region main = region(chart.getRegions(), "main");
		State idle = state(main, "Idle");
		StateImpl ready = state(main, "Ready");
		ChoiceImpl check = new ChoiceImpl();
		check.setName("Check");
		main.getVertices().add(check);
		transition(entry(main, EntryKind.INITIAL), idle, null, null);
		transition(idle, check, trigger(coin), null);
		ReactionTrigger guarded = new ReactionTriggerImpl();
		GuardImpl guard = new GuardImpl();
		guard.setExpression(call(isEmpty));
		guarded.setGuard(guard);
		transition(check, idle, guarded, effect(returnCoins));
		transition(check, ready, new DefaultTriggerImpl(), effect(charge, greet));
		transition(ready, idle, trigger(cancel), null);

		localReaction(ready, new EntryEventImpl(), heat);
		localReaction(ready, new ExitEventImpl(), cool);
		Region brewing = region(ready.getRegions(), "brewing");
		State selecting = state(brewing, "Selecting");
		State pouring = state(brewing, "Brewing");
		transition(entry(brewing, EntryKind.INITIAL), selecting, null, null);
		entry(brewing, EntryKind.DEEP_HISTORY).setName("history");
		transition(selecting, pouring, trigger(brew), effect(pour));
		transition(pouring, selecting, trigger(done), null);
		return chart;
	}

	static EventDefinitionImpl event(InterfaceScopeImpl scope, String name) {
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		scope.getMembers().add(event);
		return event;
	}

	static OperationDefinitionImpl operation(InterfaceScopeImpl scope, String name) {
		OperationDefinitionImpl operation = new OperationDefinitionImpl();
		operation.setName(name);
		scope.getMembers().add(operation);
		return operation;
	}

	static Region region(List<Region> regions, String name) {
		Region region = new RegionImpl();
		region.setName(name);
		regions.add(region);
		return region;
	}

	static StateImpl state(Region region, String name) {
		StateImpl state = new StateImpl();
		state.setName(name);
		region.getVertices().add(state);
		return state;
	}

	static EntryImpl entry(Region region, EntryKind kind) {
		EntryImpl entry = new EntryImpl();
		entry.setKind(kind);
		region.getVertices().add(entry);
		return entry;
	}

	static void transition(Vertex source, Vertex target, Trigger trigger, ReactionEffect effect) {
		Transition transition = new TransitionImpl();
		transition.setTrigger(trigger);
		transition.setEffect(effect);
		source.getOutgoingTransitions().add(transition);
		transition.setTarget(target);
	}

	static ElementReferenceExpression call(EObject element) {
		ElementReferenceExpression reference = new ElementReferenceExpressionImpl();
		reference.setReference(element);
		return reference;
	}

	static ReactionTrigger trigger(EventDefinitionImpl event) {
		RegularEventSpec spec = new RegularEventSpecImpl();
		spec.setEvent(call(event));
		return trigger(spec);
	}

	static ReactionTrigger trigger(EventSpec spec) {
		ReactionTrigger trigger = new ReactionTriggerImpl();
		trigger.getTriggers().add(spec);
		return trigger;
	}

	static ReactionEffect effect(OperationDefinitionImpl... operations) {
		ReactionEffect effect = new ReactionEffectImpl();
		for (OperationDefinitionImpl operation : operations) {
			effect.getActions().add(call(operation));
		}
		return effect;
	}

	static void localReaction(StateImpl state, EventSpec event, OperationDefinitionImpl operation) {
		LocalReactionImpl reaction = new LocalReactionImpl();
		reaction.setTrigger(trigger(event));
		reaction.setEffect(effect(operation));
		ScopeImpl scope = new ScopeImpl();
		scope.getMembers().add(reaction);
		state.getScopes().add(scope);
	}
}
