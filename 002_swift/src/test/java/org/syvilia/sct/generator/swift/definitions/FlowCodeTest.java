/*
 * Checks the Swift text that FlowCode writes for the execution steps of a small flow. It covers
 * state vector and history writes, history restore switches, checks, ifs, sequence calls,
 * executions and timer scheduling. setUp rebuilds the flow before each test and initializes the
 * naming service on it before FlowCode is taken from the same injector. The expected function
 * names, such as enseq_C_X and check_A_tr0, are the ones computed for this flow.
 */
package org.syvilia.sct.generator.swift.definitions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.syvilia.sct.generator.swift.Flows.*;

import com.google.inject.Injector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.sct.generator.swift.Flows;
import org.syvilia.sct.model.sexec.impl.CheckImpl;
import org.syvilia.sct.model.sexec.impl.EnterStateImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sexec.impl.HistoryEntryImpl;
import org.syvilia.sct.model.sexec.impl.IfImpl;
import org.syvilia.sct.model.sexec.impl.SaveHistoryImpl;
import org.syvilia.sct.model.sexec.impl.ScheduleTimeEventImpl;
import org.syvilia.sct.model.sexec.impl.StateCaseImpl;
import org.syvilia.sct.model.sexec.impl.StateSwitchImpl;
import org.syvilia.sct.model.sexec.impl.TimeEventImpl;
import org.syvilia.sct.model.sexec.impl.UnscheduleTimeEventImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/** A in slot 0, composite C in slot 1 with history slot 0, and X in C; A and X have a time event each. */
public class FlowCodeTest {
	private FlowCode flowCode;
	private ExecutionFlowImpl flow;
	private ExecutionStateImpl a;
	private ExecutionStateImpl c;
	private ExecutionStateImpl x;
	private VariableDefinitionImpl count;
	private VariableDefinitionImpl limit;
	private TimeEventImpl afterA = new TimeEventImpl();
	private TimeEventImpl everyX = new TimeEventImpl();

	@BeforeEach
	public void setUp() {
		flow = Flows.flow("F", 2);
		flow.setHistoryVector(vector(0, 1));
		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		flow.getScopes().add(iface);
		count = variable(iface, "count", "integer");
		limit = variable(iface, "limit", "integer");
		limit.setConst(true);
		a = state(flow, "A", null, 0);
		c = state(flow, "C", null, 1);
		// C gets its own history vector, which the save and restore steps below address.
		c.setHistoryVector(vector(0, 1));
		x = state(flow, "X", c, 1);
		a.getTimeEvents().add(afterA);
		everyX.setPeriodic(true);
		x.getTimeEvents().add(everyX);
		// A reaction without a trigger expression; its check is rendered as true, and A's react
		// method calls check_A_tr0.
		reaction(a, "tr0", null);
		Injector injector = injector();
		// This must precede any rendering, because the call and check names in the expected text
		// come from the naming service's view of this flow.
		injector.getInstance(NamingService.class).initializeNamingService(flow);
		flowCode = injector.getInstance(FlowCode.class);
	}

	@Test
	public void stateStepsWriteTheVectorsAndSwitchesEndInBreak() {
		EnterStateImpl enter = new EnterStateImpl();
		enter.setState(x);
		// X sits in slot 1 under C, so entering it writes State.c_X there and sets nextStateIndex
		// to the same slot. A's exit, in slot 0, writes the null state.
		assertEquals("stateVector[1] = State.c_X\nnextStateIndex = 1", flowCode.code(enter).toString());
		assertEquals("stateVector[0] = State._NullState_\nnextStateIndex = 0",
				flowCode.code(a.getExitSequence().getSteps().get(0)).toString());
		SaveHistoryImpl save = new SaveHistoryImpl();
		save.setState(c);
		// Saving C's history copies the live state in C's slot 1 into history slot 0.
		assertEquals("historyVector[0] = stateVector[1]", flowCode.code(save).toString());

		StateSwitchImpl restore = new StateSwitchImpl();
		restore.setHistorical(true);
		restore.setStateVector(c.getHistoryVector());
		StateCaseImpl toX = new StateCaseImpl();
		toX.setState(x);
		toX.setStep(call(x.getEnterSequences().get(0)));
		StateCaseImpl empty = new StateCaseImpl();
		empty.setState(a);
		restore.getCases().add(toX);
		restore.getCases().add(empty);
		HistoryEntryImpl history = new HistoryEntryImpl();
		history.setState(c);
		history.setHistoryStep(restore);
		history.setInitialStep(call(x.getEnterSequences().get(0)));
		// The case for a has no step, and the switch gets a default; both are written as break
		// because a Swift case body cannot be empty. When the history slot holds the null state,
		// the initial step enters X instead.
		assertEquals("if historyVector[0] != State._NullState_ {\n\tswitch historyVector[0] {\n\tcase .c_X:\n"
				+ "\t\tenseq_C_X()\n\tcase .a:\n\t\tbreak\n\tdefault:\n\t\tbreak\n\t}\n} else {\n\tenseq_C_X()\n}",
				flowCode.code(history).toString());
	}

	@Test
	public void checksIfsCallsAndExecutions() {
		// A reaction built without a trigger expression checks as the literal true.
		assertEquals("true", flowCode.code(a.getReactions().get(0).getCheck()).toString());
		// A reaction's check is a function; the react method's body calls it.
		assertEquals("if check_A_tr0() {\n\teffect_A_tr0()\n}\n", flowCode.code(a.getReactMethod()).toString());

		IfImpl inline = new IfImpl();
		inline.setCheck(new CheckImpl());
		inline.setElseStep(sequence(null, call(a.getExitSequence()), execution(assign(count, AssignmentOperator.ASSIGN, integer(1))),
				execution(assign(limit, AssignmentOperator.ASSIGN, integer(3)))));
		// An empty Check gives true, and the missing then-step gives an empty block. Of the three
		// else steps only two appear, because the assignment to the constant limit yields no line.
		assertEquals("if true {\n} else {\n\texseq_A()\n\tsCInterface.setCount(1)\n}", flowCode.code(inline).toString());

		// Asking for code that calls the flow's init sequence throws IllegalStateException instead
		// of returning text.
		assertThrows(IllegalStateException.class, () -> flowCode.code(call(flow.getInitSequence())));
	}

	@Test
	public void timeEventsAreNamedByTheirIndexInTheFlow() {
		ScheduleTimeEventImpl schedule = new ScheduleTimeEventImpl();
		schedule.setTimeEvent(everyX);
		schedule.setTimeValue(integer(200));
		// everyX is the second time event in flow order, after afterA, so it gets index 1. Being
		// periodic, it passes true as the last argument.
		assertEquals("timer!.setTimer(self, 1, 200, true)", flowCode.code(schedule).toString());
		UnscheduleTimeEventImpl unschedule = new UnscheduleTimeEventImpl();
		unschedule.setTimeEvent(afterA);
		assertEquals("timer!.unsetTimer(self, 0)", flowCode.code(unschedule).toString());
		unschedule.setComment("stop the timer");
		// A step comment becomes a Swift line comment; a step without one gives empty text.
		assertEquals("// stop the timer", flowCode.stepComment(unschedule).toString());
		assertEquals("", flowCode.stepComment(schedule).toString());
	}
}
