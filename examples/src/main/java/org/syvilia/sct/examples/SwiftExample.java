package org.syvilia.sct.examples;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.parser.IEncodingProvider;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.BinaryOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.AssignmentExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.BinaryExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.LogicalRelationExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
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
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.EventRaisingExpressionImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.OperationDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/**
 * Runs the Swift generator as the tool would, on the execution flow of a lamp built in code, and
 * writes IStatemachine.swift, ILampStatemachine.swift and LampStatemachine.swift into the folder
 * given as the argument.
 */
public class SwiftExample {

	private static final ITypeSystem TYPES = new TypeSystem();

	public static void main(String[] args) {
		ExecutionFlow flow = lamp();
		GeneratorEntry entry = new GeneratorEntryImpl();
		entry.setLicenseText("Generated from the lamp example.");
		IGeneratorModule module = new SwiftGeneratorModule();
		Injector injector = Guice.createInjector(binder -> module.configure(entry, binder));
		// Without a registry and an encoding provider the file system access cannot pick the file's encoding.
		JavaIoFileSystemAccess fsa = new JavaIoFileSystemAccess(IResourceServiceProvider.Registry.INSTANCE,
				new IEncodingProvider.Runtime());
		fsa.setOutputPath(args[0]);
		injector.getInstance(IExecutionFlowGenerator.class).generate(flow, entry, fsa);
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
		flow.setStateVector(vector(0, 1));
		flow.setHistoryVector(vector(0, 1));
		InterfaceScopeImpl iface = new InterfaceScopeImpl();
		flow.getScopes().add(iface);
		EventDefinitionImpl toggle = event(iface, "toggle", Direction.IN);
		EventDefinitionImpl switched = event(iface, "switched", Direction.OUT);
		VariableDefinitionImpl brightness = new VariableDefinitionImpl();
		brightness.setName("brightness");
		brightness.setTypeSpecifier(type("integer"));
		iface.getMembers().add(brightness);
		OperationDefinitionImpl log = new OperationDefinitionImpl();
		log.setName("log");
		ParameterImpl value = new ParameterImpl();
		value.setName("value");
		value.setTypeSpecifier(type("integer"));
		log.getParameters().add(value);
		iface.getMembers().add(log);

		ExecutionStateImpl off = state(flow, "Off", null);
		ExecutionStateImpl on = state(flow, "On", null);
		on.setHistoryVector(vector(0, 1));
		ExecutionStateImpl dim = state(flow, "Dim", on);
		ExecutionStateImpl bright = state(flow, "Bright", on);
		TimeEventImpl timer = new TimeEventImpl();
		timer.setName("Dim_time_event_0");
		dim.getTimeEvents().add(timer);

		leaf(off);
		leaf(dim);
		leaf(bright);
		on.getEnterSequences().add(sequence("default", history(on, dim, bright)));
		on.setExitSequence(sequence(null, save(on), stateSwitch(on, false, dim, bright)));

		ElementReferenceExpressionImpl logCall = ref(log);
		logCall.getExpressions().add(ref(brightness));
		ScheduleTimeEventImpl schedule = new ScheduleTimeEventImpl();
		schedule.setTimeEvent(timer);
		schedule.setTimeValue(integer(500));
		dim.setEntryAction(sequence(null, execution(logCall), schedule));
		UnscheduleTimeEventImpl unschedule = new UnscheduleTimeEventImpl();
		unschedule.setTimeEvent(timer);
		dim.setExitAction(sequence(null, unschedule));
		dim.getEnterSequences().get(0).getSteps().add(0, call(dim.getEntryAction()));
		dim.getExitSequence().getSteps().add(call(dim.getExitAction()));

		BinaryExpressionImpl guard = new BinaryExpressionImpl();
		guard.setLeftOperand(ref(toggle));
		guard.setOperator(BinaryOperator.AND);
		guard.setRightOperand(relation(ref(brightness), RelationalOperator.SMALLER, integer(3)));
		EventRaisingExpressionImpl raise = new EventRaisingExpressionImpl();
		raise.setEvent(ref(switched));
		reaction(off, guard, call(off.getExitSequence()), execution(assign(brightness, AssignmentOperator.ADD_ASSIGN, integer(1))),
				execution(raise), call(on.getEnterSequences().get(0)));
		reaction(dim, ref(timer), call(dim.getExitSequence()), call(bright.getEnterSequences().get(0)));
		reaction(bright, ref(toggle), call(on.getExitSequence()), call(off.getEnterSequences().get(0)));

		flow.setInitSequence(sequence(null, execution(assign(brightness, AssignmentOperator.ASSIGN, integer(0)))));
		flow.getEnterSequences().add(sequence("default", call(off.getEnterSequences().get(0))));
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
		reaction.setName("tr" + state.getReactions().size());
		CheckImpl check = new CheckImpl();
		check.setCondition(guard);
		reaction.setCheck(check);
		reaction.setEffect(sequence(null, effect));
		state.getReactions().add(reaction);
		IfImpl ifReacts = new IfImpl();
		ifReacts.setCheck(check);
		ifReacts.setThenStep(call(reaction.getEffect()));
		MethodImpl react = new MethodImpl();
		ParameterImpl tryTransition = new ParameterImpl();
		tryTransition.setName("tryTransition");
		tryTransition.setTypeSpecifier(type("boolean"));
		react.getParameters().add(tryTransition);
		react.setBody(sequence(null, ifReacts));
		state.setReactMethod(react);
	}

	/** Back to the substate saved in the history slot, else into the first substate. */
	static Step history(ExecutionStateImpl composite, ExecutionStateImpl first, ExecutionStateImpl... subStates) {
		HistoryEntryImpl entry = new HistoryEntryImpl();
		entry.setState(composite);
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
			stateSwitch.setStateVector(((ExecutionFlow) states[0].eContainer()).getStateVector());
		} else {
			stateSwitch.setStateVector(historical ? composite.getHistoryVector() : composite.getStateVector());
		}
		for (ExecutionStateImpl state : states) {
			StateCaseImpl stateCase = new StateCaseImpl();
			stateCase.setState(state);
			ExecutionState target = composite == null && state.getSuperState() != null ? state.getSuperState() : state;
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
		flow.getStates().add(state);
		return state;
	}

	static StateVectorImpl vector(int offset, int size) {
		StateVectorImpl vector = new StateVectorImpl();
		vector.setOffset(offset);
		vector.setSize(size);
		return vector;
	}

	static Sequence sequence(String name, Step... steps) {
		SequenceImpl sequence = new SequenceImpl();
		sequence.setName(name);
		for (Step step : steps) {
			sequence.getSteps().add(step);
		}
		return sequence;
	}

	static Step call(Step step) {
		CallImpl call = new CallImpl();
		call.setStep(step);
		return call;
	}

	static Step execution(Expression statement) {
		ExecutionImpl execution = new ExecutionImpl();
		execution.setStatement(statement);
		return execution;
	}

	static EventDefinitionImpl event(InterfaceScopeImpl scope, String name, Direction direction) {
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		event.setDirection(direction);
		scope.getMembers().add(event);
		return event;
	}

	static TypeSpecifier type(String name) {
		TypeSpecifierImpl specifier = new TypeSpecifierImpl();
		specifier.setType(TYPES.getType(name));
		return specifier;
	}

	static ElementReferenceExpressionImpl ref(Declaration declaration) {
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(declaration);
		return ref;
	}

	static Expression integer(int value) {
		IntLiteralImpl literal = new IntLiteralImpl();
		literal.setValue(value);
		PrimitiveValueExpressionImpl expression = new PrimitiveValueExpressionImpl();
		expression.setValue(literal);
		return expression;
	}

	static Expression relation(Expression left, Enumerator operator, Expression right) {
		LogicalRelationExpressionImpl relation = new LogicalRelationExpressionImpl();
		relation.setLeftOperand(left);
		relation.setOperator(operator);
		relation.setRightOperand(right);
		return relation;
	}

	static Expression assign(Declaration target, AssignmentOperator operator, Expression value) {
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(ref(target));
		assignment.setOperator(operator);
		assignment.setExpression(value);
		return assignment;
	}
}
