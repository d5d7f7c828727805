/*
 * Builds an execution flow directly in code, with no statechart, and passes it to the Swift
 * generator through a Guice injector that SwiftGeneratorModule configures for one generator entry.
 * lamp creates the states first and gives each leaf its default enter and exit sequences. Only
 * then does it build the composite's history entry and exit switch, which call those sequences,
 * and after that the reactions that call both. The static helpers wrap model objects: sequence,
 * call and execution nest steps, stateSwitch and history pick a case from a vector slot, and state
 * registers each state in the flow.
 */
package org.syvilia.sct.examples;

import static org.syvilia.sct.examples.Models.*;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.BinaryOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.BinaryExpressionImpl;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.base.types.typesystem.TypeSystem;
import org.syvilia.sct.generator.core.IExecutionFlowGenerator;
import org.syvilia.sct.generator.core.IGeneratorModule;
import org.syvilia.sct.generator.swift.SwiftGeneratorModule;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.impl.CallImpl;
import org.syvilia.sct.model.sexec.impl.CheckImpl;
import org.syvilia.sct.model.sexec.impl.EnterStateImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sexec.impl.ExitStateImpl;
import org.syvilia.sct.model.sexec.impl.HistoryEntryImpl;
import org.syvilia.sct.model.sexec.impl.IfImpl;
import org.syvilia.sct.model.sexec.impl.MethodImpl;
import org.syvilia.sct.model.sexec.impl.ReactionImpl;
import org.syvilia.sct.model.sexec.impl.SaveHistoryImpl;
import org.syvilia.sct.model.sexec.impl.ScheduleTimeEventImpl;
import org.syvilia.sct.model.sexec.impl.SequenceImpl;
import org.syvilia.sct.model.sexec.impl.StateCaseImpl;
import org.syvilia.sct.model.sexec.impl.StateSwitchImpl;
import org.syvilia.sct.model.sexec.impl.StateVectorImpl;
import org.syvilia.sct.model.sexec.impl.TimeEventImpl;
import org.syvilia.sct.model.sexec.impl.UnscheduleTimeEventImpl;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.VariableDefinition;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;

/**
 * Runs the Swift generator as the tool would, on the execution flow of a lamp built in code, and
 * writes IStatemachine.swift, ILampStatemachine.swift and LampStatemachine.swift into the folder
 * given as the argument.
 */
public class SwiftExample {

	private static final ITypeSystem TYPES = new TypeSystem();

	/**
	 * args[0] names the output folder, and the license text set on the entry goes to the generator
	 * together with the flow.
	 */
	public static void main(String[] args) {
		ExecutionFlow flow = lamp();
		GeneratorEntry entry = new GeneratorEntryImpl();
		entry.setLicenseText("Generated from the lamp example.");
		IGeneratorModule module = new SwiftGeneratorModule();
		Injector injector = Guice.createInjector(binder -> module.configure(entry, binder));
		injector.getInstance(IExecutionFlowGenerator.class).generate(flow, entry, fileSystemAccess(args[0]));
	}

	/**
	 * Off --toggle [brightness < 3] / brightness += 1; raise switched--> On, entered through its
	 * history. On is composite: Dim --after 500 ms--> Bright --toggle--> Off. Dim logs the brightness
	 * and starts its timer on entry, and stops the timer on exit. All states share slot 0 of the
	 * state vector; On keeps its last substate in slot 0 of the history vector.
	 */
	static ExecutionFlow lamp() {
		ExecutionFlowImpl flow = new ExecutionFlowImpl();
		flow.setName("Lamp");
		// One slot at offset 0; every state created by state() uses this same slot, and On's
		// history vector below has the same shape.
		flow.setStateVector(vector(0, 1));
		flow.setHistoryVector(vector(0, 1));
		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		flow.getScopes().add(iface);
		EventDefinition toggle = event(iface, "toggle", Direction.IN);
		EventDefinition switched = event(iface, "switched", Direction.OUT);
		// No initial value is given here; the init sequence at the end of lamp sets brightness to
		// 0.
		VariableDefinition brightness = variable(iface, "brightness", type(TYPES, "integer"), null);
		OperationDefinition log = operation(iface, "log", parameter("value", type(TYPES, "integer")));

		ExecutionStateImpl off = state(flow, "Off", null);
		ExecutionStateImpl on = state(flow, "On", null);
		// The historical switch built by history() reads this vector, so it must be set before
		// history(on, ...) runs.
		on.setHistoryVector(vector(0, 1));
		ExecutionStateImpl dim = state(flow, "Dim", on);
		ExecutionStateImpl bright = state(flow, "Bright", on);
		// Dim's entry action schedules this event, its exit action unschedules it, and Dim's
		// reaction uses a reference to it as its guard.
		TimeEventImpl timer = new TimeEventImpl();
		timer.setName("Dim_time_event_0");
		dim.getTimeEvents().add(timer);

		// The leaves need their sequences first: history() reads dim's first enter sequence, and
		// stateSwitch reads dim's and bright's exit sequences; get(0) on an empty list would
		// throw.
		leaf(off);
		leaf(dim);
		leaf(bright);
		on.getEnterSequences().add(sequence("default", history(on, dim, bright)));
		// History is saved before the switch runs the active substate's exit sequence, so the
		// saved entry is the substate that was active when On is left.
		on.setExitSequence(sequence(null, save(on), stateSwitch(on, false, dim, bright)));

		ScheduleTimeEventImpl schedule = new ScheduleTimeEventImpl();
		schedule.setTimeEvent(timer);
		schedule.setTimeValue(value(500));
		// Qualified: this class's own call(Step) hides the operation call of Models.
		dim.setEntryAction(sequence(null, execution(Models.call(log, ref(brightness))), schedule));
		UnscheduleTimeEventImpl unschedule = new UnscheduleTimeEventImpl();
		unschedule.setTimeEvent(timer);
		dim.setExitAction(sequence(null, unschedule));
		// Index 0 puts the call to the entry action ahead of the EnterState step that leaf added;
		// the exit action's call is appended after the ExitState step.
		dim.getEnterSequences().get(0).getSteps().add(0, call(dim.getEntryAction()));
		dim.getExitSequence().getSteps().add(call(dim.getExitAction()));

		// Toggle leaves Off only while brightness < 3: starting from 0, the first three switches
		// raise it to 1, 2 and 3, and after that toggle no longer fires from Off.
		BinaryExpressionImpl guard = new BinaryExpressionImpl();
		guard.setLeftOperand(ref(toggle));
		guard.setOperator(BinaryOperator.AND);
		guard.setRightOperand(compare(ref(brightness), RelationalOperator.SMALLER, value(3)));
		// Effect order: leave Off, add 1 to brightness, raise switched, then enter On through its
		// history entry.
		reaction(off, guard, call(off.getExitSequence()), execution(assign(brightness, AssignmentOperator.ADD_ASSIGN, value(1))),
				execution(raise(switched)), call(on.getEnterSequences().get(0)));
		reaction(dim, ref(timer), call(dim.getExitSequence()), call(bright.getEnterSequences().get(0)));
		// Leaving through On's exit sequence rather than Bright's saves On's history before Bright
		// is left.
		reaction(bright, ref(toggle), call(on.getExitSequence()), call(off.getEnterSequences().get(0)));

		flow.setInitSequence(sequence(null, execution(assign(brightness, AssignmentOperator.ASSIGN, value(0)))));
		flow.getEnterSequences().add(sequence("default", call(off.getEnterSequences().get(0))));
		// With a null composite a substate's case calls its superstate's exit: Off calls Off's own
		// exit, while Dim and Bright both call On's, which saves history.
		flow.setExitSequence(sequence(null, stateSwitch(null, false, off, dim, bright)));
		return flow;
	}

	/** A leaf's default enter sequence enters its slot, its exit sequence leaves it. */
	static void leaf(ExecutionStateImpl state) {
		EnterStateImpl enter = new EnterStateImpl();
		enter.setState(state);
		state.getEnterSequences().add(sequence("default", enter));
		ExitStateImpl exit = new ExitStateImpl();
		exit.setState(state);
		state.setExitSequence(sequence(null, exit));
	}

	/** A reaction with a guard and an effect, and the state's react method, which runs it. */
	static void reaction(ExecutionStateImpl state, Expression guard, Step... effect) {
		ReactionImpl reaction = new ReactionImpl();
		// The name comes from the count before adding, so a state's first reaction is tr0; each
		// call also replaces the state's react method, so only the latest reaction on a state is
		// run by it.
		reaction.setName("tr" + state.getReactions().size());
		CheckImpl check = new CheckImpl();
		check.setCondition(guard);
		reaction.setCheck(check);
		reaction.setEffect(sequence(null, effect));
		state.getReactions().add(reaction);
		IfImpl ifReacts = new IfImpl();
		// The if reuses the reaction's own Check object, so both test the same condition.
		ifReacts.setCheck(check);
		ifReacts.setThenStep(call(reaction.getEffect()));
		MethodImpl react = new MethodImpl();
		react.getParameters().add(parameter("tryTransition", type(TYPES, "boolean")));
		react.setBody(sequence(null, ifReacts));
		state.setReactMethod(react);
	}

	/** Back to the substate saved in the history slot, else into the first substate. */
	static Step history(ExecutionStateImpl composite, ExecutionStateImpl first, ExecutionStateImpl... subStates) {
		HistoryEntryImpl entry = new HistoryEntryImpl();
		entry.setState(composite);
		// first is placed in front of the rest: history(on, dim, bright) gives [dim, bright], one
		// historical case for each.
		ExecutionStateImpl[] all = new ExecutionStateImpl[subStates.length + 1];
		all[0] = first;
		System.arraycopy(subStates, 0, all, 1, subStates.length);
		entry.setHistoryStep(stateSwitch(composite, true, all));
		entry.setInitialStep(call(first.getEnterSequences().get(0)));
		return entry;
	}

	static Step save(ExecutionStateImpl composite) {
		SaveHistoryImpl save = new SaveHistoryImpl();
		save.setState(composite);
		return save;
	}

	/**
	 * Over the composite's slot (or history slot), or over the whole machine's for null: each case
	 * enters the state on history and else leaves it, through its top-level state.
	 */
	static Step stateSwitch(ExecutionStateImpl composite, boolean historical, ExecutionStateImpl... states) {
		StateSwitchImpl stateSwitch = new StateSwitchImpl();
		stateSwitch.setHistorical(historical);
		if (composite == null) {
			// A machine-level switch takes the flow's state vector through the first state's
			// container, so states must be non-empty and already added to the flow by state().
			stateSwitch.setStateVector(((ExecutionFlow) states[0].eContainer()).getStateVector());
		} else {
			stateSwitch.setStateVector(historical ? composite.getHistoryVector() : composite.getStateVector());
		}
		for (ExecutionStateImpl state : states) {
			StateCaseImpl stateCase = new StateCaseImpl();
			stateCase.setState(state);
			// Only a machine-level switch redirects to the superstate, and only one level up; a
			// composite or historical switch targets the listed state itself.
			ExecutionState target = composite == null && state.getSuperState() != null ? state.getSuperState() : state;
			// Historical cases call the target's first enter sequence; the others call its exit
			// sequence.
			stateCase.setStep(call(historical ? target.getEnterSequences().get(0) : target.getExitSequence()));
			stateSwitch.getCases().add(stateCase);
		}
		return stateSwitch;
	}

	static ExecutionStateImpl state(ExecutionFlow flow, String name, ExecutionState superState) {
		ExecutionStateImpl state = new ExecutionStateImpl();
		state.setName(name);
		state.setSuperState(superState);
		state.setStateVector(vector(0, 1));
		// Adding the state to the flow makes the flow its container, which stateSwitch relies on
		// when composite is null.
		flow.getStates().add(state);
		return state;
	}

	static StateVectorImpl vector(int offset, int size) {
		StateVectorImpl vector = new StateVectorImpl();
		vector.setOffset(offset);
		vector.setSize(size);
		return vector;
	}

	/**
	 * Steps are added in the order given; enter sequences are named default, the others pass null.
	 */
	static Sequence sequence(String name, Step... steps) {
		SequenceImpl sequence = new SequenceImpl();
		sequence.setName(name);
		for (Step step : steps) {
			sequence.getSteps().add(step);
		}
		return sequence;
	}

	/**
	 * Wraps a step, here always a sequence, so it can run as one step of another sequence.
	 */
	static Step call(Step step) {
		CallImpl call = new CallImpl();
		call.setStep(step);
		return call;
	}

	/**
	 * Wraps an expression, such as an assignment, a raise or an operation call, so it can stand as
	 * a step.
	 */
	static Step execution(Expression statement) {
		ExecutionImpl execution = new ExecutionImpl();
		execution.setStatement(statement);
		return execution;
	}
}
