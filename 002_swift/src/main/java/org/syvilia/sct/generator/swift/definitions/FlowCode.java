package org.syvilia.sct.generator.swift.definitions;

import com.google.inject.Inject;

import java.util.Arrays;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.syvilia.base.expressions.expressions.AssignmentExpression;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Property;
import org.syvilia.sct.model.sexec.Call;
import org.syvilia.sct.model.sexec.Check;
import org.syvilia.sct.model.sexec.EnterState;
import org.syvilia.sct.model.sexec.Execution;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.ExitState;
import org.syvilia.sct.model.sexec.HistoryEntry;
import org.syvilia.sct.model.sexec.If;
import org.syvilia.sct.model.sexec.Method;
import org.syvilia.sct.model.sexec.Reaction;
import org.syvilia.sct.model.sexec.SaveHistory;
import org.syvilia.sct.model.sexec.ScheduleTimeEvent;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.StateCase;
import org.syvilia.sct.model.sexec.StateSwitch;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.TimeEvent;
import org.syvilia.sct.model.sexec.UnscheduleTimeEvent;
import org.syvilia.sct.model.sexec.extensions.SExecExtensions;

/**
 * Turns the steps of an execution flow into Swift statements. A step that is a function of its
 * own (a reaction's check or effect, a state's actions and sequences) is called by name wherever
 * another step refers to it; code of that step gives its body.
 */
public class FlowCode {

	@Inject
	@Extension
	private ExpressionCode expressionCode;

	@Inject
	@Extension
	private NamingService namingService;

	@Inject
	@Extension
	private SExecExtensions sExecExtensions;

	/** The step's comment as a Swift line comment, or nothing. */
	public CharSequence stepComment(final Step it) {
		String comment = it.getComment();
		return comment == null || comment.isEmpty() ? "" : "// " + comment;
	}

	protected CharSequence _code(final Sequence it) {
		StringConcatenation _builder = new StringConcatenation();
		for (final Step step : it.getSteps()) {
			_builder.append(code(step));
			_builder.newLineIfNotEmpty();
		}
		return _builder;
	}

	protected CharSequence _code(final Method it) {
		return code(it.getBody());
	}

	/** A check without a condition always holds. */
	protected CharSequence _code(final Check it) {
		return it.getCondition() == null ? "true" : expressionCode.code(it.getCondition());
	}

	/** A reaction's check is a function and is called; any other check is written in place. */
	protected CharSequence _code(final If it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("if ");
		if (it.getCheck().eContainer() instanceof Reaction) {
			_builder.append(namingService.functionName(it.getCheck()));
			_builder.append("()");
		} else {
			_builder.append(code(it.getCheck()).toString().trim());
		}
		_builder.append(" {");
		_builder.newLine();
		block(_builder, it.getThenStep(), "");
		_builder.append("}");
		if (it.getElseStep() != null) {
			_builder.append(" else {");
			_builder.newLine();
			block(_builder, it.getElseStep(), "");
			_builder.append("}");
		}
		return _builder;
	}

	protected CharSequence _code(final Call it) {
		return namingService.functionName(it.getStep()) + "()";
	}

	/** Constants get no setter, so an assignment to one (their initial value) writes nothing. */
	protected CharSequence _code(final Execution it) {
		Expression statement = it.getStatement();
		if (statement instanceof AssignmentExpression) {
			Declaration target = sExecExtensions.definition(((AssignmentExpression) statement).getVarRef());
			if (target instanceof Property && ((Property) target).isConst()) {
				return "";
			}
		}
		return expressionCode.code(statement);
	}

	/** nextStateIndex follows the slot that was entered or left. */
	protected CharSequence _code(final EnterState it) {
		int offset = it.getState().getStateVector().getOffset();
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("stateVector[" + offset + "] = State.");
		_builder.append(namingService.asEscapedIdentifier(namingService.stateName(it.getState())));
		_builder.newLineIfNotEmpty();
		_builder.append("nextStateIndex = " + offset);
		return _builder;
	}

	protected CharSequence _code(final ExitState it) {
		int offset = it.getState().getStateVector().getOffset();
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("stateVector[" + offset + "] = State.");
		_builder.append(namingService.getNullStateName());
		_builder.newLineIfNotEmpty();
		_builder.append("nextStateIndex = " + offset);
		return _builder;
	}

	/** A Swift switch must be exhaustive and no case may be empty: break fills both gaps. */
	protected CharSequence _code(final StateSwitch it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("switch ");
		_builder.append(it.isHistorical() ? "historyVector[" : "stateVector[");
		_builder.append(it.getStateVector().getOffset());
		_builder.append("] {");
		_builder.newLineIfNotEmpty();
		for (final StateCase stateCase : it.getCases()) {
			_builder.append("case .");
			_builder.append(namingService.asEscapedIdentifier(namingService.stateName(stateCase.getState())));
			_builder.append(":");
			_builder.newLineIfNotEmpty();
			block(_builder, stateCase.getStep(), "break");
		}
		_builder.append("default:");
		_builder.newLine();
		_builder.append("\tbreak");
		_builder.newLine();
		_builder.append("}");
		return _builder;
	}

	protected CharSequence _code(final SaveHistory it) {
		ExecutionState state = it.getState();
		return "historyVector[" + state.getHistoryVector().getOffset() + "] = stateVector["
				+ state.getStateVector().getOffset() + "]";
	}

	/** With a state saved in the history slot the history step runs, else the initial step. */
	protected CharSequence _code(final HistoryEntry it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("if historyVector[");
		_builder.append(it.getState().getHistoryVector().getOffset());
		_builder.append("] != State.");
		_builder.append(namingService.getNullStateName());
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		block(_builder, it.getHistoryStep(), "");
		_builder.append("} else {");
		_builder.newLine();
		block(_builder, it.getInitialStep(), "");
		_builder.append("}");
		return _builder;
	}

	/** The event's id is its index among the flow's time events, as in timeEvents[id]. */
	protected CharSequence _code(final ScheduleTimeEvent it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("timer!.setTimer(self, ");
		_builder.append(timeEventId(it.getTimeEvent()));
		_builder.append(", ");
		_builder.append(expressionCode.code(it.getTimeValue()));
		_builder.append(", ");
		_builder.append(it.getTimeEvent().isPeriodic());
		_builder.append(")");
		return _builder;
	}

	protected CharSequence _code(final UnscheduleTimeEvent it) {
		return "timer!.unsetTimer(self, " + timeEventId(it.getTimeEvent()) + ")";
	}

	private int timeEventId(final TimeEvent it) {
		return sExecExtensions.getTimeEvents(sExecExtensions.flow(it)).indexOf(it);
	}

	/** The step's code one tab in; where there is none, filler (an if's braces may stay empty, a case may not). */
	private void block(final StringConcatenation _builder, final Step step, final String filler) {
		String code = step == null ? "" : code(step).toString().trim();
		_builder.append("\t");
		_builder.append(code.isEmpty() ? filler : code, "\t");
		_builder.newLineIfNotEmpty();
	}

	public CharSequence code(final Step it) {
		if (it instanceof Method) {
			return _code((Method) it);
		} else if (it instanceof Sequence) {
			return _code((Sequence) it);
		} else if (it instanceof Check) {
			return _code((Check) it);
		} else if (it instanceof If) {
			return _code((If) it);
		} else if (it instanceof Call) {
			return _code((Call) it);
		} else if (it instanceof Execution) {
			return _code((Execution) it);
		} else if (it instanceof EnterState) {
			return _code((EnterState) it);
		} else if (it instanceof ExitState) {
			return _code((ExitState) it);
		} else if (it instanceof StateSwitch) {
			return _code((StateSwitch) it);
		} else if (it instanceof SaveHistory) {
			return _code((SaveHistory) it);
		} else if (it instanceof HistoryEntry) {
			return _code((HistoryEntry) it);
		} else if (it instanceof ScheduleTimeEvent) {
			return _code((ScheduleTimeEvent) it);
		} else if (it instanceof UnscheduleTimeEvent) {
			return _code((UnscheduleTimeEvent) it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(it).toString());
		}
	}
}
