/*
 * Builds the C identifiers and macro arguments that the RKH code generator emits for a statechart
 * model: vertex names, names for guard, action, entry and exit functions, names for events and
 * timer objects, history settings and parent-state references. The public dispatch methods at the
 * end pick a protected underscore overload by runtime type. Their instanceof checks run in a fixed
 * order and the first match wins. Most names join the statechart name with its first letter
 * upper-cased, vertex names from getStateName, and the element's index in a list returned by the
 * injected model navigation, so generated names depend on that list order. Absent elements map to
 * the NULL text of the injected naming helper. Several unresolved cases return descriptive text
 * instead of throwing.
 */
package org.syvilia.sct.generator.rkh.impl;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.types.Event;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sgraph.Choice;
import org.syvilia.sct.model.sgraph.Effect;
import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Exit;
import org.syvilia.sct.model.sgraph.FinalState;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Synchronization;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.stext.stext.AlwaysEvent;
import org.syvilia.sct.model.stext.stext.BuiltinEventSpec;
import org.syvilia.sct.model.stext.stext.EntryEvent;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.ExitEvent;
import org.syvilia.sct.model.stext.stext.Guard;
import org.syvilia.sct.model.stext.stext.LocalReaction;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.RegularEventSpec;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;

public class RKHNamingService {
	
	@Inject
	@Extension
	protected RKHExpressionsGenerator _rKHExpressionsGenerator;
	
	@Inject
	@Extension
	protected RKHNaming _rKHNaming;
	
	/**
	 * Replacement text that asIdentifier writes in place of each character that is not an ASCII
	 * letter or digit.
	 */
	private final String separator = "_";
	
	@Inject
	@Extension
	protected RKHModelNavigation _rKHModelNavigation;
	
	public String asIdentifier(final String value) {
		// The class is the intersection of not a-z, not A-Z and not 0-9, so each other character
		// becomes one underscore and the length is unchanged; "Wait state-1" becomes
		// "Wait_state_1". A null value throws NullPointerException.
		return value.replaceAll("[[^a-z]&&[^A-Z]&&[^0-9]]", separator);
	}
	
	/**
	 * Fallback for objects that match no specific overload: it returns a message with the runtime
	 * class instead of throwing, so the text reaches the generated output.
	 */
	protected CharSequence _functionShortName(final EObject it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("cannot get short function name for ");
		Class<? extends EObject> _class = it.getClass();
		_builder.append(_class);
		return _builder;
	}
	
	/**
	 * A transition effect gives source "To" target, then "Ext" and the transition's index in
	 * getAllTransitions, e.g. "IdleToRunExt3". A local-reaction effect repeats the state name
	 * around "To", then adds "Loc" and the reaction's index, e.g. "IdleToIdleLoc0". If the element
	 * is not in the list, indexOf returns -1 and "-1" becomes part of the name.
	 */
	protected CharSequence _functionShortName(final ReactionEffect it) {
		EObject _eContainer = it.eContainer();
		if ((_eContainer instanceof Transition)) {
			EObject _eContainer_1 = it.eContainer();
			final Transition transition = ((Transition) _eContainer_1);
			StringConcatenation _builder = new StringConcatenation();
			CharSequence _connection = this.connection(transition);
			_builder.append(_connection);
			_builder.append("Ext");
			// The index keeps names apart when several transitions join the same pair of vertices.
			int _indexOf = this._rKHModelNavigation.getAllTransitions(this._rKHModelNavigation.getStatechart(it)).indexOf(it.eContainer());
			_builder.append(_indexOf);
			return _builder.toString();
		} else {
			EObject _eContainer_2 = it.eContainer();
			if ((_eContainer_2 instanceof LocalReaction)) {
				EObject _eContainer_3 = it.eContainer();
				final State state = this._rKHModelNavigation.getState(((LocalReaction) _eContainer_3));
				StringConcatenation _builder_1 = new StringConcatenation();
				CharSequence _stateName = this.getStateName(state);
				_builder_1.append(_stateName);
				_builder_1.append("To");
				CharSequence _stateName_1 = this.getStateName(state);
				_builder_1.append(_stateName_1);
				_builder_1.append("Loc");
				int _indexOf_1 = this._rKHModelNavigation.getAllLocalReactions(this._rKHModelNavigation.getStatechart(it)).indexOf(it.eContainer());
				_builder_1.append(_indexOf_1);
				return _builder_1.toString();
			} else {
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("cannot get short function name for ");
				Class<? extends ReactionEffect> _class = it.getClass();
				_builder_2.append(_class);
				return _builder_2.toString();
			}
		}
	}
	
	/**
	 * A guard two containers below a transition is named "isCond", then source "To" target, then a
	 * transition index, e.g. "isCondIdleToRun3". Any other placement returns a message text.
	 */
	protected CharSequence _functionShortName(final Guard it) {
		final List<Transition> allTransitions = this._rKHModelNavigation.getAllTransitions(this._rKHModelNavigation.getStatechart(it));
		EObject _eContainer = it.eContainer().eContainer();
		if ((_eContainer instanceof Transition)) {
			EObject _eContainer_1 = it.eContainer().eContainer();
			final Transition transition = ((Transition) _eContainer_1);
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("isCond");
			CharSequence _connection = this.connection(transition);
			_builder.append(_connection);
			// The index comes from the transition that getTransitionFromGuard returns, while the
			// vertex names above come from the container found by the cast.
			int _indexOf = allTransitions.indexOf(this._rKHModelNavigation.getTransitionFromGuard(it));
			_builder.append(_indexOf);
			return _builder.toString();
		}
		StringConcatenation _builder_1 = new StringConcatenation();
		_builder_1.append("cannot resolve guard name for ");
		Class<? extends Guard> _class = it.getClass();
		_builder_1.append(_class);
		return _builder_1.toString();
	}
	
	/**
	 * Both ends go through getStateName, so choices, entries and final states appear under their
	 * own naming rules; for an initial entry the source part is empty, which gives "ToIdle".
	 */
	public CharSequence connection(final Transition it) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _stateName = this.getStateName(it.getSource());
		_builder.append(_stateName);
		_builder.append("To");
		CharSequence _stateName_1 = this.getStateName(it.getTarget());
		_builder.append(_stateName_1);
		return _builder;
	}
	
	/**
	 * "en" plus the state name of the owning state, e.g. "enOn".
	 */
	protected CharSequence _functionShortName(final EntryEvent it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("en");
		CharSequence _stateName = this.getStateName(this._rKHModelNavigation.getState(it));
		_builder.append(_stateName);
		return _builder;
	}
	
	/**
	 * Uses the same "en" prefix as the entry-event overload, so for the same state it yields the
	 * same text.
	 */
	protected CharSequence _functionShortName(final TimeEventSpec it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("en");
		CharSequence _stateName = this.getStateName(this._rKHModelNavigation.getState(it));
		_builder.append(_stateName);
		return _builder;
	}
	
	/**
	 * "ex" plus the owning state's name, e.g. "exOn".
	 */
	protected CharSequence _functionShortName(final ExitEvent it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("ex");
		CharSequence _stateName = this.getStateName(this._rKHModelNavigation.getState(it));
		_builder.append(_stateName);
		return _builder;
	}
	
	/**
	 * Returns placeholder text with the class name instead of a usable identifier.
	 */
	protected CharSequence _functionShortName(final AlwaysEvent it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("TODO for ");
		Class<? extends AlwaysEvent> _class = it.getClass();
		_builder.append(_class);
		return _builder;
	}
	
	/**
	 * Each functionName overload puts the statechart name, first letter upper-cased, and "_" in
	 * front of the short name; statechart "blinky" with an entry event of state On gives
	 * "Blinky_enOn".
	 */
	protected CharSequence _functionName(final EventSpec it) {
		String _firstUpper = StringExtensions.toFirstUpper(this._rKHModelNavigation.getStatechart(it).getName());
		String _plus = (_firstUpper + "_");
		CharSequence _functionShortName = this.functionShortName(it);
		return (_plus + _functionShortName);
	}
	
	protected CharSequence _functionName(final EObject it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("cannot resolve function name for ");
		Class<? extends EObject> _class = it.getClass();
		_builder.append(_class);
		return _builder;
	}
	
	protected CharSequence _functionName(final Guard it) {
		String _firstUpper = StringExtensions.toFirstUpper(this._rKHModelNavigation.getStatechart(it).getName());
		String _plus = (_firstUpper + "_");
		CharSequence _functionShortName = this.functionShortName(it);
		return (_plus + _functionShortName);
	}
	
	protected CharSequence _functionName(final Effect it) {
		String _firstUpper = StringExtensions.toFirstUpper(this._rKHModelNavigation.getStatechart(it).getName());
		String _plus = (_firstUpper + "_");
		CharSequence _functionShortName = this.functionShortName(it);
		return (_plus + _functionShortName);
	}
	
	/**
	 * Same pattern as functionName for an exit event, but built straight from the State, so no
	 * exit event object is needed.
	 */
	public CharSequence exitFunctionName(final State it) {
		String _firstUpper = StringExtensions.toFirstUpper(this._rKHModelNavigation.getStatechart(it).getName());
		String _plus = (_firstUpper + "_");
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("ex");
		CharSequence _stateName = this.getStateName(it);
		_builder.append(_stateName);
		return (_plus + _builder);
	}
	
	/**
	 * Entry counterpart of exitFunctionName: "Blinky_enOn" for state On in statechart "blinky".
	 */
	public CharSequence entryFunctionName(final State it) {
		String _firstUpper = StringExtensions.toFirstUpper(this._rKHModelNavigation.getStatechart(it).getName());
		String _plus = (_firstUpper + "_");
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("en");
		CharSequence _stateName = this.getStateName(it);
		_builder.append(_stateName);
		return (_plus + _builder);
	}
	
	/**
	 * A null state gives the NULL text, so callers can fill a declaration slot for a missing
	 * state.
	 */
	public CharSequence declarationEntryName(final State it) {
		CharSequence _xifexpression = null;
		if ((it != null)) {
			_xifexpression = this.entryFunctionName(it);
		} else {
			String _nULL = this._rKHNaming.NULL();
			_xifexpression = _nULL;
		}
		return _xifexpression;
	}
	
	public CharSequence declarationExitName(final State it) {
		CharSequence _xifexpression = null;
		if ((it != null)) {
			_xifexpression = this.exitFunctionName(it);
		} else {
			String _nULL = this._rKHNaming.NULL();
			_xifexpression = _nULL;
		}
		return _xifexpression;
	}
	
	/**
	 * A non-null object with no matching functionName overload yields the fallback message rather
	 * than NULL.
	 */
	public CharSequence declarationName(final EObject it) {
		CharSequence _xifexpression = null;
		if ((it != null)) {
			_xifexpression = this.functionName(it);
		} else {
			String _nULL = this._rKHNaming.NULL();
			_xifexpression = _nULL;
		}
		return _xifexpression;
	}
	
	/**
	 * Only the first built-in event spec is named. A null or empty list gives the NULL text.
	 */
	protected CharSequence _declarationEventName(final List<BuiltinEventSpec> it) {
		CharSequence _xifexpression = null;
		boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(it);
		boolean _not = (!_isNullOrEmpty);
		if (_not) {
			_xifexpression = this.functionName(it.get(0));
		} else {
			String _nULL = this._rKHNaming.NULL();
			_xifexpression = _nULL;
		}
		return _xifexpression;
	}
	
	/**
	 * Any single model object gives the NULL text here; only a List reaches the overload above.
	 */
	protected CharSequence _declarationEventName(final EObject it) {
		return this._rKHNaming.NULL();
	}
	
	/**
	 * Event specs that are neither regular nor time-based have no event name and map to NULL.
	 */
	protected CharSequence _getEventName(final EventSpec it) {
		return this._rKHNaming.NULL();
	}
	
	/**
	 * Embeds the object's toString in the message so the unresolved element can be spotted in the
	 * output.
	 */
	protected CharSequence _getEventName(final EObject it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("could not resolve event name for: ");
		_builder.append(it);
		return _builder;
	}
	
	/**
	 * The name is returned only when the event is an element reference to an EventDefinition. Any
	 * other expression or reference falls through to NULL.
	 */
	protected CharSequence _getEventName(final RegularEventSpec it) {
		String _xifexpression = null;
		Expression _event = it.getEvent();
		if ((_event instanceof ElementReferenceExpression)) {
			Expression _event_1 = it.getEvent();
			EObject _reference = ((ElementReferenceExpression) _event_1).getReference();
			if ((_reference instanceof EventDefinition)) {
				return ((EventDefinition) _reference).getName();
			}
		}
		String _nULL = this._rKHNaming.NULL();
		_xifexpression = _nULL;
		return _xifexpression;
	}
	
	/**
	 * getEventName, getTimeObjectName and getWaitTimeDefinition share the index in
	 * getAllTimeEvents, so the time event at index 2 gets "evTout2", "tmEvtObj2" and "WaitTime2".
	 */
	protected CharSequence _getEventName(final TimeEventSpec it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("evTout");
		int _indexOf = this._rKHModelNavigation.getAllTimeEvents(this._rKHModelNavigation.getStatechart(it)).indexOf(it);
		_builder.append(_indexOf);
		return _builder.toString();
	}
	
	public String getTimeObjectName(final TimeEventSpec it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("tmEvtObj");
		int _indexOf = this._rKHModelNavigation.getAllTimeEvents(this._rKHModelNavigation.getStatechart(it)).indexOf(it);
		_builder.append(_indexOf);
		return _builder.toString();
	}
	
	public String getWaitTimeDefinition(final TimeEventSpec it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("WaitTime");
		int _indexOf = this._rKHModelNavigation.getAllTimeEvents(this._rKHModelNavigation.getStatechart(it)).indexOf(it);
		_builder.append(_indexOf);
		return _builder.toString();
	}
	
	/**
	 * The wait time is the expression generator's code for the spec's value expression, not a
	 * precomputed number.
	 */
	public String getWaitTimeValue(final TimeEventSpec it) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _code = this._rKHExpressionsGenerator.code(it.getValue());
		_builder.append(_code);
		return _builder.toString();
	}
	
	/**
	 * The argument is ignored; every time event is reached through the same meVariable text.
	 */
	public String tmEvtAccess(final TimeEventSpec it) {
		return this._rKHNaming.meVariable();
	}
	
	/**
	 * compareTo returns 0 only for equal text, so only the exact NULL text is left without "&".
	 * "enOn" becomes "&enOn" and NULL stays NULL.
	 */
	public CharSequence ampersand(final CharSequence it) {
		CharSequence _xifexpression = null;
		int _compareTo = it.toString().compareTo(this._rKHNaming.NULL());
		boolean _tripleNotEquals = (_compareTo != 0);
		if (_tripleNotEquals) {
			_xifexpression = new StringBuilder("&").append(it).toString();
		} else {
			_xifexpression = it;
		}
		return _xifexpression;
	}
	
	/**
	 * A null guard stands for a branch without a condition and yields "ELSE". Otherwise the
	 * guard's full function name is used.
	 */
	public String getBranchGuardName(final Guard it) {
		String _xifexpression = null;
		if ((it == null)) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("ELSE");
			_xifexpression = _builder.toString();
		} else {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _declarationName = this.declarationName(it);
			_builder_1.append(_declarationName);
			_xifexpression = _builder_1.toString();
		}
		return _xifexpression;
	}
	
	/**
	 * Shallow history maps to RKH_SHISTORY and deep history to RKH_DHISTORY. A null entry and
	 * every other kind, initial included, give RKH_NO_HISTORY.
	 */
	public String getHistoryType(final Entry it) {
		String _xifexpression = null;
		if ((it == null)) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("RKH_NO_HISTORY");
			_xifexpression = _builder.toString();
		} else {
			String _xifexpression_1 = null;
			EntryKind _kind = it.getKind();
			boolean _equals = (_kind == EntryKind.SHALLOW_HISTORY);
			if (_equals) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("RKH_SHISTORY");
				_xifexpression_1 = _builder_1.toString();
			} else {
				String _xifexpression_2 = null;
				EntryKind _kind_1 = it.getKind();
				boolean _equals_1 = (_kind_1 == EntryKind.DEEP_HISTORY);
				if (_equals_1) {
					StringConcatenation _builder_2 = new StringConcatenation();
					_builder_2.append("RKH_DHISTORY");
					_xifexpression_2 = _builder_2.toString();
				} else {
					StringConcatenation _builder_3 = new StringConcatenation();
					_builder_3.append("RKH_NO_HISTORY");
					_xifexpression_2 = _builder_3.toString();
				}
				_xifexpression_1 = _xifexpression_2;
			}
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}
	
	public String setHistoryMem(final Entry it) {
		String _xifexpression = null;
		// Handled first because the condition below reads the entry's kind and containers.
		if ((it == null)) {
			String _nULL = this._rKHNaming.NULL();
			return _nULL;
		}
		// Storage is named only for a history entry whose container's container is a State.
		// Top-level history and non-history entries give the NULL text. The state is named as in
		// its RKH_CREATE_HISTORY_STORAGE line.
		if ((((it.getKind() == EntryKind.SHALLOW_HISTORY) || (it.getKind() == EntryKind.DEEP_HISTORY)) && ((it.eContainer().eContainer() instanceof State)))) {
			EObject _eContainer = it.eContainer().eContainer();
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("RKH_GET_HISTORY_STORAGE(");
			CharSequence _name = this.getStateName(((State) _eContainer));
			_builder.append(_name);
			_builder.append(")");
			_xifexpression = _builder.toString();
		} else {
			String _nULL_1 = this._rKHNaming.NULL();
			_xifexpression = _nULL_1;
		}
		return _xifexpression;
	}
	
	/**
	 * A state whose container's container is the Statechart is top-level and gets RKH_ROOT. Under
	 * another State it gets "&" plus that state's getStateName. Any other container also falls back
	 * to RKH_ROOT.
	 */
	public String getParentState(final State it) {
		String _xifexpression = null;
		EObject _eContainer = it.eContainer().eContainer();
		if ((_eContainer instanceof Statechart)) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("RKH_ROOT");
			_xifexpression = _builder.toString();
		} else {
			String _xifexpression_1 = null;
			EObject _eContainer_1 = it.eContainer().eContainer();
			if ((_eContainer_1 instanceof State)) {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append("&");
				CharSequence _name = this.getStateName(((State) _eContainer_1));
				_builder_1.append(_name);
				_xifexpression_1 = _builder_1.toString();
			} else {
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("RKH_ROOT");
				_xifexpression_1 = _builder_2.toString();
			}
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}
	
	/**
	 * Reached only through getStateName's null branch. The Void parameter lets a null target have
	 * its own overload.
	 */
	protected CharSequence _getStateName(final Void target) {
		return this._rKHNaming.NULL();
	}
	
	/**
	 * Vertex kinds without their own overload have no name and map to NULL.
	 */
	protected CharSequence _getStateName(final Vertex target) {
		return this._rKHNaming.NULL();
	}
	
	/**
	 * Choices have no model name, so they are numbered by their index in getAllChoices behind the
	 * statechart prefix, e.g. "Blinky_C0".
	 */
	protected CharSequence _getStateName(final Choice target) {
		String _xifexpression = null;
		if ((target != null)) {
			StringConcatenation _builder = new StringConcatenation();
			String _firstUpper = StringExtensions.toFirstUpper(this._rKHModelNavigation.getStatechart(target).getName());
			_builder.append(_firstUpper);
			_builder.append("_C");
			int _indexOf = this._rKHModelNavigation.getAllChoices(this._rKHModelNavigation.getStatechart(target)).indexOf(target);
			_builder.append(_indexOf);
			_xifexpression = _builder.toString();
		} else {
			String _nULL = this._rKHNaming.NULL();
			_xifexpression = _nULL;
		}
		return _xifexpression;
	}
	
	/**
	 * A named non-initial entry uses its name after asIdentifier. Initial and unnamed entries give
	 * an empty name, so they add nothing to a connection name.
	 */
	protected CharSequence _getStateName(final Entry target) {
		String _xifexpression = null;
		if (((target.getKind() != EntryKind.INITIAL) && (!StringExtensions.isNullOrEmpty(target.getName())))) {
			return this.asIdentifier(target.getName());
		} else {
			_xifexpression = "";
		}
		return _xifexpression;
	}
	
	/**
	 * Returns placeholder text starting with "//" instead of an identifier.
	 */
	protected CharSequence _getStateName(final Exit target) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("// TODO for Exit");
		return _builder;
	}
	
	protected CharSequence _getStateName(final Synchronization target) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("// TODO for Synchronaziation");
		return _builder;
	}
	
	/**
	 * In a top-level final state the statechart name gets "Final", e.g. "BlinkyFinal". Inside a
	 * state the parent's name gets "Final", e.g. "ActiveFinal". Any other container returns null.
	 */
	protected CharSequence _getStateName(final FinalState target) {
		EObject _eContainer = target.eContainer().eContainer();
		if ((_eContainer instanceof Statechart)) {
			StringConcatenation _builder = new StringConcatenation();
			String _firstUpper = StringExtensions.toFirstUpper(((Statechart)_eContainer).getName());
			_builder.append(_firstUpper);
			_builder.append("Final");
			return _builder.toString();
		} else {
			if ((_eContainer instanceof State)) {
				StringConcatenation _builder_1 = new StringConcatenation();
				CharSequence _name = this.getStateName(((State)_eContainer));
				_builder_1.append(_name);
				_builder_1.append("Final");
				return _builder_1.toString();
			}
		}
		return null;
	}
	
	/**
	 * The state's name after asIdentifier, or the NULL text when the state or its name is null.
	 * "Wait 1" and "Wait-1" both become "Wait_1".
	 */
	protected CharSequence _getStateName(final State target) {
		String _xifexpression = null;
		String _name = null;
		if (target!=null) {
			_name=target.getName();
		}
		String _asIdentifier = null;
		if (_name!=null) {
			_asIdentifier=this.asIdentifier(_name);
		}
		if (_asIdentifier != null) {
			_xifexpression = _asIdentifier;
		} else {
			String _nULL = this._rKHNaming.NULL();
			_xifexpression = _nULL;
		}
		return _xifexpression;
	}
	
	/**
	 * Event name plus "Obj". The name is used as it stands, without asIdentifier.
	 */
	public CharSequence getOutEventObject(final Event it) {
		StringConcatenation _builder = new StringConcatenation();
		String _name = it.getName();
		_builder.append(_name);
		_builder.append("Obj");
		return _builder;
	}
	
	/**
	 * Statechart name with its first letter upper-cased, plus "Prio", e.g. "BlinkyPrio".
	 */
	public String getActObjPriority(final Statechart it) {
		StringConcatenation _builder = new StringConcatenation();
		String _firstUpper = StringExtensions.toFirstUpper(it.getName());
		_builder.append(_firstUpper);
		_builder.append("Prio");
		return _builder.toString();
	}
	
	/**
	 * The order of the checks decides which overload an object matching several types receives.
	 * Other non-null objects get the fallback message, and null throws IllegalArgumentException.
	 */
	public CharSequence functionShortName(final EObject it) {
		if (it instanceof AlwaysEvent) {
			return _functionShortName((AlwaysEvent)it);
		} else if (it instanceof EntryEvent) {
			return _functionShortName((EntryEvent)it);
		} else if (it instanceof ExitEvent) {
			return _functionShortName((ExitEvent)it);
		} else if (it instanceof ReactionEffect) {
			return _functionShortName((ReactionEffect)it);
		} else if (it instanceof TimeEventSpec) {
			return _functionShortName((TimeEventSpec)it);
		} else if (it instanceof Guard) {
			return _functionShortName((Guard)it);
		} else if (it != null) {
			return _functionShortName(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
	
	/**
	 * Effect is tested first, then EventSpec, then Guard. Other non-null objects get the fallback
	 * message, and null throws.
	 */
	public CharSequence functionName(final EObject it) {
		if (it instanceof Effect) {
			return _functionName((Effect)it);
		} else if (it instanceof EventSpec) {
			return _functionName((EventSpec)it);
		} else if (it instanceof Guard) {
			return _functionName((Guard)it);
		} else if (it != null) {
			return _functionName(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
	
	/**
	 * Any List is cast to the built-in event list overload without checking its elements. Other
	 * EObjects give NULL, and anything else, null included, throws.
	 */
	public CharSequence declarationEventName(final Object it) {
		if (it instanceof List) {
			return _declarationEventName((List<BuiltinEventSpec>)it);
		} else if (it instanceof EObject) {
			return _declarationEventName((EObject)it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
	
	/**
	 * Regular and time event specs are tested before the general EventSpec case. Non-null objects
	 * of other types get a message, and null throws.
	 */
	public CharSequence getEventName(final EObject it) {
		if (it instanceof RegularEventSpec) {
			return _getEventName((RegularEventSpec)it);
		} else if (it instanceof TimeEventSpec) {
			return _getEventName((TimeEventSpec)it);
		} else if (it instanceof EventSpec) {
			return _getEventName((EventSpec)it);
		} else if (it != null) {
			return _getEventName(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
	
	/**
	 * A null target does not throw: it goes to the Void overload and yields the NULL text.
	 */
	public CharSequence getStateName(final Vertex target) {
		if (target instanceof Choice) {
			return _getStateName((Choice)target);
		} else if (target instanceof Entry) {
			return _getStateName((Entry)target);
		} else if (target instanceof Exit) {
			return _getStateName((Exit)target);
		} else if (target instanceof FinalState) {
			return _getStateName((FinalState)target);
		} else if (target instanceof State) {
			return _getStateName((State)target);
		} else if (target instanceof Synchronization) {
			return _getStateName((Synchronization)target);
		} else if (target != null) {
			return _getStateName(target);
		} else if (target == null) {
			return _getStateName((Void)null);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(target).toString());
		}
	}
}
