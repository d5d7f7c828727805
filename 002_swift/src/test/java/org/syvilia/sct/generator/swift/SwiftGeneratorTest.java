/*
 * Runs the Swift generator end to end. A flow is built in code, the generator is taken from a
 * Guice injector and writes into an in-memory file system, and the test looks for expected
 * fragments in each produced file. The first test goes through SwiftGeneratorModule with a license
 * text; the second goes through the Flows injector with an event-driven entry. generate collects
 * the written files by bare name, and contains fails on the first fragment it cannot find,
 * printing it with the whole text.
 */
package org.syvilia.sct.generator.swift;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvilia.sct.generator.swift.Flows.*;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.generator.InMemoryFileSystemAccess;
import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.types.Direction;
import org.syvilia.sct.generator.core.IExecutionFlowGenerator;
import org.syvilia.sct.generator.swift.definitions.NamingService;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sexec.impl.ScheduleTimeEventImpl;
import org.syvilia.sct.model.sexec.impl.TimeEventImpl;
import org.syvilia.sct.model.sexec.naming.INamingService;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.InternalScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/** The generator as the tool runs it: through its module, on a flow A --go / count += 1--> B, A timed. */
public class SwiftGeneratorTest {

	@Test
	public void writesTheThreeFilesWithTheNamesEachOtherUses() {
		ExecutionFlowImpl flow = flow("Test", 1);
		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		flow.getScopes().add(iface);
		EventDefinitionImpl go = event(iface, "go", Direction.IN);
		VariableDefinitionImpl count = variable(iface, "count", "integer");
		ExecutionStateImpl a = state(flow, "A", null, 0);
		ExecutionStateImpl b = state(flow, "B", null, 0);
		TimeEventImpl timeEvent = new TimeEventImpl();
		a.getTimeEvents().add(timeEvent);
		ScheduleTimeEventImpl schedule = new ScheduleTimeEventImpl();
		schedule.setTimeEvent(timeEvent);
		schedule.setTimeValue(integer(100));
		a.setEntryAction(schedule);
		// Reaction tr0 on A fires on go. Its steps exit A, add 1 to count and enter B, and the
		// generated effect reproduces them in that order.
		reaction(a, "tr0", ref(go), call(a.getExitSequence()),
				execution(assign(count, AssignmentOperator.ADD_ASSIGN, integer(1))), call(b.getEnterSequences().get(0)));
		// The default enter sequence first runs A's entry action, which schedules the time event
		// with 100, then A's enter sequence. The generated enter() therefore calls enact_A and
		// then enseq_A.
		flow.getEnterSequences().add(sequence("default", call(a.getEntryAction()), call(a.getEnterSequences().get(0))));

		GeneratorEntryImpl entry = new GeneratorEntryImpl();
		entry.setLicenseText("MIT");
		// The module is configured with the entry, so its license text reaches the header of the
		// generated interface file.
		Injector injector = Guice.createInjector(binder -> new SwiftGeneratorModule().configure(entry, binder));
		// The naming service is one object under both keys, so names initialized through the
		// generic interface are the same ones the Swift templates read.
		assertSame(injector.getInstance(INamingService.class), injector.getInstance(NamingService.class));
		Map<String, String> files = generate(injector, flow, entry);

		// The shared protocols file must hold the machine protocol, the timer callback, the
		// timer's setTimer signature and the error enum.
		contains(files.get("IStatemachine.swift"), "protocol IStatemachine {\n\tfunc initialize() throws\n",
				"protocol ITimerCallback {\n\tfunc timeElapsed(_ eventID: Int)\n}",
				"func setTimer(_ callback: ITimerCallback, _ eventID: Int, _ time: Int, _ isPeriodic: Bool)",
				"enum StatemachineError : Error {\n\tcase illegalState(message: String)\n}");
		contains(files.get("ITestStatemachine.swift"), "/*\n * MIT\n */\n\nprotocol ITestStatemachine : ITimerCallback,IStatemachine {",
				"protocol SCInterface {\n\tfunc raiseGo()\n\tfunc getCount() -> Int\n\tfunc setCount(_ value: Int)\n}");
		// A's time event is the flow's only one, so it has index 0 and is scheduled as
		// non-periodic with 100. The state enum lists the null state as 0 before a and b.
		contains(files.get("TestStatemachine.swift"), "class TestStatemachine : ITestStatemachine {",
				"var sCInterface = SCInterfaceImpl()", "func getSCInterface() -> SCInterface {\n\t\treturn sCInterface",
				"case _NullState_ = 0\n\t\tcase a\n\t\tcase b\n", "stateVector.append(State._NullState_)",
				"var timer : IStatemachineTimer?", "func setTimer(_ timer: IStatemachineTimer)",
				"func check_A_tr0() -> Bool {\n\t\treturn sCInterface.go\n\t}",
				"sCInterface.setCount(sCInterface.getCount() + 1)", "timer!.setTimer(self, 0, 100, false)",
				"func react_A(_ tryTransition:Bool)  {\n\t\tif check_A_tr0() {\n\t\t\teffect_A_tr0()\n\t\t}",
				"case .a:\n\t\t\t\treact_A(true)", "func enter() throws {", "\t\tenact_A()\n\t\tenseq_A()\n");
	}

	@Test
	public void anEventDrivenMachineQueuesTheInternalEventsThatItsActionsRaise() {
		ExecutionFlowImpl flow = flow("Test", 1);
		InternalScopeImpl internal = new InternalScopeImpl();
		flow.getScopes().add(internal);
		event(internal, "tick", Direction.LOCAL);
		ExecutionStateImpl a = state(flow, "A", null, 0);
		flow.getEnterSequences().add(sequence("default", call(a.getEnterSequences().get(0))));
		GeneratorEntryImpl entry = new GeneratorEntryImpl();
		// With an event-driven entry, raising a local event appends a closure to
		// internalEventQueue instead of setting the flag at once. The run cycle clears events and
		// then drains that queue.
		entry.setEventDriven(true);
		String machine = generate(injector(), flow, entry).get("TestStatemachine.swift");
		contains(machine, "func raiseTick() {\n\t\tinternalEventQueue.append({\n\t\t\tself.tick = true\n\t\t})\n\t}",
				"clearEvents()\n\t\t// process queued events\n\t\twhile (!internalEventQueue.isEmpty) {");
	}

	/** The files that the module's generator writes, by name. */
	static Map<String, String> generate(Injector injector, ExecutionFlowImpl flow, GeneratorEntryImpl entry) {
		// InMemoryFileSystemAccess keys each file by output configuration name plus file name. The
		// substring below strips the DEFAULT_OUTPUT prefix, so callers look files up by bare name.
		InMemoryFileSystemAccess fsa = new InMemoryFileSystemAccess();
		injector.getInstance(IExecutionFlowGenerator.class).generate(flow, entry, fsa);
		Map<String, String> files = new HashMap<String, String>();
		fsa.getTextFiles().forEach((name, text) -> files.put(name.substring(IFileSystemAccess.DEFAULT_OUTPUT.length()), text.toString()));
		return files;
	}

	static void contains(String text, String... expected) {
		for (String line : expected) {
			// The message supplier runs only when a fragment is missing. A file name that was not
			// written gives null from the map and stops at text.contains before any message is
			// built.
			assertTrue(text.contains(line), () -> "missing\n" + line + "\nin\n" + text);
		}
	}
}
