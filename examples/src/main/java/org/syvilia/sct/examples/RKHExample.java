package org.syvilia.sct.examples;

import static org.syvilia.sct.examples.Models.*;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.generator.rkh.RKHGeneratorModule;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.impl.ChoiceImpl;
import org.syvilia.sct.model.sgraph.impl.EntryImpl;
import org.syvilia.sct.model.sgraph.impl.FinalStateImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.StatechartImpl;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.VariableDefinition;
import org.syvilia.sct.model.stext.stext.impl.DefaultTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.InternalScopeImpl;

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
		injector.getInstance(ISGraphGenerator.class).generate(blinky, entry, fileSystemAccess(args[0]));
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
		VariableDefinition rate = variable(iface, "rate", integer(), value(2));
		OperationDefinition setLed = operation(iface, "setLed", parameter("on", integer()));

		InternalScopeImpl internal = new InternalScopeImpl();
		chart.getScopes().add(internal);
		VariableDefinition count = variable(internal, "count", integer(), null);

		Region main = region(chart, null);
		EntryImpl initial = entry(main, EntryKind.INITIAL);
		StateImpl idle = state(main, "Idle");
		StateImpl blinking = state(main, "Blinking");
		StateImpl paused = state(main, "Paused");
		ChoiceImpl choice = add(main, new ChoiceImpl());
		FinalStateImpl end = add(main, new FinalStateImpl());

		Region led = region(blinking, null);
		EntryImpl ledInitial = entry(led, EntryKind.INITIAL);
		StateImpl ledOn = state(led, "LedOn");
		StateImpl ledOff = state(led, "LedOff");
		EntryImpl history = entry(led, EntryKind.SHALLOW_HISTORY);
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
		onEntry(ledOn, call(setLed, value(1)));
		onExit(ledOn, assign(count, AssignmentOperator.ADD_ASSIGN, value(1)));
		transition(ledOn, ledOff, afterSeconds(1));
		onEntry(ledOff, call(setLed, value(0)));
		transition(ledOff, ledOn, afterSeconds(1));
		return chart;
	}

	private TypeSpecifier integer() {
		return type(types, ITypeSystem.INTEGER);
	}
}
