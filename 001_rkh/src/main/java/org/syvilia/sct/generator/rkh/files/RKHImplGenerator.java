/*
 * Turns a statechart model into the text of a C implementation file for the RKH framework, built
 * up in one StringConcatenation. implementation writes a fixed banner and the include lines, then
 * calls the section builders in a fixed order: basic states, composite states, transition tables,
 * choice states, branch tables, final state and the active object. Rows of both state transition
 * tables and choice branch tables go through transitionRegistration, which picks a macro by
 * TransitionKind. Most names come from the injected naming service and model lookups from the
 * navigation helper, and the class keeps no mutable state of its own between calls.
 */
package org.syvilia.sct.generator.rkh.files;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.sct.generator.rkh.impl.RKHModelNavigation;
import org.syvilia.sct.generator.rkh.impl.RKHNaming;
import org.syvilia.sct.generator.rkh.impl.RKHNamingService;
import org.syvilia.sct.model.sgraph.Choice;
import org.syvilia.sct.model.sgraph.Effect;
import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.FinalState;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.stext.stext.AlwaysEvent;
import org.syvilia.sct.model.stext.stext.DefaultTrigger;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.Guard;

/**
 * Generates the implementation file for a statechart.
 */
@SuppressWarnings("all")
public class RKHImplGenerator {
  @Inject
  @Extension
  protected RKHModelNavigation modelNavigation;
  
  /**
   * Injected naming service that turns model elements into the C identifiers, declaration names
   * and macro arguments written into the output.
   */
  @Inject
  @Extension
  protected RKHNamingService namingService;
  
  /**
   * Injected naming helper used only to build the file and header names for the banner and include
   * lines.
   */
  @Inject
  @Extension
  protected RKHNaming naming;
  
  /**
   * The different transition types.
   */
  protected enum TransitionKind {
    /**
     * Reaction inside a state to a raised internal event; its row carries an event but no target.
     */
    INTERNAL,
    /**
     * Event-triggered transition; its row carries event, guard, effect and target.
     */
    REGULAR,
    /**
     * Transition fired by an always event; its row has no event, only guard, effect and target.
     */
    ALWAYS,
    /**
     * Outgoing transition of a choice pseudostate; its row has a branch guard, effect and target.
     */
    BRANCH;
  }
  
  /**
   * Builds the whole file text. Section order matters to the C compiler: the state macros come
   * before the transition tables that refer to them, and the active object is created last with
   * the initial state's address. The two headers after rkhsma.h and signals.h are derived from the
   * chart name: the name is made an identifier, given a header suffix (and, for the second, the
   * act form first) and capitalised.
   */
  public CharSequence implementation(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*  \\file       ");
    String _c = StringExtensions.toFirstUpper(this.naming.c(this.namingService.asIdentifier(statechart.getName())));
    // Passing a space as the indentation means that if the generated name spans several lines,
    // each following line gets the same one-space prefix as the banner line.
    _builder.append(_c, " ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*  \\brief      Active object implementation.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/* -------------------------- Development history -------------------------- */");
    _builder.newLine();
    _builder.append("/*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/* -------------------------------- Authors -------------------------------- */");
    _builder.newLine();
    _builder.append("/*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/* --------------------------------- Notes --------------------------------- */");
    _builder.newLine();
    _builder.append("/* ----------------------------- Include files ----------------------------- */");
    _builder.newLine();
    _builder.append("#include \"rkhsma.h\"");
    _builder.newLine();
    _builder.append("#include \"signals.h\"");
    _builder.newLine();
    _builder.append("#include \"");
    String _h = this.naming.h(
      this.namingService.asIdentifier(statechart.getName()));
    String _firstUpper = StringExtensions.toFirstUpper(_h);
    _builder.append(_firstUpper);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.append("#include \"");
    String _h_1 = this.naming.h(
      this.naming.act(
        this.namingService.asIdentifier(statechart.getName())));
    String _firstUpper_1 = StringExtensions.toFirstUpper(_h_1);
    _builder.append(_firstUpper_1);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* ----------------------------- Local macros ------------------------------ */");
    _builder.newLine();
    _builder.append("/* ........................ States and pseudostates ........................ */");
    _builder.newLine();
    CharSequence _basicStates = this.basicStates(statechart);
    _builder.append(_basicStates);
    // newLineIfNotEmpty only ends the line when something was written on it, so an empty section
    // adds no line here; the plain newLine that follows still adds one blank line.
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _compositeStates = this.compositeStates(statechart);
    _builder.append(_compositeStates);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _transitions = this.transitions(statechart);
    _builder.append(_transitions);
    _builder.newLineIfNotEmpty();
    // Choice states are declared after the state transition tables but before their branch tables,
    // keeping the same list order that transitionsChoice uses.
    CharSequence _choicePseudostates = this.choicePseudostates(statechart);
    _builder.append(_choicePseudostates);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _transitionsChoice = this.transitionsChoice(statechart);
    _builder.append(_transitionsChoice);
    _builder.newLineIfNotEmpty();
    CharSequence _finalStates = this.finalStates(statechart);
    _builder.append(_finalStates);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* ............................. Active object ............................. */");
    _builder.newLine();
    CharSequence _activeObjects = this.activeObjects(statechart);
    _builder.append(_activeObjects);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* ------------------------------- Constants ------------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Local data types --------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Global variables --------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Local variables ---------------------------- */");
    _builder.newLine();
    _builder.append("/* ----------------------- Local function prototypes ----------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Local functions ---------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Global functions --------------------------- */");
    _builder.newLine();
    _builder.append("/* ------------------------------ End of file ------------------------------ */");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Generate basic states.
   */
  protected CharSequence basicStates(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    final Functions.Function1<State, Boolean> _function = new Functions.Function1<State, Boolean>() {
      @Override
      public Boolean apply(final State it) {
        // The filter is lazy; it is evaluated while the loop below iterates.
        return Boolean.valueOf(it.isSimple());
      }
    };
    Iterable<State> _filter = IterableExtensions.<State>filter(this.modelNavigation.getAllStates(statechart), _function);
    for (final State state : _filter) {
      {
        _builder.append("RKH_CREATE_BASIC_STATE(");
        CharSequence _stateName = this.namingService.getStateName(state);
        _builder.append(_stateName);
        _builder.append(", ");
        CharSequence _declarationEntryName = this.namingService.declarationEntryName(this.modelNavigation.getStateEntry(state));
        _builder.append(_declarationEntryName);
        _builder.append(", ");
        CharSequence _declarationExitName = this.namingService.declarationExitName(this.modelNavigation.getStateExit(state));
        _builder.append(_declarationExitName);
        _builder.append(", ");
        String _parentState = this.namingService.getParentState(state);
        _builder.append(_parentState);
        _builder.append(", NULL);");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Generate composite states.
   */
  protected CharSequence compositeStates(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    final Functions.Function1<State, Boolean> _function = new Functions.Function1<State, Boolean>() {
      @Override
      public Boolean apply(final State it) {
        return Boolean.valueOf(it.isComposite());
      }
    };
    // The filtered states are copied into a list before the loop; the loop body only reads it.
    List<State> _list = IterableExtensions.<State>toList(IterableExtensions.<State>filter(this.modelNavigation.getAllStates(statechart), _function));
    for (final State state : _list) {
      {
        final Entry history = this.modelNavigation.getHistory(state);
        // Objects.equal with null is true only for a null reference, so this is a plain null test
        // on the history entry.
        boolean _notEquals = (!Objects.equal(history, null));
        if (_notEquals) {
          _builder.append("RKH_CREATE_HISTORY_STORAGE(");
          CharSequence _stateName = this.namingService.getStateName(state);
          _builder.append(_stateName);
          _builder.append(");");
          _builder.newLineIfNotEmpty();
        }
        _builder.append("RKH_CREATE_COMP_REGION_STATE(");
        CharSequence _name = this.namingService.getStateName(state);
        _builder.append(_name);
        _builder.append(", ");
        CharSequence _declarationEntryName = this.namingService.declarationEntryName(this.modelNavigation.getStateEntry(state));
        _builder.append(_declarationEntryName);
        _builder.append(", ");
        CharSequence _declarationExitName = this.namingService.declarationExitName(this.modelNavigation.getStateExit(state));
        _builder.append(_declarationExitName);
        _builder.append(", ");
        String _parentState = this.namingService.getParentState(state);
        _builder.append(_parentState);
        _builder.append(", ");
        // The default substate is passed by address, built from its name by the naming service's
        // ampersand helper.
        CharSequence _ampersand = this.namingService.ampersand(
          this.namingService.getStateName(this.modelNavigation.getDefaultState(state)));
        _builder.append(_ampersand);
        _builder.append(", ");
        CharSequence _declarationName = this.namingService.declarationName(
          this.modelNavigation.getInitialTransitionEffect(state));
        _builder.append(_declarationName);
        _builder.append(", ");
        // The history-related arguments are always written, whether or not the state has history;
        // getHistoryType, getHistoryDefaultEffect, getHistoryDefaultTarget and setHistoryMem
        // receive whatever getHistory returned, including null.
        String _historyType = this.namingService.getHistoryType(this.modelNavigation.getHistory(state));
        _builder.append(_historyType);
        _builder.append(", NULL, ");
        CharSequence _declarationName_1 = this.namingService.declarationName(
          this.modelNavigation.getHistoryDefaultEffect(
            this.modelNavigation.getHistory(state)));
        _builder.append(_declarationName_1);
        _builder.append(", ");
        CharSequence _ampersand_1 = this.namingService.ampersand(
          this.namingService.getStateName(
            this.modelNavigation.getHistoryDefaultTarget(
              this.modelNavigation.getHistory(state))));
        _builder.append(_ampersand_1);
        _builder.append(", ");
        String _setHistoryMem = this.namingService.setHistoryMem(this.modelNavigation.getHistory(state));
        _builder.append(_setHistoryMem);
        _builder.append(");");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Generate choice pseudo states.
   */
  protected CharSequence choicePseudostates(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    List<Choice> _allChoices = this.modelNavigation.getAllChoices(statechart);
    for (final Choice choice : _allChoices) {
      _builder.append("RKH_CREATE_CHOICE_STATE(");
      CharSequence _stateName = this.namingService.getStateName(choice);
      _builder.append(_stateName);
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Generates final states.
   */
  protected CharSequence finalStates(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    FinalState _finalState = this.modelNavigation.getFinalState(statechart.getRegions().get(0));
    boolean _notEquals = (!Objects.equal(_finalState, null));
    if (_notEquals) {
      _builder.append("RKH_CREATE_FINAL_STATE(");
      // The final state is looked up a second time here rather than reusing the value tested
      // above; both calls use the same region.
      FinalState _finalState_1 = this.modelNavigation.getFinalState(statechart.getRegions().get(0));
      CharSequence _stateName = this.namingService.getStateName(_finalState_1);
      _builder.append(_stateName);
      // The final state macro's second argument is the literal RKH_NULL.
      _builder.append(", RKH_NULL);");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Generates the branch tables of the choice pseudo states.
   */
  protected CharSequence transitionsChoice(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    List<Choice> _allChoices = this.modelNavigation.getAllChoices(statechart);
    for (final Choice choice : _allChoices) {
      _builder.append("RKH_CREATE_BRANCH_TABLE(");
      CharSequence _stateName = this.namingService.getStateName(choice);
      _builder.append(_stateName);
      _builder.append(")");
      _builder.newLineIfNotEmpty();
      {
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(choice.getOutgoingTransitions());
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          CharSequence _choiceTransitions = this.choiceTransitions(choice);
          _builder.append(_choiceTransitions);
          _builder.newLineIfNotEmpty();
        }
      }
      _builder.append("RKH_END_BRANCH_TABLE");
      _builder.newLine();
      _builder.newLine();
    }
    return _builder;
  }
  
  /**
   * Generate macros for all transitions.
   */
  protected CharSequence transitions(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    List<State> _allStates = this.modelNavigation.getAllStates(statechart);
    for (final State state : _allStates) {
      _builder.append("RKH_CREATE_TRANS_TABLE(");
      CharSequence _stateName = this.namingService.getStateName(state);
      _builder.append(_stateName);
      _builder.append(")");
      _builder.newLineIfNotEmpty();
      {
        // This expands a short-circuit OR: internalEventRaised is consulted only when the state
        // has no outgoing transitions.
        boolean _or = false;
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(state.getOutgoingTransitions());
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          _or = true;
        } else {
          boolean _internalEventRaised = this.modelNavigation.internalEventRaised(state);
          _or = _internalEventRaised;
        }
        if (_or) {
          // Regular and always rows come first, then internal rows, so within a table the
          // event-driven transitions precede the internal reactions.
          CharSequence _regularTransitions = this.regularTransitions(state);
          _builder.append(_regularTransitions);
          _builder.newLineIfNotEmpty();
          CharSequence _internalTransitions = this.internalTransitions(state);
          _builder.append(_internalTransitions);
          _builder.newLineIfNotEmpty();
        }
      }
      _builder.append("RKH_END_TRANS_TABLE");
      _builder.newLine();
      _builder.newLine();
    }
    return _builder;
  }
  
  /**
   * A DefaultTrigger marks the else branch of a choice; any other trigger type, and null, gives
   * false.
   */
  protected boolean isElse(final Trigger t) {
    return (t instanceof DefaultTrigger);
  }
  
  /**
   * Generates macros for the outgoing transitions of a choice pseudo state.
   */
  protected CharSequence choiceTransitions(final Choice choice) {
    StringConcatenation _builder = new StringConcatenation();
    Transition elseTransition = null;
    // At this point the builder is empty, so this call adds nothing.
    _builder.newLineIfNotEmpty();
    {
      EList<Transition> _outgoingTransitions = choice.getOutgoingTransitions();
      for(final Transition transition : _outgoingTransitions) {
        {
          boolean _isElse = this.isElse(transition.getTrigger());
          if (_isElse) {
            String _xblockexpression = null;
            {
              elseTransition = transition;
              // Appending an empty string followed by newLineIfNotEmpty leaves the output
              // unchanged for the else transition; its row is produced after the loop.
              _xblockexpression = "";
            }
            _builder.append(_xblockexpression);
            _builder.newLineIfNotEmpty();
          } else {
            // Choice transitions are registered with no event; the guard found on the transition
            // goes to the branch-guard slot.
            String _transitionRegistration = this.transitionRegistration(
              null, 
              this.modelNavigation.getGuardFromTransition(transition), 
              transition.getEffect(), 
              transition.getTarget(), TransitionKind.BRANCH);
            _builder.append(_transitionRegistration);
            _builder.newLineIfNotEmpty();
          }
        }
      }
    }
    {
      boolean _notEquals = (!Objects.equal(elseTransition, null));
      if (_notEquals) {
        // The else row gets a null guard, so whatever getBranchGuardName returns for null becomes
        // its guard argument.
        String _transitionRegistration_1 = this.transitionRegistration(
          null, 
          null, 
          elseTransition.getEffect(), 
          elseTransition.getTarget(), TransitionKind.BRANCH);
        _builder.append(_transitionRegistration_1);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Generate macros for all internal transitions.
   */
  protected CharSequence internalTransitions(final State state) {
    StringConcatenation _builder = new StringConcatenation();
    EList<Scope> _scopes = state.getScopes();
    for (final Scope scope : _scopes) {
      List<EventSpec> _allRaisedInternalEvents = this.modelNavigation.getAllRaisedInternalEvents(scope);
      for (final EventSpec raisedEvent : _allRaisedInternalEvents) {
        String _transitionRegistration = this.transitionRegistration(
          raisedEvent, 
          null, 
          this.modelNavigation.getLocalReactionFromRaisedEvent(raisedEvent).getEffect(), 
          null, TransitionKind.INTERNAL);
        _builder.append(_transitionRegistration);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Generate macros for regular and always transitions.
   */
  protected CharSequence regularTransitions(final State state) {
    StringConcatenation _builder = new StringConcatenation();
    EList<Transition> _outgoingTransitions = state.getOutgoingTransitions();
    for (final Transition outgoingTransition : _outgoingTransitions) {
      {
        Trigger _trigger = outgoingTransition.getTrigger();
        boolean _notEquals = (!Objects.equal(_trigger, null));
        if (_notEquals) {
          {
            EList<EventSpec> _xifexpression = null;
            if ((outgoingTransition != null)) {
              _xifexpression = this.modelNavigation.getTriggeringEventsFromTransition(outgoingTransition);
            }
            final EList<EventSpec> triggeringEvents = _xifexpression;
            // Each event is classified separately by generateTransition, so always events and
            // ordinary events of the same transition can yield different macros.
            for(final EventSpec triggeringEvent : triggeringEvents) {
              String _generateTransition = this.generateTransition(triggeringEvent, outgoingTransition);
              _builder.append(_generateTransition);
              _builder.newLineIfNotEmpty();
            }
          }
        }
      }
    }
    return _builder;
  }
  
  /**
   * Chooses the transition kind from the event type: an AlwaysEvent becomes an ALWAYS row with no
   * event argument, anything else a REGULAR row carrying the event. Guard, effect and target come
   * from the transition in both cases.
   */
  public String generateTransition(final EventSpec triggeringEvent, final Transition outgoingTransition) {
    {
      if ((triggeringEvent instanceof AlwaysEvent)) {
        StringConcatenation _builder = new StringConcatenation();
        String _transitionRegistration = this.transitionRegistration(
          null, 
          this.modelNavigation.getGuardFromTransition(outgoingTransition), 
          outgoingTransition.getEffect(), 
          outgoingTransition.getTarget(), TransitionKind.ALWAYS);
        _builder.append(_transitionRegistration);
        return _builder.toString();
      } else {
        StringConcatenation _builder_1 = new StringConcatenation();
        String _transitionRegistration_1 = this.transitionRegistration(
          triggeringEvent, 
          this.modelNavigation.getGuardFromTransition(outgoingTransition), 
          outgoingTransition.getEffect(), 
          outgoingTransition.getTarget(), TransitionKind.REGULAR);
        _builder_1.append(_transitionRegistration_1);
        return _builder_1.toString();
      }
    }
  }
  
  /**
   * Generate a transition macro based on the transition type.
   * 
   * @param triggeringEvent The specification of the triggering event.
   * @param guard The guard specification.
   * @param effect The effects specification.
   * @param target The target state.
   * @param kind The transition kind.
   * 
   * @return The transition macro.
   */
  @SuppressWarnings("incomplete-switch")
  protected String transitionRegistration(final EventSpec triggeringEvent, final Guard guard, final Effect effect, final Vertex target, final TransitionKind kind) {
    // Each row starts with a tab and ends with "),", since rows are comma-separated entries
    // between the table's opening and closing macros. For a REGULAR transition whose event, guard,
    // effect and target names are E, G, F and S, the row reads a tab then RKH_TRREG(E, G, F, &S),.
    // Passing a tab as indentation to append keeps any multi-line name indented. A null kind skips
    // the switch and returns null.
    if (kind != null) {
      switch (kind) {
        case INTERNAL:
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("\t");
          _builder.append("RKH_TRINT(");
          CharSequence _eventName = this.namingService.getEventName(triggeringEvent);
          // INTERNAL rows have no target argument, since the reaction does not leave the state.
          _builder.append(_eventName, "\t");
          _builder.append(", ");
          CharSequence _declarationName = this.namingService.declarationName(guard);
          _builder.append(_declarationName, "\t");
          _builder.append(", ");
          CharSequence _declarationName_1 = this.namingService.declarationName(effect);
          _builder.append(_declarationName_1, "\t");
          _builder.append("),");
          return _builder.toString();
        case REGULAR:
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append("\t");
          _builder_1.append("RKH_TRREG(");
          CharSequence _eventName_1 = this.namingService.getEventName(triggeringEvent);
          _builder_1.append(_eventName_1, "\t");
          _builder_1.append(", ");
          CharSequence _declarationName_2 = this.namingService.declarationName(guard);
          _builder_1.append(_declarationName_2, "\t");
          _builder_1.append(", ");
          CharSequence _declarationName_3 = this.namingService.declarationName(effect);
          _builder_1.append(_declarationName_3, "\t");
          _builder_1.append(", &");
          CharSequence _stateName = this.namingService.getStateName(target);
          _builder_1.append(_stateName, "\t");
          _builder_1.append("),");
          return _builder_1.toString();
        case ALWAYS:
          StringConcatenation _builder_2 = new StringConcatenation();
          _builder_2.append("\t");
          // A completion row omits the event, matching ALWAYS transitions.
          _builder_2.append("RKH_TRCOMPLETION(");
          CharSequence _declarationName_4 = this.namingService.declarationName(guard);
          _builder_2.append(_declarationName_4, "\t");
          _builder_2.append(", ");
          CharSequence _declarationName_5 = this.namingService.declarationName(effect);
          _builder_2.append(_declarationName_5, "\t");
          _builder_2.append(", &");
          CharSequence _stateName_1 = this.namingService.getStateName(target);
          _builder_2.append(_stateName_1, "\t");
          _builder_2.append("),");
          return _builder_2.toString();
        case BRANCH:
          StringConcatenation _builder_3 = new StringConcatenation();
          _builder_3.append("\t");
          _builder_3.append("RKH_BRANCH(");
          // Branch rows use getBranchGuardName rather than declarationName for the guard, so a
          // null guard from an else branch goes through that method.
          String _branchGuardName = this.namingService.getBranchGuardName(guard);
          _builder_3.append(_branchGuardName, "\t");
          _builder_3.append(", ");
          CharSequence _declarationName_6 = this.namingService.declarationName(effect);
          _builder_3.append(_declarationName_6, "\t");
          _builder_3.append(", &");
          CharSequence _stateName_2 = this.namingService.getStateName(target);
          _builder_3.append(_stateName_2, "\t");
          _builder_3.append("),");
          return _builder_3.toString();
      }
    }
    return null;
  }
  
  /**
   * Generate macros for active objects.
   */
  protected CharSequence activeObjects(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("RKH_SMA_CREATE(");
    String _firstUpper = StringExtensions.toFirstUpper(statechart.getName());
    _builder.append(_firstUpper);
    _builder.append(", ");
    String _firstLower = StringExtensions.toFirstLower(statechart.getName());
    _builder.append(_firstLower);
    _builder.append(", ");
    // The priority text is supplied whole by the naming service.
    String _actObjPriority = this.namingService.getActObjPriority(statechart);
    _builder.append(_actObjPriority);
    _builder.append(", HCAL, &");
    // target of the first transition leaving the first entry of the top region
    CharSequence _stateName = this.namingService.getStateName(
      IterableExtensions.<Entry>toList(
        Iterables.<Entry>filter(statechart.getRegions().get(0).getVertices(), Entry.class)).get(0).getOutgoingTransitions().get(0).getTarget());
    _builder.append(_stateName);
    _builder.append(", ");
    // When the chart has no initial transition effect, declarationName receives null and its
    // result for null is written.
    CharSequence _declarationName = this.namingService.declarationName(
      this.getInitialTransitionEffect(statechart));
    _builder.append(_declarationName);
    _builder.append(", NULL);");
    _builder.newLineIfNotEmpty();
    // The pointer macro uses the same lowered chart name as the second RKH_SMA_CREATE argument, so
    // both refer to the same instance.
    _builder.append("RKH_SMA_DEF_PTR(");
    String _firstLower_1 = StringExtensions.toFirstLower(statechart.getName());
    _builder.append(_firstLower_1);
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Supplies the effect argument of RKH_SMA_CREATE, taking only the first entry when
   * allInitialTransitionEffects yields several.
   */
  protected Effect getInitialTransitionEffect(final Statechart statechart) {
    // Returns the effect of the chart's own initial transition, or null when there is none. The
    // lookup runs twice when the list is not empty.
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(this.modelNavigation.allInitialTransitionEffects(statechart));
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      return this.modelNavigation.allInitialTransitionEffects(statechart).get(0);
    } else {
      return null;
    }
  }
}
