/*
 * Builds a coffee-machine statechart as regions, states, a choice and transitions, using the
 * shared Models helpers. It then passes the chart to the XState generator, which it gets from a
 * Guice injector that XStateGeneratorModule configures for one generator entry. The output folder
 * comes from args[0].
 */
package org.syvilia.sct.examples;

import static org.syvilia.sct.examples.Models.*;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.syvilia.base.types.Direction;
import org.syvilia.sct.generator.core.IGeneratorModule;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.generator.xstate.XStateGeneratorModule;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.impl.ChoiceImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.StatechartImpl;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.impl.DefaultTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;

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
		// fileSystemAccess(args[0]) makes the generator write into the folder given as the only
		// argument.
		injector.getInstance(ISGraphGenerator.class).generate(chart, entry, fileSystemAccess(args[0]));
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
		EventDefinition coin = event(iface, "coin", Direction.IN);
		EventDefinition brew = event(iface, "brew", Direction.IN);
		EventDefinition done = event(iface, "done", Direction.IN);
		EventDefinition cancel = event(iface, "cancel", Direction.IN);
		variable(iface, "credit", null, null);
		OperationDefinition heat = operation(iface, "heat");
		OperationDefinition cool = operation(iface, "cool");
		OperationDefinition pour = operation(iface, "pour");
		OperationDefinition returnCoins = operation(iface, "returnCoins");
		OperationDefinition charge = operation(iface, "charge");
		OperationDefinition greet = operation(iface, "greet");
		OperationDefinition isEmpty = operation(iface, "isEmpty");

		Region main = region(chart, "main");
		State idle = state(main, "Idle");
		StateImpl ready = state(main, "Ready");
		ChoiceImpl check = add(main, new ChoiceImpl());
		check.setName("Check");
		// The initial entry is created inline; its one transition has no trigger and leads to
		// Idle.
		transition(entry(main, EntryKind.INITIAL), idle, null);
		transition(idle, check, on(coin, null));
		// The isEmpty operation's result serves as the guard, and returnCoins runs as the effect
		// when it holds.
		transition(check, idle, when(call(isEmpty)), call(returnCoins));
		// The default trigger makes this the choice's else branch, taken when the isEmpty guard
		// does not hold; charge then greet run in that order.
		transition(check, ready, new DefaultTriggerImpl(), call(charge), call(greet));
		transition(ready, idle, on(cancel, null));

		// heat runs on each entry into Ready and cool on each exit, including the exit on cancel.
		onEntry(ready, call(heat));
		onExit(ready, call(cool));
		// Ready becomes composite by owning this region, whose initial entry leads to Selecting.
		Region brewing = region(ready, "brewing");
		State selecting = state(brewing, "Selecting");
		State pouring = state(brewing, "Brewing");
		transition(entry(brewing, EntryKind.INITIAL), selecting, null);
		entry(brewing, EntryKind.DEEP_HISTORY).setName("history");
		// The state held in pouring is named Brewing; brew moves into it from Selecting and runs
		// pour as the effect.
		transition(selecting, pouring, on(brew, null), call(pour));
		transition(pouring, selecting, on(done, null));
		return chart;
	}
}
