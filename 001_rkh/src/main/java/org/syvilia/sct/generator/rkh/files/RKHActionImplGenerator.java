/*
 * Builds the text of a C source file that holds an RKH active object's action functions, generated
 * from a statechart model. `actionImplementation` is the entry point. It writes a fixed header,
 * include list and section banners, and fills each section by calling one helper that walks model
 * elements and returns its own `StringConcatenation`. Macro, timer and function names are rebuilt
 * from the same naming-service calls in each section, which is what makes a `#define` match its
 * later uses. `initStatemachine` is reached only through `getEffectActions`. Apart from the
 * injected services, the class keeps no state between calls.
 */
package org.syvilia.sct.generator.rkh.files;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.inject.Inject;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Event;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Property;
import org.syvilia.sct.generator.rkh.impl.RKHExpressionsGenerator;
import org.syvilia.sct.generator.rkh.impl.RKHExtensions;
import org.syvilia.sct.generator.rkh.impl.RKHModelNavigation;
import org.syvilia.sct.generator.rkh.impl.RKHNaming;
import org.syvilia.sct.generator.rkh.impl.RKHNamingService;
import org.syvilia.sct.generator.rkh.impl.RKHTypeSystemAccess;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.stext.stext.EntryEvent;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.ExitEvent;
import org.syvilia.sct.model.stext.stext.Guard;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.InternalScope;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.StatechartScope;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;
import org.syvilia.sct.model.stext.stext.TimeEventType;

@SuppressWarnings("all")
public class RKHActionImplGenerator {
  /**
   * The helpers are filled in by Guice injection and are never assigned in this class. An instance
   * created with `new` leaves them null, and any method that uses one throws a
   * `NullPointerException`. `signature` is the only method that works without them.
   */
  @Inject
  @Extension
  protected RKHNamingService _rKHNamingService;
  
  @Inject
  @Extension
  protected RKHModelNavigation _rKHModelNavigation;
  
  @Inject
  @Extension
  protected RKHExpressionsGenerator _rKHExpressionsGenerator;
  
  @Inject
  @Extension
  protected RKHNaming _rKHNaming;
  
  @Inject
  @Extension
  protected IQualifiedNameProvider _iQualifiedNameProvider;
  
  @Inject
  @Extension
  protected RKHTypeSystemAccess _rKHTypeSystemAccess;
  
  @Inject
  @Extension
  protected RKHExtensions _rKHExtensions;
  
  /**
   * Assembles the whole file in a fixed order: header, includes, macros, variables, then effect,
   * entry, exit and guard functions. The macros must come before the functions because the emitted
   * entry actions pass the wait-time names to `RKH_TMR_ONESHOT` and `RKH_TMR_PERIODIC`. The C
   * preprocessor needs those names defined earlier in the file.
   */
  public CharSequence actionImplementation(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*  \\file       ");
    // The action file is named like its includes below: a chart "blinky" gives BlinkyAct.c.
    String _firstUpper = StringExtensions.toFirstUpper(this._rKHNaming.c(this._rKHNaming.act(this._rKHNamingService.asIdentifier(it.getName()))));
    // The second argument is the indentation `StringConcatenation` puts after any line break
    // inside the appended value. A multi-line name would stay aligned under the comment's leading
    // space.
    _builder.append(_firstUpper, " ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*  \\brief      Active object\'s action implementations.");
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
    _builder.append("#include \"rkh.h\"");
    _builder.newLine();
    {
      // The timer header is only needed when the chart has time events, so the include is
      // conditional.
      boolean _isTimed = this._rKHExtensions.isTimed(it);
      if (_isTimed) {
        _builder.append("#include \"rkhtmr.h\"");
      }
    }
    // `newLineIfNotEmpty` ends the include line only if text was appended to it. For an untimed
    // chart the current line is still empty after the `rkh.h` line, so no blank line appears.
    _builder.newLineIfNotEmpty();
    _builder.append("#include \"signals.h\"");
    _builder.newLine();
    // Includes the chart's own header, formed from its identifier with the `h` suffix rule and the
    // first letter raised.
    _builder.append("#include \"");
    String _firstUpper_1 = StringExtensions.toFirstUpper(this._rKHNaming.h(this._rKHNamingService.asIdentifier(it.getName())));
    _builder.append(_firstUpper_1);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.append("#include \"");
    String _firstUpper_2 = StringExtensions.toFirstUpper(this._rKHNaming.h(this._rKHNaming.act(this._rKHNamingService.asIdentifier(it.getName()))));
    _builder.append(_firstUpper_2);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.append("#include \"bsp.h\"");
    _builder.newLine();
    _builder.append("#include \"");
    // Also includes the header for required actions, whose name is built from the same action name
    // passed through `required` before the `h` rule is applied.
    String _firstUpper_3 = StringExtensions.toFirstUpper(this._rKHNaming.h(this._rKHNaming.required(this._rKHNaming.act(this._rKHNamingService.asIdentifier(it.getName())))));
    _builder.append(_firstUpper_3);
    _builder.append("\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* ----------------------------- Local macros ------------------------------ */");
    _builder.newLine();
    // Emits one `#define` per time event. The block is followed by a blank line even when the
    // chart has no time events.
    CharSequence _localWaitTimeDefinition = this.localWaitTimeDefinition(it);
    _builder.append(_localWaitTimeDefinition);
    _builder.newLineIfNotEmpty();
    _builder.append("/* ------------------------------- Constants ------------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Local data types --------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Global variables --------------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Local variables ---------------------------- */");
    _builder.newLine();
    // Both the static variables and the static out-event objects are written under the local
    // variables banner, one after the other.
    CharSequence _globalVariableDeclarations = this.globalVariableDeclarations(it);
    _builder.append(_globalVariableDeclarations);
    _builder.newLineIfNotEmpty();
    CharSequence _eventObjectDeclarations = this.eventObjectDeclarations(it);
    _builder.append(_eventObjectDeclarations);
    _builder.newLineIfNotEmpty();
    _builder.append("/* ----------------------- Local function prototypes ----------------------- */");
    _builder.newLine();
    _builder.append("/* ---------------------------- Local functions ---------------------------- */");
    _builder.newLine();
    _builder.append("/* ............................ Effect actions ............................. */");
    _builder.newLine();
    // The effect functions come first among the local functions. One of them may also contain the
    // framework trace setup produced by `initStatemachine`.
    CharSequence _effectActions = this.getEffectActions(it);
    _builder.append(_effectActions);
    _builder.newLineIfNotEmpty();
    _builder.append("/* ............................. Entry actions ............................. */");
    _builder.newLine();
    CharSequence _entryActions = this.entryActions(it);
    _builder.append(_entryActions);
    _builder.newLineIfNotEmpty();
    _builder.append("/* ............................. Exit actions .............................. */");
    _builder.newLine();
    CharSequence _exitActions = this.exitActions(it);
    _builder.append(_exitActions);
    _builder.newLineIfNotEmpty();
    _builder.append("/* ................................ Guards ................................. */");
    _builder.newLine();
    CharSequence _guardsActions = this.guardsActions(it);
    _builder.append(_guardsActions);
    _builder.newLineIfNotEmpty();
    _builder.append("/* ---------------------------- Global functions --------------------------- */");
    _builder.newLine();
    _builder.append("/* ------------------------------ End of file ------------------------------ */");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Declares one static RKH event object for each outgoing event in every statechart scope. Events
   * with any other direction produce nothing. For an OUT event named `done`, it emits `static
   * RKH_STATIC_EVENT(<object name>, done);`, where the object name comes from `getOutEventObject`.
   * A trailing blank line is always written, even when the chart has no out events.
   */
  protected CharSequence eventObjectDeclarations(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    final Functions.Function1<StatechartScope, EList<Event>> _function = new Functions.Function1<StatechartScope, EList<Event>>() {
      public EList<Event> apply(final StatechartScope it) {
        return it.getEvents();
      }
    };
    final Functions.Function1<Event, Boolean> _function_1 = new Functions.Function1<Event, Boolean>() {
      public Boolean apply(final Event it) {
        Direction _direction = it.getDirection();
        return Boolean.valueOf(Objects.equal(_direction, Direction.OUT));
      }
    };
    // Keeps only `StatechartScope` scopes, flattens their event lists in scope order, and then
    // filters by direction. `Objects.equal` tolerates a null direction, which simply fails the
    // test.
    Iterable<Event> _filter = IterableExtensions.<Event>filter(Iterables.<Event>concat(IterableExtensions.map(Iterables.filter(it.getScopes(), StatechartScope.class), _function)), _function_1);
    for(final Event evt : _filter) {
      _builder.append("static RKH_STATIC_EVENT(");
      CharSequence _outEventObject = this._rKHNamingService.getOutEventObject(evt);
      _builder.append(_outEventObject);
      _builder.append(", ");
      String _name = evt.getName();
      _builder.append(_name);
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Writes one `#define` per time event in the chart: the wait-time macro name, a tab, then the
   * tick count from `getTimeToTicks`. `entryActions` calls `getWaitTimeDefinition` on the same
   * event again, so both places produce the same macro name.
   */
  public CharSequence localWaitTimeDefinition(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    List<TimeEventSpec> _allTimeEvents = this._rKHModelNavigation.getAllTimeEvents(it);
    for(final TimeEventSpec timeEvent : _allTimeEvents) {
      _builder.append("#define ");
      String _waitTimeDefinition = this._rKHNamingService.getWaitTimeDefinition(timeEvent);
      _builder.append(_waitTimeDefinition);
      // The literal here is a tab character, which separates the macro name from its value in the
      // emitted C.
      _builder.append("	");
      String _timeToTicks = this._rKHExtensions.getTimeToTicks(timeEvent);
      _builder.append(_timeToTicks);
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits a file-level static C variable for each variable in the chart's internal scopes. Each
   * one has the form `static <C type> <qualified name> = <initial expression>;`. The C type comes
   * from the type system, and the initialiser comes from `expr` applied to the property.
   */
  protected CharSequence globalVariableDeclarations(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    final Functions.Function1<InternalScope, EList<Property>> _function = new Functions.Function1<InternalScope, EList<Property>>() {
      public EList<Property> apply(final InternalScope it) {
        return it.getVariables();
      }
    };
    Iterable<Property> _concat = Iterables.<Property>concat(IterableExtensions.map(Iterables.filter(it.getScopes(), InternalScope.class), _function));
    // Tracks whether any variable was written, so that the trailing blank line appears only when
    // the list is not empty. With no internal variables, this helper returns empty text.
    boolean _hasElements = false;
    for(final Property variableProperty : _concat) {
      if (!_hasElements) {
        _hasElements = true;
      }
      _builder.append("static ");
      String _targetLanguageName = this._rKHTypeSystemAccess.getTargetLanguageName(variableProperty.getTypeSpecifier());
      _builder.append(_targetLanguageName);
      _builder.append(" ");
      String _string = this._iQualifiedNameProvider.getFullyQualifiedName(variableProperty).toString();
      _builder.append(_string);
      _builder.append(" = ");
      Object _expr = this._rKHExpressionsGenerator.expr(variableProperty);
      _builder.append(_expr);
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    if (_hasElements) {
      _builder.append("\n");
    }
    return _builder;
  }
  
  /**
   * Produces the startup body placed inside the top initial transition's effect. It first assigns
   * each interface-scope variable its initial expression. It then registers the active object, its
   * queue, every state, signal and timer with the RKH trace framework. After that it emits name
   * registrations for all action and guard functions between `#if 0` and `#endif`.
   */
  protected CharSequence initStatemachine(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    final Functions.Function1<InterfaceScope, EList<Property>> _function = new Functions.Function1<InterfaceScope, EList<Property>>() {
      public EList<Property> apply(final InterfaceScope it) {
        return it.getVariables();
      }
    };
    Iterable<Property> _concat = Iterables.<Property>concat(IterableExtensions.map(Iterables.filter(it.getScopes(), InterfaceScope.class), _function));
    // Each assignment is written as the variable-access prefix from the expressions generator,
    // immediately followed by the fully qualified name, then ` = `, the initial expression and
    // `;`.
    for(final Property variableProperty : _concat) {
      String _variableAccess = this._rKHExpressionsGenerator.variableAccess(variableProperty);
      _builder.append(_variableAccess);
      String _string = this._iQualifiedNameProvider.getFullyQualifiedName(variableProperty).toString();
      _builder.append(_string);
      _builder.append(" = ");
      Object _expr = this._rKHExpressionsGenerator.expr(variableProperty);
      _builder.append(_expr);
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("	");
    _builder.newLine();
    // `me` is the parameter declared by `signature`. These lines compile only because this text is
    // placed inside an effect function whose signature declares `me`.
    _builder.append("RKH_TR_FWK_AO(me);");
    _builder.newLine();
    _builder.append("RKH_TR_FWK_QUEUE(&RKH_UPCAST(RKH_SMA_T, me)->equeue);");
    _builder.newLine();
    List<State> _allStates = this._rKHModelNavigation.getAllStates(it);
    // One state trace registration is written per state, passing the address of the name given by
    // `getStateName`.
    for(final State s : _allStates) {
      _builder.append("RKH_TR_FWK_STATE(me, &");
      CharSequence _name = this._rKHNamingService.getStateName(s);
      _builder.append(_name);
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    List<EventDefinition> _allEvents = this._rKHModelNavigation.getAllEvents(it);
    // One signal registration per event definition, using the event's bare name as the signal.
    for(final EventDefinition e : _allEvents) {
      _builder.append("RKH_TR_FWK_SIG(");
      String _name_1 = e.getName();
      _builder.append(_name_1);
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    List<TimeEventSpec> _allTimeEvents = this._rKHModelNavigation.getAllTimeEvents(it);
    // Registers each time event's timer. The prefix from `tmEvtAccess` and the object name from
    // `getTimeObjectName` are concatenated, then `.tmr` selects the timer member.
    for(final TimeEventSpec tmEvent : _allTimeEvents) {
      _builder.append("RKH_TR_FWK_TIMER(&");
      String _tmEvtAccess = this._rKHNamingService.tmEvtAccess(tmEvent);
      _builder.append(_tmEvtAccess);
      String _timeObjectName = this._rKHNamingService.getTimeObjectName(tmEvent);
      _builder.append(_timeObjectName);
      _builder.append(".tmr);");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("#if 0");
    _builder.newLine();
    List<ReactionEffect> _allTransitionEffects = this._rKHModelNavigation.getAllTransitionEffects(it);
    // Pairs each transition effect's function name with its short name as a quoted string. The
    // four loops below do the same for local reaction effects, entries, exits and guards. In each
    // call, the tab passed as the second argument keeps continuation lines indented.
    for(final ReactionEffect transitionEffect : _allTransitionEffects) {
      _builder.append("	");
      _builder.append("RKH_TR_FWK_OBJ_NAME(");
      CharSequence _functionName = this._rKHNamingService.functionName(transitionEffect);
      _builder.append(_functionName, "	");
      _builder.append(", \"");
      CharSequence _functionShortName = this._rKHNamingService.functionShortName(transitionEffect);
      _builder.append(_functionShortName, "	");
      _builder.append("\");");
      _builder.newLineIfNotEmpty();
    }
    List<ReactionEffect> _allEventTriggeredLocalReactionEffects = this._rKHModelNavigation.getAllEventTriggeredLocalReactionEffects(it);
    for(final ReactionEffect localEffect : _allEventTriggeredLocalReactionEffects) {
      _builder.append("	");
      _builder.append("RKH_TR_FWK_OBJ_NAME(");
      CharSequence _functionName_1 = this._rKHNamingService.functionName(localEffect);
      _builder.append(_functionName_1, "	");
      _builder.append(", \"");
      CharSequence _functionShortName_1 = this._rKHNamingService.functionShortName(localEffect);
      _builder.append(_functionShortName_1, "	");
      _builder.append("\");");
      _builder.newLineIfNotEmpty();
    }
    List<EventSpec> _allEntries = this._rKHModelNavigation.getAllEntries(it);
    for(final EventSpec entry : _allEntries) {
      _builder.append("	");
      _builder.append("RKH_TR_FWK_OBJ_NAME(");
      CharSequence _functionName_2 = this._rKHNamingService.functionName(entry);
      _builder.append(_functionName_2, "	");
      _builder.append(", \"");
      CharSequence _functionShortName_2 = this._rKHNamingService.functionShortName(entry);
      _builder.append(_functionShortName_2, "	");
      _builder.append("\");");
      _builder.newLineIfNotEmpty();
    }
    List<ExitEvent> _allExits = this._rKHModelNavigation.getAllExits(it);
    for(final ExitEvent exit : _allExits) {
      _builder.append("	");
      _builder.append("RKH_TR_FWK_OBJ_NAME(");
      CharSequence _functionName_3 = this._rKHNamingService.functionName(exit);
      _builder.append(_functionName_3, "	");
      _builder.append(", \"");
      CharSequence _functionShortName_3 = this._rKHNamingService.functionShortName(exit);
      _builder.append(_functionShortName_3, "	");
      _builder.append("\");");
      _builder.newLineIfNotEmpty();
    }
    List<Guard> _allGuards = this._rKHModelNavigation.getAllGuards(it);
    for(final Guard guard : _allGuards) {
      _builder.append("	");
      _builder.append("RKH_TR_FWK_OBJ_NAME(");
      CharSequence _functionName_4 = this._rKHNamingService.functionName(guard);
      _builder.append(_functionName_4, "	");
      _builder.append(", \"");
      CharSequence _functionShortName_4 = this._rKHNamingService.functionShortName(guard);
      _builder.append(_functionShortName_4, "	");
      _builder.append("\");");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("#endif");
    _builder.newLine();
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Writes one `void` function per reaction effect from `getAllEffects`. Each takes `me` and the
   * triggering event `pe`, and its body is the effect's expressions turned into C statements, each
   * ending with a semicolon.
   */
  protected CharSequence getEffectActions(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    List<ReactionEffect> _allEffects = this._rKHModelNavigation.getAllEffects(it);
    for(final ReactionEffect effect : _allEffects) {
      _builder.append("void ");
      _builder.newLine();
      // `true` adds the `RKH_EVT_T *pe` parameter, so effect functions receive the event that
      // fired the transition.
      String _signature = this.signature(it, this._rKHNamingService.functionName(effect), true);
      _builder.append(_signature);
      _builder.newLineIfNotEmpty();
      _builder.append("{");
      _builder.newLine();
      {
        // This emptiness check must come first, because calling `get(0)` on an empty list would
        // throw. A chart whose own initial transition has no effect gets no init block anywhere.
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(this._rKHModelNavigation.allInitialTransitionEffects(it));
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          {
            // Only the top initial transition's effect gets the init block, placed before its own
            // expressions. This depends on `equals` matching the same model object that also
            // appears in the transition-effect list. A local reaction effect is never equal to it.
            Object _get = this._rKHModelNavigation.allInitialTransitionEffects(it).get(0);
            boolean _equals = effect.equals(_get);
            if (_equals) {
              _builder.append("	");
              CharSequence _initStatemachine = this.initStatemachine(it);
              // The tab passed as indentation is applied after every line break in the appended
              // text. Every line of `initStatemachine` therefore lands one tab deep inside the
              // function body.
              _builder.append(_initStatemachine, "	");
              _builder.newLineIfNotEmpty();
            }
          }
        }
      }
      // Each expression of the effect becomes one statement. An effect with no expressions still
      // gets a function, with an empty body, or with only the init block if it is the initial
      // effect.
      EList<Expression> _allExpressions = this._rKHExpressionsGenerator.getAllExpressions(effect);
      for(final Expression exp : _allExpressions) {
        _builder.append("	");
        CharSequence _code = this._rKHExpressionsGenerator.code(exp);
        _builder.append(_code, "	");
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
      _builder.append("}");
      _builder.newLine();
      _builder.newLine();
    }
    return _builder;
  }
  
  /**
   * The name and parameters of an action function, without its return type: "name(Blinky *const
   * me)", or with the event "name(Blinky *const me, RKH_EVT_T *pe)". The action header declares
   * the functions of this file through the same text.
   */
  public String signature(final Statechart it, final CharSequence name, final boolean withEvent) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(name);
    _builder.append("(");
    // The `me` type comes from the chart name with only its first letter raised. The include
    // names of `actionImplementation` pass through `asIdentifier` first.
    String _firstUpper = StringExtensions.toFirstUpper(it.getName());
    _builder.append(_firstUpper);
    _builder.append(" *const me");
    if (withEvent) {
      _builder.append(", RKH_EVT_T *pe");
    }
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Writes one `void` entry function per state that has an entry action. It takes only `me`,
   * because entry actions get no event. The body runs the state's entry expressions, then
   * initialises and starts one timer for each time event of the state.
   */
  protected CharSequence entryActions(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    List<State> _allStatesWithEntryAction = this._rKHModelNavigation.getAllStatesWithEntryAction(it);
    for(final State state : _allStatesWithEntryAction) {
      _builder.append("void ");
      _builder.newLine();
      // `false` leaves out the event parameter. The entry and exit functions therefore have the
      // form `name(Chart *const me)`.
      String _signature = this.signature(it, this._rKHNamingService.entryFunctionName(state), false);
      _builder.append(_signature);
      _builder.newLineIfNotEmpty();
      _builder.append("{");
      _builder.newLine();
      final Functions.Function1<EntryEvent, EList<Expression>> _function_1 = new Functions.Function1<EntryEvent, EList<Expression>>() {
        public EList<Expression> apply(final EntryEvent it) {
          return RKHActionImplGenerator.this._rKHExpressionsGenerator.getAllExpressions(it);
        }
      };
      // `getAllContents` walks everything nested under the state's scopes, so every `EntryEvent`
      // found there contributes its expressions in traversal order. `toList` collects them before
      // the loop.
      Iterable<Expression> _concat = Iterables.<Expression>concat(IteratorExtensions.toList(IteratorExtensions.<EntryEvent, EList<Expression>>map(Iterators.<EntryEvent>filter(EcoreUtil2.getAllContents(state.getScopes()), EntryEvent.class), _function_1)));
      for(final Expression exp : _concat) {
        _builder.append("	");
        CharSequence _code = this._rKHExpressionsGenerator.code(exp);
        _builder.append(_code, "	");
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
      List<TimeEventSpec> _timeEvents = this._rKHModelNavigation.getTimeEvents(state);
      // Each time event of the state produces three statements. The first binds the static timer
      // event to its signal name. The second initialises the timer with that event and no
      // callback. The third starts the timer for `me`.
      for(final TimeEventSpec tmEvent : _timeEvents) {
        _builder.append("	");
        _builder.append("RKH_SET_STATIC_EVENT(&");
        String _tmEvtAccess = this._rKHNamingService.tmEvtAccess(tmEvent);
        _builder.append(_tmEvtAccess, "	");
        String _timeObjectName = this._rKHNamingService.getTimeObjectName(tmEvent);
        _builder.append(_timeObjectName, "	");
        _builder.append(", ");
        CharSequence _eventName = this._rKHNamingService.getEventName(tmEvent);
        _builder.append(_eventName, "	");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("RKH_TMR_INIT(&");
        String _tmEvtAccess_1 = this._rKHNamingService.tmEvtAccess(tmEvent);
        _builder.append(_tmEvtAccess_1, "	");
        String _timeObjectName_1 = this._rKHNamingService.getTimeObjectName(tmEvent);
        _builder.append(_timeObjectName_1, "	");
        _builder.append(".tmr, RKH_UPCAST(RKH_EVT_T, &");
        String _tmEvtAccess_2 = this._rKHNamingService.tmEvtAccess(tmEvent);
        _builder.append(_tmEvtAccess_2, "	");
        String _timeObjectName_2 = this._rKHNamingService.getTimeObjectName(tmEvent);
        _builder.append(_timeObjectName_2, "	");
        _builder.append("), NULL);");
        _builder.newLineIfNotEmpty();
        TimeEventType _type = tmEvent.getType();
        // An `after` event starts a one-shot timer that fires once after the wait time. Every
        // other type takes the `else` branch and starts a periodic timer.
        boolean _equals = Objects.equal(_type, TimeEventType.AFTER);
        if (_equals) {
          _builder.append("	");
          _builder.append("RKH_TMR_ONESHOT(&");
          String _tmEvtAccess_3 = this._rKHNamingService.tmEvtAccess(tmEvent);
          _builder.append(_tmEvtAccess_3, "	");
          String _timeObjectName_3 = this._rKHNamingService.getTimeObjectName(tmEvent);
          _builder.append(_timeObjectName_3, "	");
          _builder.append(".tmr, RKH_UPCAST(RKH_SMA_T, me), ");
          String _waitTimeDefinition = this._rKHNamingService.getWaitTimeDefinition(tmEvent);
          _builder.append(_waitTimeDefinition, "	");
          _builder.append(");");
          _builder.newLineIfNotEmpty();
        } else {
          _builder.append("	");
          // The periodic start passes the wait-time macro twice, as both the first delay and the
          // repeat period. For example, a 100 ms `every` event fires first at 100 ms and then
          // every 100 ms.
          _builder.append("RKH_TMR_PERIODIC(&");
          String _tmEvtAccess_4 = this._rKHNamingService.tmEvtAccess(tmEvent);
          _builder.append(_tmEvtAccess_4, "	");
          String _timeObjectName_4 = this._rKHNamingService.getTimeObjectName(tmEvent);
          _builder.append(_timeObjectName_4, "	");
          _builder.append(".tmr, RKH_UPCAST(RKH_SMA_T, me), ");
          String _waitTimeDefinition_1 = this._rKHNamingService.getWaitTimeDefinition(tmEvent);
          _builder.append(_waitTimeDefinition_1, "	");
          _builder.append(", ");
          String _waitTimeDefinition_2 = this._rKHNamingService.getWaitTimeDefinition(tmEvent);
          _builder.append(_waitTimeDefinition_2, "	");
          _builder.append(");");
          _builder.newLineIfNotEmpty();
        }
      }
      _builder.append("}");
      _builder.newLine();
      _builder.newLine();
    }
    return _builder;
  }
  
  /**
   * Writes one `void` exit function per state that has an exit action. The body runs the exit
   * expressions found anywhere under the state's scopes, then stops every timer of that state.
   * Those are the same timers that the matching entry function started, because both loops use
   * `getTimeEvents(state)` and the same naming calls.
   */
  protected CharSequence exitActions(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    List<State> _allStatesWithExitAction = this._rKHModelNavigation.getAllStatesWithExitAction(it);
    for(final State state : _allStatesWithExitAction) {
      _builder.append("void ");
      _builder.newLine();
      String _signature = this.signature(it, this._rKHNamingService.exitFunctionName(state), false);
      _builder.append(_signature);
      _builder.newLineIfNotEmpty();
      _builder.append("{");
      _builder.newLine();
      final Functions.Function1<ExitEvent, EList<Expression>> _function_1 = new Functions.Function1<ExitEvent, EList<Expression>>() {
        public EList<Expression> apply(final ExitEvent it) {
          return RKHActionImplGenerator.this._rKHExpressionsGenerator.getAllExpressions(it);
        }
      };
      Iterable<Expression> _concat = Iterables.<Expression>concat(IteratorExtensions.toList(IteratorExtensions.<ExitEvent, EList<Expression>>map(Iterators.<ExitEvent>filter(EcoreUtil2.getAllContents(state.getScopes()), ExitEvent.class), _function_1)));
      for(final Expression exp : _concat) {
        _builder.append("	");
        CharSequence _code = this._rKHExpressionsGenerator.code(exp);
        _builder.append(_code, "	");
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
      // Stopping here, after the exit expressions, keeps a timer started on entry from firing once
      // the state has been left.
      List<TimeEventSpec> _timeEvents = this._rKHModelNavigation.getTimeEvents(state);
      for(final TimeEventSpec tmEvent : _timeEvents) {
        _builder.append("	");
        _builder.append("rkh_tmr_stop(&");
        String _tmEvtAccess = this._rKHNamingService.tmEvtAccess(tmEvent);
        _builder.append(_tmEvtAccess, "	");
        String _timeObjectName = this._rKHNamingService.getTimeObjectName(tmEvent);
        _builder.append(_timeObjectName, "	");
        _builder.append(".tmr);");
        _builder.newLineIfNotEmpty();
      }
      _builder.append("}");
      _builder.newLine();
      _builder.newLine();
    }
    return _builder;
  }
  
  /**
   * Writes one guard function per guard in the chart. Each returns `rbool_t`, receives `me` and
   * the event, and reduces the guard expression to true or false.
   */
  protected CharSequence guardsActions(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    List<Guard> _allGuards = this._rKHModelNavigation.getAllGuards(it);
    for(final Guard guard : _allGuards) {
      _builder.append("rbool_t ");
      _builder.newLine();
      String _signature = this.signature(it, this._rKHNamingService.functionName(guard), true);
      _builder.append(_signature);
      _builder.newLineIfNotEmpty();
      _builder.append("{");
      _builder.newLine();
      _builder.append("	");
      // The conditional wraps any C value of the expression, such as a nonzero integer or a
      // non-null pointer, into exactly `true` or `false` for the `rbool_t` return. For example,
      // `(count) ? true : false` yields `true` for `count` equal to 3.
      _builder.append("return (");
      CharSequence _code = this._rKHExpressionsGenerator.code(guard.getExpression());
      _builder.append(_code, "	");
      _builder.append(") ? true : false;");
      _builder.newLineIfNotEmpty();
      _builder.append("}");
      _builder.newLine();
      _builder.newLine();
    }
    return _builder;
  }
}
