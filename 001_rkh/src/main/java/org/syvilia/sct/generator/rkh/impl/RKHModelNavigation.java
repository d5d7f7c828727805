/*
 * Answers questions about a statechart model by walking its EMF containment tree. List queries run
 * `eAllContents` or `EcoreUtil2.getAllContents` over a chart, state, scope or transition list,
 * filter by type or predicate, and copy the hits into a new list in tree order. Single-element
 * queries do one of two things: they climb `eContainer` until a given type appears, or they take
 * the first matching entry in a composite state's first region. Several queries build on others:
 * `getAllStates` fixes the order for the state-based lists, and `getAllOutgoingTimeEvents` feeds
 * both `getTimeEventSources` and `getTimeEventTargets`. Nothing is cached, so every call re-walks
 * the model and sees its current contents.
 */
package org.syvilia.sct.generator.rkh.impl;

import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.syvilia.sct.model.sgraph.Choice;
import org.syvilia.sct.model.sgraph.CompositeElement;
import org.syvilia.sct.model.sgraph.Effect;
import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.FinalState;
import org.syvilia.sct.model.sgraph.Reaction;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.stext.stext.EntryEvent;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.ExitEvent;
import org.syvilia.sct.model.stext.stext.Guard;
import org.syvilia.sct.model.stext.stext.LocalReaction;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.RegularEventSpec;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;

/**
 * Holds no fields. Every method works only from its argument and the model reachable from it, so
 * calls can be made in any order and repeated with the same result while the model is unchanged.
 */
public class RKHModelNavigation {
	/**
	 * `eAllContents` walks the whole tree below the chart, depth first and parent before children,
	 * but not the chart itself. Transitions in nested regions are therefore included, in the order
	 * the walk meets them.
	 */
	public List<Transition> getAllTransitions(final Statechart it) {
		return IteratorExtensions.<Transition>toList(Iterators.<Transition>filter(it.eAllContents(), Transition.class));
	}
	
	/**
	 * Finds local reactions at any depth, including those declared in chart scopes and in state
	 * scopes, not just those of top-level states.
	 */
	public List<LocalReaction> getAllLocalReactions(final Statechart it) {
		return IteratorExtensions.<LocalReaction>toList(Iterators.<LocalReaction>filter(it.eAllContents(), LocalReaction.class));
	}
	
	/**
	 * Returns the trigger's own event list rather than a copy. Returns null both when the
	 * transition has no trigger and when the trigger is not a `ReactionTrigger`.
	 */
	public EList<EventSpec> getTriggeringEventsFromTransition(final Transition it) {
		EList<EventSpec> _xblockexpression = null;
		{
			Trigger _trigger = it.getTrigger();
			boolean _tripleNotEquals = (_trigger != null);
			if (_tripleNotEquals) {
				EList<EventSpec> _xifexpression = null;
				Trigger _trigger_1 = it.getTrigger();
				if ((_trigger_1 instanceof ReactionTrigger)) {
					Trigger _trigger_2 = it.getTrigger();
					_xifexpression = ((ReactionTrigger) _trigger_2).getTriggers();
				}
				_xblockexpression = _xifexpression;
			} else {
				_xblockexpression = null;
			}
		}
		return _xblockexpression;
	}
	
	/**
	 * Null has three causes: the transition has no trigger, the trigger is not a
	 * `ReactionTrigger`, or the `ReactionTrigger` has no guard. A caller cannot tell these cases
	 * apart from the result.
	 */
	public Guard getGuardFromTransition(final Transition it) {
		Guard _xblockexpression = null;
		{
			Trigger _trigger = it.getTrigger();
			boolean _tripleNotEquals = (_trigger != null);
			if (_tripleNotEquals) {
				Guard _xifexpression = null;
				Trigger _trigger_1 = it.getTrigger();
				if ((_trigger_1 instanceof ReactionTrigger)) {
					Trigger _trigger_2 = it.getTrigger();
					_xifexpression = ((ReactionTrigger) _trigger_2).getGuard();
				}
				_xblockexpression = _xifexpression;
			} else {
				_xblockexpression = null;
			}
		}
		return _xblockexpression;
	}
	
	/**
	 * Every `Choice` at any depth of the chart, in containment order.
	 */
	public List<Choice> getAllChoices(final Statechart it) {
		return IteratorExtensions.<Choice>toList(Iterators.<Choice>filter(it.eAllContents(), Choice.class));
	}
	
	/**
	 * Every `FinalState` at any depth of the chart, in containment order. This is unlike
	 * `getFinalState`, which looks at one region and keeps only top-level ones.
	 */
	public List<FinalState> getAllFinalStates(final Statechart it) {
		return IteratorExtensions.<FinalState>toList(Iterators.<FinalState>filter(it.eAllContents(), FinalState.class));
	}
	
	/**
	 * Keeps entries of either history kind and drops initial entries and any other kind. A chart
	 * with one shallow and one deep history entry yields both, in tree order.
	 */
	public List<Entry> getAllHistory(final Statechart it) {
		final Function1<Entry, Boolean> _function = new Function1<Entry, Boolean>() {
			public Boolean apply(final Entry it) {
				return Boolean.valueOf(((it.getKind() == EntryKind.SHALLOW_HISTORY) || (it.getKind() == EntryKind.DEEP_HISTORY)));
			}
		};
		return IteratorExtensions.<Entry>toList(IteratorExtensions.<Entry>filter(Iterators.<Entry>filter(it.eAllContents(), Entry.class), _function));
	}
	
	/**
	 * Its order, parent state before nested states and siblings in model order, is inherited by
	 * every list built from it: the entry and exit lists, guards, and the time-event lists.
	 */
	public List<State> getAllStates(final Statechart it) {
		return IteratorExtensions.<State>toList(Iterators.<State>filter(it.eAllContents(), State.class));
	}
	
	public List<EventDefinition> getAllEvents(final Statechart it) {
		return IteratorExtensions.<EventDefinition>toList(Iterators.<EventDefinition>filter(it.eAllContents(), EventDefinition.class));
	}
	
	/**
	 * The operations declared in the chart's scopes, which the application supplies.
	 */
	public List<OperationDefinition> getAllOperations(final Statechart it) {
		return IteratorExtensions.<OperationDefinition>toList(Iterators.<OperationDefinition>filter(it.eAllContents(), OperationDefinition.class));
	}
	
	/**
	 * The states that get an entry function, in getAllStates order.
	 */
	public List<State> getAllStatesWithEntryAction(final Statechart it) {
		// The predicate delegates to `getEntryActionRequired`, so a state with no entry reaction
		// still qualifies when it carries any time event on an outgoing transition or local
		// reaction.
		final Function1<State, Boolean> _function = new Function1<State, Boolean>() {
			public Boolean apply(final State it) {
				return Boolean.valueOf(RKHModelNavigation.this.getEntryActionRequired(it));
			}
		};
		return IterableExtensions.<State>toList(IterableExtensions.<State>filter(this.getAllStates(it), _function));
	}
	
	/**
	 * The states that get an exit function, in getAllStates order.
	 */
	public List<State> getAllStatesWithExitAction(final Statechart it) {
		// The predicate delegates to `getExitActionRequired`, which, like its entry counterpart,
		// also counts time events. A state with only a timed outgoing transition is listed here
		// too.
		final Function1<State, Boolean> _function = new Function1<State, Boolean>() {
			public Boolean apply(final State it) {
				return Boolean.valueOf(RKHModelNavigation.this.getExitActionRequired(it));
			}
		};
		return IterableExtensions.<State>toList(IterableExtensions.<State>filter(this.getAllStates(it), _function));
	}
	
	/**
	 * The effects that get a function: transition effects first, then event-triggered local
	 * reaction effects.
	 */
	public List<ReactionEffect> getAllEffects(final Statechart it) {
		// `concat` is lazy, but `toList` copies it at once. The local-reaction part is already
		// deduplicated by its own method, while the joined list is not checked again.
		return IterableExtensions.<ReactionEffect>toList(Iterables.<ReactionEffect>concat(this.getAllTransitionEffects(it), this.getAllEventTriggeredLocalReactionEffects(it)));
	}
	
	/**
	 * Walks each state's scopes separately and keeps one item per `EntryEvent` found. A state with
	 * two entry reactions contributes two items, and states without any contribute nothing.
	 */
	public List<EventSpec> getAllEntries(final Statechart it) {
		List<EventSpec> _xblockexpression = null;
		{
			List<EventSpec> allEntries = CollectionLiterals.<EventSpec>newArrayList();
			List<State> _allStates = this.getAllStates(it);
			for (final State state : _allStates) {
				TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(state.getScopes());
				Iterator<EntryEvent> _filter = Iterators.<EntryEvent>filter(_allContents, EntryEvent.class);
				List<EntryEvent> _list = IteratorExtensions.<EntryEvent>toList(_filter);
				allEntries.addAll(_list);
			}
			_xblockexpression = allEntries;
		}
		return _xblockexpression;
	}
	
	/**
	 * Adds one source per time-event spec. A state with two timed outgoing transitions appears
	 * twice, and a transition listing two time events adds its source twice. Position i here and
	 * in `getTimeEventTargets` refers to the same transition, because both iterate the same list
	 * in the same way.
	 */
	public ArrayList<Vertex> getTimeEventSources(final Statechart it) {
		ArrayList<Vertex> _xblockexpression = null;
		{
			ArrayList<Vertex> result = null;
			final ArrayList<Vertex> sources = CollectionLiterals.<Vertex>newArrayList();
			List<TimeEventSpec> _allOutgoingTimeEvents = this.getAllOutgoingTimeEvents(it);
			for (final TimeEventSpec timeEvent : _allOutgoingTimeEvents) {
				Transition transition = this.getTransitionFromTimeEvent(timeEvent);
				Vertex source = transition.getSource();
				sources.add(source);
			}
			result = sources;
			_xblockexpression = result;
		}
		return _xblockexpression;
	}
	
	/**
	 * Looks only at the chart's own scopes, not at states. It returns true at the first scope
	 * whose local reactions are triggered by a regular or time event, and false when there are no
	 * scopes or none match.
	 */
	public boolean internalEventRaised(final Statechart it) {
		boolean _xifexpression = false;
		boolean _isEmpty = it.getScopes().isEmpty();
		boolean _not = (!_isEmpty);
		if (_not) {
			boolean _xblockexpression = false;
			{
				EList<Scope> _scopes = it.getScopes();
				for (final Scope scope : _scopes) {
					boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(this.getAllRaisedInternalEvents(scope));
					boolean _not_1 = (!_isNullOrEmpty);
					if (_not_1) {
						return true;
					}
				}
				_xblockexpression = false;
			}
			_xifexpression = _xblockexpression;
		}
		return _xifexpression;
	}
	
	/**
	 * Mirrors `getTimeEventSources` but records the target vertex. Keeping both loops over
	 * `getAllOutgoingTimeEvents` is what keeps the two lists index-aligned.
	 */
	public ArrayList<Vertex> getTimeEventTargets(final Statechart it) {
		ArrayList<Vertex> _xblockexpression = null;
		{
			ArrayList<Vertex> result = null;
			final ArrayList<Vertex> targets = CollectionLiterals.<Vertex>newArrayList();
			List<TimeEventSpec> _allOutgoingTimeEvents = this.getAllOutgoingTimeEvents(it);
			for (final TimeEventSpec timeEvent : _allOutgoingTimeEvents) {
				Transition transition = this.getTransitionFromTimeEvent(timeEvent);
				Vertex target = transition.getTarget();
				targets.add(target);
			}
			result = targets;
			_xblockexpression = result;
		}
		return _xblockexpression;
	}
	
	/**
	 * The climb starts at the spec's container and stops at the first `Transition` above it. The
	 * spec must lie inside a transition: a spec inside a local reaction reaches the root, where
	 * `eContainer` returns null, and the next step then throws a `NullPointerException`.
	 */
	public Transition getTransitionFromTimeEvent(final TimeEventSpec it) {
		EObject _xblockexpression = null;
		{
			EObject result = it.eContainer();
			while ((!(result instanceof Transition))) {
				EObject _eContainer = result.eContainer();
				result = _eContainer;
			}
			_xblockexpression = result;
		}
		return ((Transition) _xblockexpression);
	}
	
	/**
	 * `getAllContents` on a list visits every element and all of its descendants. This catches
	 * time events wherever they sit inside a transition or reaction. Transition specs come first,
	 * then local-reaction specs.
	 */
	public List<TimeEventSpec> getTimeEvents(final State it) {
		List<TimeEventSpec> _xblockexpression = null;
		{
			final List<TimeEventSpec> timeEvents = CollectionLiterals.<TimeEventSpec>newArrayList();
			EList<Transition> _outgoingTransitions = it.getOutgoingTransitions();
			TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(_outgoingTransitions);
			Iterator<TimeEventSpec> _filter = Iterators.<TimeEventSpec>filter(_allContents, TimeEventSpec.class);
			List<TimeEventSpec> _list = IteratorExtensions.<TimeEventSpec>toList(_filter);
			timeEvents.addAll(_list);
			EList<Reaction> _localReactions = it.getLocalReactions();
			TreeIterator<EObject> _allContents_1 = EcoreUtil2.getAllContents(_localReactions);
			Iterator<TimeEventSpec> _filter_1 = Iterators.<TimeEventSpec>filter(_allContents_1, TimeEventSpec.class);
			List<TimeEventSpec> _list_1 = IteratorExtensions.<TimeEventSpec>toList(_filter_1);
			timeEvents.addAll(_list_1);
			_xblockexpression = timeEvents;
		}
		return _xblockexpression;
	}
	
	/**
	 * The three sources are chained as lazy iterators, and `isNullOrEmpty` only asks for a first
	 * element. The scan therefore stops at the first hit: a state with an entry event never has
	 * its transitions walked. For example, a state whose only content is one timed outgoing
	 * transition returns true.
	 */
	public boolean getEntryActionRequired(final State it) {
		TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(it.getScopes());
		final Iterator<EntryEvent> entryEvents = Iterators.<EntryEvent>filter(_allContents, EntryEvent.class);
		EList<Transition> _outgoingTransitions = it.getOutgoingTransitions();
		TreeIterator<EObject> _allContents_1 = EcoreUtil2.getAllContents(_outgoingTransitions);
		final Iterator<TimeEventSpec> outgoingTimeEvents = Iterators.<TimeEventSpec>filter(_allContents_1, TimeEventSpec.class);
		Iterator<EventSpec> _concat = Iterators.<EventSpec>concat(entryEvents, outgoingTimeEvents);
		EList<Reaction> _localReactions = it.getLocalReactions();
		TreeIterator<EObject> _allContents_2 = EcoreUtil2.getAllContents(_localReactions);
		final Iterator<TimeEventSpec> localTimeEvents = Iterators.<TimeEventSpec>filter(_allContents_2, TimeEventSpec.class);
		Iterator<EventSpec> _concat_1 = Iterators.<EventSpec>concat(_concat, localTimeEvents);
		boolean _isNullOrEmpty = IteratorExtensions.<EventSpec>isNullOrEmpty(_concat_1);
		return (!_isNullOrEmpty);
	}
	
	/**
	 * Same scan as `getEntryActionRequired` with `ExitEvent` in place of `EntryEvent`. The
	 * time-event parts are identical, so any state with a time event needs both an entry and an
	 * exit action.
	 */
	public boolean getExitActionRequired(final State it) {
		TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(it.getScopes());
		final Iterator<ExitEvent> exitEvents = Iterators.<ExitEvent>filter(_allContents, ExitEvent.class);
		EList<Transition> _outgoingTransitions = it.getOutgoingTransitions();
		TreeIterator<EObject> _allContents_1 = EcoreUtil2.getAllContents(_outgoingTransitions);
		final Iterator<TimeEventSpec> outgoingTimeEvents = Iterators.<TimeEventSpec>filter(_allContents_1, TimeEventSpec.class);
		Iterator<EventSpec> _concat = Iterators.<EventSpec>concat(exitEvents, outgoingTimeEvents);
		EList<Reaction> _localReactions = it.getLocalReactions();
		TreeIterator<EObject> _allContents_2 = EcoreUtil2.getAllContents(_localReactions);
		final Iterator<TimeEventSpec> localTimeEvents = Iterators.<TimeEventSpec>filter(_allContents_2, TimeEventSpec.class);
		Iterator<EventSpec> _concat_1 = Iterators.<EventSpec>concat(_concat, localTimeEvents);
		boolean _isNullOrEmpty = IteratorExtensions.<EventSpec>isNullOrEmpty(_concat_1);
		return (!_isNullOrEmpty);
	}
	
	/**
	 * Same check as the chart overload, applied to the state's own scopes. A state without scopes
	 * gives false without looping.
	 */
	public boolean internalEventRaised(final State it) {
		boolean _xifexpression = false;
		boolean _isEmpty = it.getScopes().isEmpty();
		boolean _not = (!_isEmpty);
		if (_not) {
			boolean _xblockexpression = false;
			{
				EList<Scope> _scopes = it.getScopes();
				for (final Scope scope : _scopes) {
					boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(this.getAllRaisedInternalEvents(scope));
					boolean _not_1 = (!_isNullOrEmpty);
					if (_not_1) {
						return true;
					}
				}
				_xblockexpression = false;
			}
			_xifexpression = _xblockexpression;
		}
		return _xifexpression;
	}
	
	/**
	 * Returns the state itself when an entry action is required, otherwise null. Callers can use
	 * the result as a present-or-absent value.
	 */
	public State getStateEntry(final State it) {
		State _xblockexpression = null;
		{
			boolean _entryActionRequired = this.getEntryActionRequired(it);
			if (_entryActionRequired) {
				return it;
			}
			_xblockexpression = null;
		}
		return _xblockexpression;
	}
	
	/**
	 * Exit counterpart of `getAllEntries`: one item per `ExitEvent` in each state's scopes, in
	 * `getAllStates` order.
	 */
	public List<ExitEvent> getAllExits(final Statechart it) {
		ArrayList<ExitEvent> allExits = CollectionLiterals.<ExitEvent>newArrayList();
		List<State> _allStates = this.getAllStates(it);
		for (final State state : _allStates) {
			TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(state.getScopes());
			Iterator<ExitEvent> _filter = Iterators.<ExitEvent>filter(_allContents, ExitEvent.class);
			List<ExitEvent> _list = IteratorExtensions.<ExitEvent>toList(_filter);
			allExits.addAll(_list);
		}
		return allExits;
	}
	
	/**
	 * Returns the state itself when `getExitActionRequired` holds, otherwise null.
	 */
	public State getStateExit(final State it) {
		State _xblockexpression = null;
		{
			boolean _exitActionRequired = this.getExitActionRequired(it);
			if (_exitActionRequired) {
				return it;
			}
			_xblockexpression = null;
		}
		return _xblockexpression;
	}
	
	/**
	 * Collects guards on transitions leaving states first, then those leaving choices. Transitions
	 * leaving entries or other vertex kinds add nothing. The deep walk picks up a guard anywhere
	 * inside a transition's tree.
	 */
	public List<Guard> getAllGuards(final Statechart it) {
		List<Guard> _xblockexpression = null;
		{
			ArrayList<Guard> allGuards = CollectionLiterals.<Guard>newArrayList();
			List<State> _allStates = this.getAllStates(it);
			for (final State state : _allStates) {
				EList<Transition> _outgoingTransitions = state.getOutgoingTransitions();
				TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(_outgoingTransitions);
				Iterator<Guard> _filter = Iterators.<Guard>filter(_allContents, Guard.class);
				List<Guard> _list = IteratorExtensions.<Guard>toList(_filter);
				allGuards.addAll(_list);
			}
			// Choices are searched in a second pass, so all choice guards follow all state guards
			// regardless of where each sits in the chart.
			List<Choice> _allChoices = this.getAllChoices(it);
			for (final Choice choice : _allChoices) {
				EList<Transition> _outgoingTransitions_1 = choice.getOutgoingTransitions();
				TreeIterator<EObject> _allContents_1 = EcoreUtil2.getAllContents(_outgoingTransitions_1);
				Iterator<Guard> _filter_1 = Iterators.<Guard>filter(_allContents_1, Guard.class);
				List<Guard> _list_1 = IteratorExtensions.<Guard>toList(_filter_1);
				allGuards.addAll(_list_1);
			}
			_xblockexpression = allGuards;
		}
		return _xblockexpression;
	}
	
	/**
	 * Searches only the initial entries of the element's own first region, not those of nested
	 * composite states. Transitions without an effect are dropped.
	 */
	public List<Effect> allInitialTransitionEffects(final CompositeElement it) {
		final Function1<Entry, Boolean> _function = new Function1<Entry, Boolean>() {
			public Boolean apply(final Entry it) {
				EntryKind _kind = it.getKind();
				return Boolean.valueOf((_kind == EntryKind.INITIAL));
			}
		};
		final Function1<Entry, EList<Transition>> _function_1 = new Function1<Entry, EList<Transition>>() {
			public EList<Transition> apply(final Entry it) {
				return it.getOutgoingTransitions();
			}
		};
		final Function1<Transition, Effect> _function_2 = new Function1<Transition, Effect>() {
			public Effect apply(final Transition it) {
				return it.getEffect();
			}
		};
		// `getRegions().get(0)` requires at least one region and throws
		// `IndexOutOfBoundsException` otherwise. Results follow entry order, then each entry's
		// transition order. Class filtering drops null transitions, and `filterNull` drops
		// transitions without effects.
		return IterableExtensions.<Effect>toList(IterableExtensions.<Effect>filterNull(IterableExtensions.map(Iterables.<Transition>filter(Iterables.<Transition>concat(IteratorExtensions.<EList<Transition>>toList(IteratorExtensions.<Entry, EList<Transition>>map(IteratorExtensions.<Entry>filter(Iterators.<Entry>filter(it.getRegions().get(0).getVertices().iterator(), Entry.class), _function), _function_1))), Transition.class), _function_2)));
	}
	
	/**
	 * Returns null for a simple state, for a composite state whose first region has no initial
	 * entry, and for an initial transition without effect. Only the first initial entry and its
	 * first outgoing transition are used. That entry must have at least one outgoing transition,
	 * or `get(0)` throws.
	 */
	public Effect getInitialTransitionEffect(final State it) {
		Effect _xblockexpression = null;
		{
			boolean _isComposite = it.isComposite();
			if (_isComposite) {
				Effect _xifexpression = null;
				final Function1<Entry, Boolean> _function = new Function1<Entry, Boolean>() {
					public Boolean apply(final Entry it) {
						EntryKind _kind = it.getKind();
						return Boolean.valueOf((_kind == EntryKind.INITIAL));
					}
				};
				// The filter is evaluated once here to test for emptiness and again below to fetch
				// the first match. Both walks see the same vertices in the same order, so the
				// element found matches the one tested.
				boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function));
				boolean _not = (!_isNullOrEmpty);
				if (_not) {
					final Function1<Entry, Boolean> _function_1 = new Function1<Entry, Boolean>() {
						public Boolean apply(final Entry it) {
							EntryKind _kind = it.getKind();
							return Boolean.valueOf((_kind == EntryKind.INITIAL));
						}
					};
					return ((Entry[])Conversions.unwrapArray(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function_1), Entry.class))[0].getOutgoingTransitions().get(0).getEffect();
				}
				_xblockexpression = _xifexpression;
			}
		}
		return _xblockexpression;
	}
	
	/**
	 * Same lookup as `getInitialTransitionEffect`, but yields the target vertex of the first
	 * initial entry's first transition. That target may be any vertex kind, not only a state. The
	 * result is null for simple states or when no initial entry exists.
	 */
	public Vertex getDefaultState(final State it) {
		Vertex _xblockexpression = null;
		{
			boolean _isComposite = it.isComposite();
			if (_isComposite) {
				Vertex _xifexpression = null;
				final Function1<Entry, Boolean> _function = new Function1<Entry, Boolean>() {
					public Boolean apply(final Entry it) {
						EntryKind _kind = it.getKind();
						return Boolean.valueOf((_kind == EntryKind.INITIAL));
					}
				};
				boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function));
				boolean _not = (!_isNullOrEmpty);
				if (_not) {
					final Function1<Entry, Boolean> _function_1 = new Function1<Entry, Boolean>() {
						public Boolean apply(final Entry it) {
							EntryKind _kind = it.getKind();
							return Boolean.valueOf((_kind == EntryKind.INITIAL));
						}
					};
					// `unwrapArray` copies the filtered matches into an array. Element 0 is the
					// first initial entry in region order, and the entry's first outgoing
					// transition then gives the default target.
					return ((Entry[])Conversions.unwrapArray(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function_1), Entry.class))[0].getOutgoingTransitions().get(0).getTarget();
				}
				_xblockexpression = _xifexpression;
			}
		}
		return _xblockexpression;
	}
	
	/**
	 * Treats every entry kind other than `INITIAL` as a history entry. Returns the target of its
	 * first outgoing transition, or null for a null entry, an initial entry, or a history entry
	 * without outgoing transitions.
	 */
	public Vertex getHistoryDefaultTarget(final Entry it) {
		Vertex _xifexpression = null;
		if (((it != null) && (it.getKind() != EntryKind.INITIAL))) {
			Vertex _xifexpression_1 = null;
			boolean _isEmpty = it.getOutgoingTransitions().isEmpty();
			boolean _not = (!_isEmpty);
			if (_not) {
				return it.getOutgoingTransitions().get(0).getTarget();
			}
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}
	
	/**
	 * Effect counterpart of `getHistoryDefaultTarget`, with the same null cases. It also returns
	 * null when the first outgoing transition exists but has no effect.
	 */
	public Effect getHistoryDefaultEffect(final Entry it) {
		Effect _xifexpression = null;
		if (((it != null) && (it.getKind() != EntryKind.INITIAL))) {
			Effect _xifexpression_1 = null;
			boolean _isEmpty = it.getOutgoingTransitions().isEmpty();
			boolean _not = (!_isEmpty);
			if (_not) {
				return it.getOutgoingTransitions().get(0).getEffect();
			}
			_xifexpression_1 = null;
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}
	
	/**
	 * Searches only the first region of a composite state. If that region holds a deep history
	 * entry followed by a shallow one, the shallow one is returned. Null comes back for simple
	 * states and when neither history kind is present.
	 */
	public Entry getHistory(final State it) {
		Entry _xblockexpression = null;
		{
			boolean _isComposite = it.isComposite();
			if (_isComposite) {
				// a shallow history entry is preferred over a deep history entry
				Entry _xifexpression = null;
				final Function1<Entry, Boolean> _function = new Function1<Entry, Boolean>() {
					public Boolean apply(final Entry it) {
						EntryKind _kind = it.getKind();
						return Boolean.valueOf((_kind == EntryKind.SHALLOW_HISTORY));
					}
				};
				boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function));
				boolean _not = (!_isNullOrEmpty);
				if (_not) {
					final Function1<Entry, Boolean> _function_1 = new Function1<Entry, Boolean>() {
						public Boolean apply(final Entry it) {
							EntryKind _kind = it.getKind();
							return Boolean.valueOf((_kind == EntryKind.SHALLOW_HISTORY));
						}
					};
					return ((Entry[])Conversions.unwrapArray(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function_1), Entry.class))[0];
				}
				// The deep-history search runs only after the shallow search found nothing,
				// because the shallow branch returns early.
				Entry _xifexpression_1 = null;
				final Function1<Entry, Boolean> _function_2 = new Function1<Entry, Boolean>() {
					public Boolean apply(final Entry it) {
						EntryKind _kind = it.getKind();
						return Boolean.valueOf((_kind == EntryKind.DEEP_HISTORY));
					}
				};
				boolean _isNullOrEmpty_1 = IterableExtensions.isNullOrEmpty(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function_2));
				boolean _not_1 = (!_isNullOrEmpty_1);
				if (_not_1) {
					final Function1<Entry, Boolean> _function_3 = new Function1<Entry, Boolean>() {
						public Boolean apply(final Entry it) {
							EntryKind _kind = it.getKind();
							return Boolean.valueOf((_kind == EntryKind.DEEP_HISTORY));
						}
					};
					return ((Entry[])Conversions.unwrapArray(IterableExtensions.<Entry>filter(Iterables.<Entry>filter(it.getRegions().get(0).getVertices(), Entry.class), _function_3), Entry.class))[0];
				}
				_xifexpression_1 = null;
				_xifexpression = _xifexpression_1;
				_xblockexpression = _xifexpression;
			}
		}
		return _xblockexpression;
	}
	
	/**
	 * The climb starts at the container, so passing a `Statechart` itself never returns that
	 * chart. The element must sit somewhere below a `Statechart`, or the climb passes the root and
	 * throws on null.
	 */
	public Statechart getStatechart(final EObject it) {
		Statechart _xblockexpression = null;
		{
			EObject container = it.eContainer();
			while ((!(container instanceof Statechart))) {
				EObject _eContainer = container.eContainer();
				container = _eContainer;
			}
			_xblockexpression = (Statechart) container;
		}
		return _xblockexpression;
	}
	
	/**
	 * Looks only at direct members of the scope that are local reactions with a `ReactionTrigger`;
	 * class filtering also drops reactions without a trigger. Regular event specs are gathered in
	 * a first pass and time event specs in a second. A reaction listing a time event t before a
	 * regular event e therefore yields [e, t].
	 */
	public List<EventSpec> getAllRaisedInternalEvents(final Scope scope) {
		List<EventSpec> _xblockexpression = null;
		{
			final List<EventSpec> allInternalEvents = CollectionLiterals.<EventSpec>newArrayList();
			final Function1<LocalReaction, Trigger> _function = new Function1<LocalReaction, Trigger>() {
				public Trigger apply(final LocalReaction it) {
					return it.getTrigger();
				}
			};
			final Function1<ReactionTrigger, EList<EventSpec>> _function_1 = new Function1<ReactionTrigger, EList<EventSpec>>() {
				public EList<EventSpec> apply(final ReactionTrigger it) {
					return it.getTriggers();
				}
			};
			// Regular-event pass: collects the `RegularEventSpec` triggers of every local reaction
			// in the scope's member list.
			allInternalEvents.addAll(IterableExtensions.<RegularEventSpec>toList(Iterables.<RegularEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<LocalReaction>filter(scope.getMembers(), LocalReaction.class), _function), ReactionTrigger.class), _function_1)), RegularEventSpec.class)));
			final Function1<LocalReaction, Trigger> _function_2 = new Function1<LocalReaction, Trigger>() {
				public Trigger apply(final LocalReaction it) {
					return it.getTrigger();
				}
			};
			final Function1<ReactionTrigger, EList<EventSpec>> _function_3 = new Function1<ReactionTrigger, EList<EventSpec>>() {
				public EList<EventSpec> apply(final ReactionTrigger it) {
					return it.getTriggers();
				}
			};
			// Time-event pass over the same members. Other `EventSpec` kinds, neither regular nor
			// time, are never collected.
			allInternalEvents.addAll(IterableExtensions.<TimeEventSpec>toList(Iterables.<TimeEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<LocalReaction>filter(scope.getMembers(), LocalReaction.class), _function_2), ReactionTrigger.class), _function_3)), TimeEventSpec.class)));
			_xblockexpression = allInternalEvents;
		}
		return _xblockexpression;
	}
	
	/**
	 * Filtering by `ReactionEffect` already drops transitions without effects, because a null
	 * fails the class test. Effects of other types are dropped as well. Order is containment order
	 * of the transitions.
	 */
	public List<ReactionEffect> getAllTransitionEffects(final Statechart it) {
		final Function1<Transition, Effect> _function = new Function1<Transition, Effect>() {
			public Effect apply(final Transition it) {
				return it.getEffect();
			}
		};
		return IteratorExtensions.<ReactionEffect>toList(IteratorExtensions.<ReactionEffect>filterNull(Iterators.<ReactionEffect>filter(IteratorExtensions.<Transition, Effect>map(Iterators.<Transition>filter(it.eAllContents(), Transition.class), _function), ReactionEffect.class)));
	}
	
	/**
	 * Goes up two containers, from spec to trigger to reaction. Only specs whose grandparent is a
	 * LocalReaction survive, so specs on transitions drop out. A reaction listing two events, as
	 * in "a, b / x", adds its effect x once. Effects from regular events come first, then effects
	 * from time events.
	 */
	public List<ReactionEffect> getAllEventTriggeredLocalReactionEffects(final Statechart it) {
		List<ReactionEffect> _xblockexpression = null;
		{
			final List<ReactionEffect> allLocalReactionEffects = CollectionLiterals.<ReactionEffect>newArrayList();
			final Function1<RegularEventSpec, EObject> _function = new Function1<RegularEventSpec, EObject>() {
				public EObject apply(final RegularEventSpec it) {
					return it.eContainer();
				}
			};
			final Function1<EObject, EObject> _function_1 = new Function1<EObject, EObject>() {
				public EObject apply(final EObject it) {
					return it.eContainer();
				}
			};
			final Function1<LocalReaction, Effect> _function_2 = new Function1<LocalReaction, Effect>() {
				public Effect apply(final LocalReaction it) {
					return it.getEffect();
				}
			};
			// Regular-event pass. Class filtering after climbing two containers keeps only specs
			// whose grandparent is a `LocalReaction`. Time-event specs are handled in the next
			// pass.
			List<ReactionEffect> _list = IteratorExtensions.<ReactionEffect>toList(IteratorExtensions.<ReactionEffect>filterNull(Iterators.<ReactionEffect>filter(IteratorExtensions.<LocalReaction, Effect>map(Iterators.<LocalReaction>filter(IteratorExtensions.<EObject, EObject>map(IteratorExtensions.<RegularEventSpec, EObject>map(Iterators.<RegularEventSpec>filter(it.eAllContents(), RegularEventSpec.class), _function), _function_1), LocalReaction.class), _function_2), ReactionEffect.class)));
			allLocalReactionEffects.addAll(_list);
			final Function1<TimeEventSpec, EObject> _function_3 = new Function1<TimeEventSpec, EObject>() {
				public EObject apply(final TimeEventSpec it) {
					return it.eContainer();
				}
			};
			final Function1<EObject, EObject> _function_4 = new Function1<EObject, EObject>() {
				public EObject apply(final EObject it) {
					return it.eContainer();
				}
			};
			final Function1<LocalReaction, Effect> _function_5 = new Function1<LocalReaction, Effect>() {
				public Effect apply(final LocalReaction it) {
					return it.getEffect();
				}
			};
			List<ReactionEffect> _list_1 = IteratorExtensions.<ReactionEffect>toList(IteratorExtensions.<ReactionEffect>filterNull(Iterators.<ReactionEffect>filter(IteratorExtensions.<LocalReaction, Effect>map(Iterators.<LocalReaction>filter(IteratorExtensions.<EObject, EObject>map(IteratorExtensions.<TimeEventSpec, EObject>map(Iterators.<TimeEventSpec>filter(it.eAllContents(), TimeEventSpec.class), _function_3), _function_4), LocalReaction.class), _function_5), ReactionEffect.class)));
			allLocalReactionEffects.addAll(_list_1);
			// `toSet` keeps first-seen order. A reaction triggered by both a regular event and a
			// time event, with effect x, contributes x in both passes. After deduplication, x
			// stays at its position from the regular pass.
			_xblockexpression = IterableExtensions.<ReactionEffect>toList(IterableExtensions.<ReactionEffect>toSet(allLocalReactionEffects));
		}
		return _xblockexpression;
	}
	
	/**
	 * Runs `entryActionsExist` first so that `get(0)` is never called on an empty list. Returns
	 * the first `EntryEvent` in the state's scopes, or null when there is none.
	 */
	public EntryEvent getEntryEvent(final State it) {
		EntryEvent _xblockexpression = null;
		{
			EntryEvent entryEvent = null;
			boolean _entryActionsExist = this.entryActionsExist(it);
			if (_entryActionsExist) {
				TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(it.getScopes());
				Iterator<EntryEvent> _filter = Iterators.<EntryEvent>filter(_allContents, EntryEvent.class);
				List<EntryEvent> _list = IteratorExtensions.<EntryEvent>toList(_filter);
				entryEvent = _list.get(0);
			}
			_xblockexpression = entryEvent;
		}
		return _xblockexpression;
	}
	
	/**
	 * Exit counterpart of `getEntryEvent`: the first `ExitEvent` in the state's scopes, or null.
	 * The existence check guards the `get(0)`.
	 */
	public ExitEvent getExitEvent(final State it) {
		ExitEvent _xblockexpression = null;
		{
			ExitEvent exitEvent = null;
			boolean _exitActionsExist = this.exitActionsExist(it);
			if (_exitActionsExist) {
				TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(it.getScopes());
				Iterator<ExitEvent> _filter = Iterators.<ExitEvent>filter(_allContents, ExitEvent.class);
				List<ExitEvent> _list = IteratorExtensions.<ExitEvent>toList(_filter);
				exitEvent = _list.get(0);
			}
			_xblockexpression = exitEvent;
		}
		return _xblockexpression;
	}
	
	/**
	 * Climbs from the guard's container to the nearest enclosing `Transition`. The guard must sit
	 * inside one; otherwise the climb passes the root and throws on null.
	 */
	public Transition getTransitionFromGuard(final Guard it) {
		Transition _xblockexpression = null;
		{
			Transition result = null;
			EObject container = it.eContainer();
			while ((!(container instanceof Transition))) {
				EObject _eContainer = container.eContainer();
				container = _eContainer;
			}
			result = ((Transition) container);
			_xblockexpression = result;
		}
		return _xblockexpression;
	}
	
	/**
	 * Returns the nearest `State` above the element, never the element itself. Passed a nested
	 * state, it yields the enclosing state. The element must have a `State` somewhere above it.
	 */
	public State getState(final EObject it) {
		State _xblockexpression = null;
		{
			State result = null;
			EObject container = it.eContainer();
			while ((!(container instanceof State))) {
				EObject _eContainer = container.eContainer();
				container = _eContainer;
			}
			result = ((State) container);
			_xblockexpression = result;
		}
		return _xblockexpression;
	}
	
	/**
	 * Climbs from the spec's container to the nearest enclosing `LocalReaction`. The spec must sit
	 * inside one, or the climb passes the root and throws on null.
	 */
	public LocalReaction getLocalReactionFromRaisedEvent(final EventSpec it) {
		EObject result = it.eContainer();
		while ((!(result instanceof LocalReaction))) {
			EObject _eContainer = result.eContainer();
			result = _eContainer;
		}
		return ((LocalReaction) result);
	}
	
	/**
	 * Looks only at the direct trigger lists of transitions leaving states. Transitions leaving
	 * choices or entries are not searched, and each transition is seen once, from its source.
	 * Order is state order, then transition order, then trigger order.
	 */
	public List<TimeEventSpec> getAllOutgoingTimeEvents(final Statechart it) {
		final Function1<State, EList<Transition>> _function = new Function1<State, EList<Transition>>() {
			public EList<Transition> apply(final State it) {
				return it.getOutgoingTransitions();
			}
		};
		final Function1<Transition, Trigger> _function_1 = new Function1<Transition, Trigger>() {
			public Trigger apply(final Transition it) {
				return it.getTrigger();
			}
		};
		final Function1<ReactionTrigger, EList<EventSpec>> _function_2 = new Function1<ReactionTrigger, EList<EventSpec>>() {
			public EList<EventSpec> apply(final ReactionTrigger it) {
				return it.getTriggers();
			}
		};
		return IterableExtensions.<TimeEventSpec>toList(Iterables.<TimeEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<Transition>filter(Iterables.<Transition>concat(ListExtensions.map(this.getAllStates(it), _function)), Transition.class), _function_1), ReactionTrigger.class), _function_2)), TimeEventSpec.class));
	}
	
	/**
	 * First part matches `getAllOutgoingTimeEvents`. It then adds the time events directly
	 * triggering each state's local reactions. Chart-level local reactions are not included, since
	 * only states are visited.
	 */
	public List<TimeEventSpec> getAllTimeEvents(final Statechart it) {
		List<TimeEventSpec> _xblockexpression = null;
		{
			final List<TimeEventSpec> allTimeEvents = CollectionLiterals.<TimeEventSpec>newArrayList();
			final Function1<State, EList<Transition>> _function = new Function1<State, EList<Transition>>() {
				public EList<Transition> apply(final State it) {
					return it.getOutgoingTransitions();
				}
			};
			final Function1<Transition, Trigger> _function_1 = new Function1<Transition, Trigger>() {
				public Trigger apply(final Transition it) {
					return it.getTrigger();
				}
			};
			final Function1<ReactionTrigger, EList<EventSpec>> _function_2 = new Function1<ReactionTrigger, EList<EventSpec>>() {
				public EList<EventSpec> apply(final ReactionTrigger it) {
					return it.getTriggers();
				}
			};
			allTimeEvents.addAll(IterableExtensions.<TimeEventSpec>toList(Iterables.<TimeEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<Transition>filter(Iterables.<Transition>concat(ListExtensions.map(this.getAllStates(it), _function)), Transition.class), _function_1), ReactionTrigger.class), _function_2)), TimeEventSpec.class)));
			final Function1<State, EList<Reaction>> _function_3 = new Function1<State, EList<Reaction>>() {
				public EList<Reaction> apply(final State it) {
					return it.getLocalReactions();
				}
			};
			final Function1<LocalReaction, Trigger> _function_4 = new Function1<LocalReaction, Trigger>() {
				public Trigger apply(final LocalReaction it) {
					return it.getTrigger();
				}
			};
			final Function1<ReactionTrigger, EList<EventSpec>> _function_5 = new Function1<ReactionTrigger, EList<EventSpec>>() {
				public EList<EventSpec> apply(final ReactionTrigger it) {
					return it.getTriggers();
				}
			};
			allTimeEvents.addAll(IterableExtensions.<TimeEventSpec>toList(Iterables.<TimeEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<LocalReaction>filter(Iterables.<Reaction>concat(ListExtensions.map(this.getAllStates(it), _function_3)), LocalReaction.class), _function_4), ReactionTrigger.class), _function_5)), TimeEventSpec.class)));
			_xblockexpression = allTimeEvents;
		}
		return _xblockexpression;
	}
	
	/**
	 * Collects time events by the transitions' targets instead of their sources. A timed
	 * transition between two states appears both here and in `getAllOutgoingTimeEvents`.
	 */
	public List<TimeEventSpec> getAllIncomingTimeEvents(final Statechart it) {
		final Function1<State, EList<Transition>> _function = new Function1<State, EList<Transition>>() {
			public EList<Transition> apply(final State it) {
				return it.getIncomingTransitions();
			}
		};
		final Function1<Transition, Trigger> _function_1 = new Function1<Transition, Trigger>() {
			public Trigger apply(final Transition it) {
				return it.getTrigger();
			}
		};
		final Function1<ReactionTrigger, EList<EventSpec>> _function_2 = new Function1<ReactionTrigger, EList<EventSpec>>() {
			public EList<EventSpec> apply(final ReactionTrigger it) {
				return it.getTriggers();
			}
		};
		return IterableExtensions.<TimeEventSpec>toList(Iterables.<TimeEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<Transition>filter(Iterables.<Transition>concat(ListExtensions.map(this.getAllStates(it), _function)), Transition.class), _function_1), ReactionTrigger.class), _function_2)), TimeEventSpec.class));
	}
	
	/**
	 * Time events on the direct trigger lists of this state's outgoing transitions.
	 */
	public List<TimeEventSpec> getOutgoingTimeEvents(final State it) {
		return this.getTimeEventSpec(it.getOutgoingTransitions());
	}
	
	/**
	 * Time events on the direct trigger lists of this state's incoming transitions.
	 */
	public List<TimeEventSpec> getIncomingTimeEvents(final State it) {
		return this.getTimeEventSpec(it.getIncomingTransitions());
	}
	
	/**
	 * Shared step for the per-state queries: transition, then `ReactionTrigger`, then trigger
	 * list, then `TimeEventSpec`. Class filtering drops missing transitions and non-reaction
	 * triggers. Guard expressions and effects are not searched here.
	 */
	public List<TimeEventSpec> getTimeEventSpec(final EList<Transition> it) {
		final Function1<Transition, Trigger> _function = new Function1<Transition, Trigger>() {
			public Trigger apply(final Transition it) {
				return it.getTrigger();
			}
		};
		final Function1<ReactionTrigger, EList<EventSpec>> _function_1 = new Function1<ReactionTrigger, EList<EventSpec>>() {
			public EList<EventSpec> apply(final ReactionTrigger it) {
				return it.getTriggers();
			}
		};
		return IterableExtensions.<TimeEventSpec>toList(Iterables.<TimeEventSpec>filter(Iterables.<EventSpec>concat(IterableExtensions.map(Iterables.<ReactionTrigger>filter(IterableExtensions.map(Iterables.<Transition>filter(it, Transition.class), _function), ReactionTrigger.class), _function_1)), TimeEventSpec.class));
	}
	
	public FinalState getFinalState(final Region it) {
		{
			// only final states of a region that belongs directly to the statechart
			final Function1<FinalState, Boolean> _function = new Function1<FinalState, Boolean>() {
				public Boolean apply(final FinalState it) {
					// For a vertex of `it`, `eContainer()` is the region and its container is
					// whatever owns the region. Every candidate comes from the same region, so the
					// test passes for all of them or for none.
					EObject _eContainer = it.eContainer().eContainer();
					return Boolean.valueOf((_eContainer instanceof Statechart));
				}
			};
			final Iterable<FinalState> finalStates = IterableExtensions.<FinalState>filter(IterableExtensions.<FinalState>toList(Iterables.<FinalState>filter(it.getVertices(), FinalState.class)), _function);
			boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(finalStates);
			if (_isNullOrEmpty) {
				return null;
			}
			// Returns the first final state in vertex order; any further final states in the same
			// region are ignored.
			return ((FinalState[])Conversions.unwrapArray(finalStates, FinalState.class))[0];
		}
	}
	
	/**
	 * Lazy check: true as soon as one `EntryEvent` appears in the state's scopes. `getEntryEvent`
	 * relies on it before indexing.
	 */
	protected boolean entryActionsExist(final State it) {
		TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(it.getScopes());
		Iterator<EntryEvent> _filter = Iterators.<EntryEvent>filter(_allContents, EntryEvent.class);
		return !IteratorExtensions.<EntryEvent>isNullOrEmpty(_filter);
	}
	
	/**
	 * Lazy check: true as soon as one `ExitEvent` appears in the state's scopes. `getExitEvent`
	 * relies on it before indexing.
	 */
	protected boolean exitActionsExist(final State it) {
		TreeIterator<EObject> _allContents = EcoreUtil2.getAllContents(it.getScopes());
		Iterator<ExitEvent> _filter = Iterators.<ExitEvent>filter(_allContents, ExitEvent.class);
		return !IteratorExtensions.<ExitEvent>isNullOrEmpty(_filter);
	}
}
