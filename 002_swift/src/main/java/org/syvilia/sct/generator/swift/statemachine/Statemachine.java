/*
 * Produces the source text of a Swift state machine class from an execution-flow model.
 * generateStatemachine records whether the target is event-driven and passes the class name to the
 * inherited generateFile; content builds the text as license, imports, then one class whose body
 * is appended in a fixed order by the helper methods. Each helper builds Swift code with
 * StringConcatenation and gets identifiers from NamingService, type names from the codegen type
 * system, step bodies from FlowCode and declaration syntax from Definitions. The eventDriven field
 * is shared state, read by the timing, in-event, internal-event and run-cycle helpers, so it has
 * to be set before content runs.
 */
package org.syvilia.sct.generator.swift.statemachine;

import com.google.common.base.Objects;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.util.Strings;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Pair;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Parameter;
import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.TypedElement;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;
import org.syvilia.sct.generator.swift.definitions.Definitions;
import org.syvilia.sct.generator.swift.definitions.FileGenerator;
import org.syvilia.sct.generator.swift.definitions.FlowCode;
import org.syvilia.sct.generator.swift.definitions.NamingService;
import org.syvilia.sct.model.sexec.Check;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Method;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.extensions.SExecExtensions;
import org.syvilia.sct.model.sexec.extensions.StateVectorExtensions;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.InternalScope;
import org.syvilia.sct.model.stext.stext.VariableDefinition;

/**
 * Generator for the state machine class itself. Its state is the injected helpers plus the
 * eventDriven flag, so one instance reused for several flows must go through generateStatemachine
 * each time to refresh that flag.
 */
@SuppressWarnings("all")
public class Statemachine extends FileGenerator {
  /**
   * Model queries used throughout: interface and internal scopes, their events and variables, step
   * lists for checks, effects and sequences, and flags such as isTimed, hasHistory and
   * hasOperations.
   */
  @Inject
  @Extension
  private SExecExtensions sExecExtensions;
  
  /**
   * Turns model types and type specifiers into target-language type names; every parameter, return
   * and variable type in the emitted code goes through it.
   */
  @Inject
  @Extension
  private ICodegenTypeSystemAccess codegenTypeSystemAccess;
  
  /**
   * Looks up built-in model types by name, here "integer" and "boolean", which are then passed to
   * the codegen type system to get their target names.
   */
  @Inject
  @Extension
  private ITypeSystem typeSystem;
  
  /**
   * Renders the body of a step, sequence or method, and the comment emitted above each step
   * function.
   */
  @Inject
  @Extension
  private FlowCode flowCode;
  
  /**
   * Supplies the final-state impact vector and its coverage test, which decide the body of
   * isFinal.
   */
  @Inject
  @Extension
  private StateVectorExtensions stateVectorExtensions;
  
  /**
   * Source of every generated identifier: class, interface, state, event, variable, getter, setter
   * and error names.
   */
  @Inject
  @Extension
  private NamingService namingService;
  
  /**
   * Emits declaration syntax (class, method, throwing method, variable, enum) around bodies built
   * here, and answers type questions such as nullOrVoid and initial values.
   */
  @Inject
  @Extension
  private Definitions definitions;
  
  /**
   * false until generateStatemachine runs. When true, raising an in event or a time event emits an
   * immediate runCycle call, and internal events are queued as closures instead of set directly.
   */
  private boolean eventDriven = false;
  
  /**
   * Entry point per flow: the flag comes from the generator entry, not the flow, so two entries
   * for the same flow can produce different raise and run-cycle code.
   */
  public void generateStatemachine(final IFileSystemAccess fileSystemAccess, final ExecutionFlow flow, final GeneratorEntry entry) {
    final boolean _eventDriven = this.namingService.isEventDriven(entry);
    this.eventDriven = _eventDriven;
    String _statemachineClassName = this.namingService.statemachineClassName(flow);
    this.generateFile(fileSystemAccess, flow, entry, _statemachineClassName);
  }
  
  /**
   * The emitted member order follows the order of calls here: fields, init, initialize, enter,
   * exit, query functions, timing, interface accessors, internal and default-interface functions,
   * step functions, react methods, then runCycle with singleCycle. Reordering changes only the
   * layout of the Swift class, since Swift members can reference each other in any order.
   */
  protected String content(final String license, final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(license);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    final CharSequence imports = this.namingService.getImports();
    _builder.append(imports);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    final String statemachineClassName = this.namingService.statemachineClassName(flow);
    final String statemachineInterfaceName = this.namingService.statemachineInterfaceName(flow);
    // The class body goes into a separate builder because Definitions.generateClass takes the body
    // as one string and wraps it in the class declaration.
    StringConcatenation _builder_1 = new StringConcatenation();
    final CharSequence fieldDeclarations = this.createFieldDeclarations(flow);
    _builder_1.append(fieldDeclarations);
    _builder_1.newLineIfNotEmpty();
    final CharSequence constructor = this.createConstructor(flow);
    _builder_1.append(constructor);
    _builder_1.newLineIfNotEmpty();
    final CharSequence initFunction = this.initFunction(flow);
    _builder_1.append(initFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence enterFunction = this.enterFunction(flow);
    _builder_1.append(enterFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence exitFunction = this.exitFunction(flow);
    _builder_1.append(exitFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence isActiveFunction = this.isActiveFunction(flow);
    _builder_1.append(isActiveFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence isFinalFunction = this.isFinalFunction(flow);
    _builder_1.append(isFinalFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence clearInEventsFunction = this.clearInEventsFunction(flow);
    _builder_1.append(clearInEventsFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence clearOutEventsFunction = this.clearOutEventsFunction(flow);
    _builder_1.append(clearOutEventsFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence isStateActiveFunction = this.isStateActiveFunction(flow);
    _builder_1.append(isStateActiveFunction);
    _builder_1.newLineIfNotEmpty();
    final CharSequence timingFunctions = this.timingFunctions(flow);
    _builder_1.append(timingFunctions);
    _builder_1.newLineIfNotEmpty();
    final CharSequence interfaceAccessors = this.interfaceAccessors(flow);
    _builder_1.append(interfaceAccessors);
    _builder_1.newLineIfNotEmpty();
    final CharSequence internalScopeFunctions = this.internalScopeFunctions(flow);
    _builder_1.append(internalScopeFunctions);
    _builder_1.newLineIfNotEmpty();
    final CharSequence defaultInterfaceFunctions = this.defaultInterfaceFunctions(flow);
    _builder_1.append(defaultInterfaceFunctions);
    _builder_1.newLineIfNotEmpty();
    // Each of these step lists becomes a run of Swift functions through toImplementation, which
    // picks a Bool-returning function for Check steps and a plain function for every other step.
    final CharSequence checkImplementation = this.toImplementation(this.sExecExtensions.checkFunctions(flow));
    _builder_1.append(checkImplementation);
    _builder_1.newLineIfNotEmpty();
    final CharSequence effectImplementation = this.toImplementation(this.sExecExtensions.effectFunctions(flow));
    _builder_1.append(effectImplementation);
    _builder_1.newLineIfNotEmpty();
    final CharSequence entryActionImplementation = this.toImplementation(this.sExecExtensions.entryActionFunctions(flow));
    _builder_1.append(entryActionImplementation);
    _builder_1.newLineIfNotEmpty();
    final CharSequence exitActionImplementation = this.toImplementation(this.sExecExtensions.exitActionFunctions(flow));
    _builder_1.append(exitActionImplementation);
    _builder_1.newLineIfNotEmpty();
    final CharSequence enterSequenceImplementation = this.toImplementation(this.sExecExtensions.enterSequenceFunctions(flow));
    _builder_1.append(enterSequenceImplementation);
    _builder_1.newLineIfNotEmpty();
    final CharSequence exitSequenceImplementation = this.toImplementation(this.sExecExtensions.exitSequenceFunctions(flow));
    _builder_1.append(exitSequenceImplementation);
    _builder_1.newLineIfNotEmpty();
    // Keeps only react steps whose container is not an ExecutionState. Steps held directly by a
    // state are dropped from this list; the flow's react methods are emitted separately, as Method
    // declarations, by toDefinitions below.
    final Functions.Function1<Step, Boolean> _function = new Functions.Function1<Step, Boolean>() {
        public Boolean apply(final Step f) {
          EObject _eContainer = f.eContainer();
          return Boolean.valueOf((!(_eContainer instanceof ExecutionState)));
        }
      };
    Iterable<Step> _filter = IterableExtensions.<Step>filter(this.sExecExtensions.reactFunctions(flow), _function);
    List<Step> _list = IterableExtensions.<Step>toList(_filter);
    final CharSequence reactImplementation = this.toImplementation(_list);
    _builder_1.append(reactImplementation);
    _builder_1.newLineIfNotEmpty();
    List<Method> _reactMethods = this.sExecExtensions.reactMethods(flow);
    final CharSequence definitions = this.toDefinitions(_reactMethods);
    _builder_1.append(definitions);
    _builder_1.newLineIfNotEmpty();
    final CharSequence runCycleFunction = this.runCycleFunction(flow);
    _builder_1.append(runCycleFunction);
    _builder_1.newLineIfNotEmpty();
    // Wraps the whole body as the state machine class, with the interface name passed as its
    // supertype, and places it after the license and imports.
    final String generatedClass = this.definitions.generateClass(statemachineClassName, statemachineInterfaceName, _builder_1.toString());
    _builder.append(generatedClass);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Emits one Swift function per Method, each followed by a blank line; an empty list gives empty
   * text.
   */
  public CharSequence toDefinitions(final List<Method> methods) {
    StringConcatenation _builder = new StringConcatenation();
    {
      for(final Method m : methods) {
        final CharSequence implementation = this.implementation(m);
        _builder.append(implementation);
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    return _builder;
  }
  
  /**
   * Builds a Swift function header from the method's short name and parameters, then the body.
   * Each parameter is written as "_ name:Type", so callers pass arguments by position without
   * labels; for parameters a and b of target types T1 and T2 the header reads "func m(_ a:T1, _
   * b:T2) " followed by the return part and "{".
   */
  public CharSequence implementation(final Method method) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("func ");
    String _shortName = this.namingService.getShortName(method);
    _builder.append(_shortName);
    _builder.append("(");
    {
      EList<Parameter> _parameters = method.getParameters();
      // Standard separator idiom: the first parameter gets only its "_ " prefix, later ones get ",
      // _ " so no comma appears before the first or after the last.
      boolean _hasElements = false;
      for(final Parameter p : _parameters) {
        if (!_hasElements) {
          _hasElements = true;
          _builder.append("_ ");
        } else {
          _builder.appendImmediate(", _ ", "");
        }
        String _asIdentifier = this.namingService.asIdentifier(p.getName());
        _builder.append(_asIdentifier);
        _builder.append(":");
        String _targetLanguageName = this.codegenTypeSystemAccess.getTargetLanguageName(p.getTypeSpecifier());
        _builder.append(_targetLanguageName);
      }
    }
    _builder.append(") ");
    CharSequence _returnType = this.getReturnType(method);
    _builder.append(_returnType);
    _builder.append(" {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    // Passing the tab as indentation makes StringConcatenation indent every line of a multi-line
    // body, not just the first.
    final CharSequence code = this.flowCode.code(method.getBody());
    _builder.append(code, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * A method without a type specifier gets an empty return part, so the header stays "func m() {"
   * as Swift expects for a function returning nothing.
   */
  public CharSequence getReturnType(final Method method) {
    StringConcatenation _builder = new StringConcatenation();
    final TypeSpecifier typeSpecifier = method.getTypeSpecifier();
    boolean _notEquals = (!Objects.equal(typeSpecifier, null));
    if (_notEquals) {
      _builder.append("-> ");
      String _targetLanguageName = this.codegenTypeSystemAccess.getTargetLanguageName(method.getTypeSpecifier());
      _builder.append(_targetLanguageName);
    }
    return _builder;
  }
  
  /**
   * Builds the stored properties of the class. Per interface scope it first emits the nested
   * implementation class, then a variable holding a new instance of it; after that come
   * initialized, the State enum, the state and history vectors, nextStateIndex, timer fields, the
   * internal event queue and flags, internal variables and internal operation callbacks.
   */
  protected CharSequence createFieldDeclarations(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    Iterable<InterfaceScope> _interfaceScopes = this.sExecExtensions.getInterfaceScopes(flow);
    for (final InterfaceScope scope : _interfaceScopes) {
      final CharSequence implementation = this.toImplementation(scope, flow);
      _builder.append(implementation);
      _builder.newLineIfNotEmpty();
      String _interfaceName = this.namingService.getInterfaceName(scope);
      final String interfaceVar = this.namingService.asEscapedIdentifier(_interfaceName);
      String _interfaceImplName = this.namingService.getInterfaceImplName(scope);
      // The initial value is the implementation class name followed by "()", a call to its
      // argument-free initializer.
      String _plus = (_interfaceImplName + "()");
      final String interfaceImpl = this.definitions.generateVariableWithInitialValue(interfaceVar, _plus);
      _builder.append(interfaceImpl);
      _builder.newLineIfNotEmpty();
    }
    final String initialized = this.definitions.generateVariableWithInitialValue("initialized", "false");
    _builder.append(initialized);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The State enum uses the target integer type as raw type, with the null state fixed to raw
    // value 0 and one case per flow state after it, in flow.getStates() order. isStateActive
    // compares raw values as ranges, so it depends on that order.
    final String integerTypeName = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("integer"));
    final String nullStateName = this.namingService.getNullStateName();
    String _plus_1 = (nullStateName + " = 0");
    final Functions.Function1<ExecutionState, String> _function = new Functions.Function1<ExecutionState, String>() {
        public String apply(final ExecutionState s) {
          String _stateName = Statemachine.this.namingService.stateName(s);
          return Statemachine.this.namingService.asEscapedIdentifier(_stateName);
        }
      };
    List<String> _map = ListExtensions.<ExecutionState, String>map(flow.getStates(), _function);
    String[] _unwrapArray = (String[]) Conversions.unwrapArray(_map, String.class);
    final String enum_ = this.definitions.generateEnumWithSuperior("State", integerTypeName, _plus_1, _unwrapArray);
    _builder.append(enum_);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The history vector is declared only for flows with history; initialize fills it to the
    // flow's history-vector size with null states.
    final boolean hasHistory = this.sExecExtensions.hasHistory(flow);
    if (hasHistory) {
      final String historyVector = this.definitions.generateVariableWithInitialValue("historyVector", "[State]()");
      _builder.append(historyVector);
      _builder.newLineIfNotEmpty();
    }
    // Starts empty; initialize appends one null-state entry per slot of the flow's state vector,
    // and singleCycle walks these slots.
    final String stateVector = this.definitions.generateVariableWithInitialValue("stateVector", "[State]()");
    _builder.append(stateVector);
    _builder.newLineIfNotEmpty();
    // Holds the slot singleCycle is currently processing; it is -1 until the first cycle sets it
    // to 0.
    final String nextStateIndex = this.definitions.generateVariableWithInitialValue("nextStateIndex", "-1");
    _builder.append(nextStateIndex);
    _builder.newLineIfNotEmpty();
    // Timed flows get an optional timer, set through setTimer, and a Bool array with one entry per
    // time event, allocated in initialize and indexed by the event ID passed to timeElapsed.
    final boolean isTimed = this.sExecExtensions.isTimed(flow);
    if (isTimed) {
      _builder.newLine();
      final String timer = this.definitions.generateVariable("timer", "IStatemachineTimer?");
      _builder.append(timer);
      _builder.newLineIfNotEmpty();
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("[");
      String _targetLanguageName = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
      _builder_1.append(_targetLanguageName);
      _builder_1.append("]()");
      final String timeEvents = this.definitions.generateVariableWithInitialValue("timeEvents", _builder_1.toString());
      _builder.append(timeEvents);
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    // The closure queue is declared whenever internal events exist, in both modes. runCycle drains
    // it only when the machine is also event-driven, and only then do the raise functions append
    // to it.
    boolean _isEmpty = IterableExtensions.isEmpty(this.sExecExtensions.getInternalScopeEvents(flow));
    boolean _not = (!_isEmpty);
    if (_not) {
      final String internalEventQueue = this.definitions.generateVariableWithInitialValue("internalEventQueue", "[() -> ()]()");
      _builder.append(internalEventQueue);
      _builder.newLineIfNotEmpty();
    }
    Iterable<EventDefinition> _internalScopeEvents = this.sExecExtensions.getInternalScopeEvents(flow);
    // Each internal event gets a Bool raised flag starting false, plus a value variable when the
    // event carries a non-void type.
    for (final EventDefinition event : _internalScopeEvents) {
      {
        String _identifier = this.namingService.identifier(event);
        final String variable = this.definitions.generateVariableWithInitialValue(_identifier, "false", 
          this.typeSystem.getType("boolean"));
        _builder.append(variable);
        _builder.newLineIfNotEmpty();
        Type _type = event.getType();
        boolean _nullOrVoid = this.definitions.nullOrVoid(_type);
        boolean _not_1 = (!_nullOrVoid);
        if (_not_1) {
          CharSequence _createEventVariable = this.createEventVariable(event);
          _builder.append(_createEventVariable);
          _builder.newLineIfNotEmpty();
        }
        _builder.newLine();
      }
    }
    // Separator idiom for variables: a newline goes between consecutive variable definitions, and
    // one extra newline is appended after the last, so no newline is added when there are no
    // internal variables.
    ArrayList<VariableDefinition> _internalScopeVariables = this.sExecExtensions.getInternalScopeVariables(flow);
    boolean _hasElements = false;
    for(final VariableDefinition variable : _internalScopeVariables) {
      if (!_hasElements) {
        _hasElements = true;
      } else {
        String _newLine = Strings.newLine();
        _builder.appendImmediate(_newLine, "");
      }
      CharSequence _generateVariableDefinition = this.generateVariableDefinition(variable);
      _builder.append(_generateVariableDefinition);
      _builder.newLineIfNotEmpty();
      _builder.newLine();
    }
    {
      if (_hasElements) {
        String _newLine_1 = Strings.newLine();
        _builder.append(_newLine_1);
      }
    }
    // Each internal scope with operations adds an optional variable named operationCallback, typed
    // by that scope's callback name; internalScopeFunctions emits the matching setter.
    Iterable<InternalScope> _internalScopes = this.sExecExtensions.getInternalScopes(flow);
    for (final InternalScope internal : _internalScopes) {
      boolean _hasOperations = this.sExecExtensions.hasOperations(internal);
      if (_hasOperations) {
        String _internalOperationCallbackName = this.namingService.internalOperationCallbackName(internal, flow);
        String _plus_2 = (_internalOperationCallbackName + "?");
        final String operationCallback = this.definitions.generateVariable("operationCallback", _plus_2);
        _builder.append(operationCallback);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Emits the stored value of a typed event. If the event's type is itself a TypedElement, the
   * inner type is used instead, so the variable gets the underlying type and its initial value
   * rather than the wrapper's.
   */
  protected CharSequence createEventVariable(final EventDefinition event) {
    CharSequence _xblockexpression = null;
    {
      Type _type = event.getType();
      Type type = _type;
      final Type _type_1 = event.getType();
      if ((_type_1 instanceof TypedElement)) {
        final Type _type_2 = event.getType();
        Type _type_3 = ((TypedElement) _type_2).getType();
        type = _type_3;
      }
      StringConcatenation _builder = new StringConcatenation();
      String _valueIdentifier = this.namingService.getValueIdentifier(this.sExecExtensions.event(event));
      String _initialValueForType = this.definitions.getInitialValueForType(type);
      final String value = this.definitions.generateVariableWithInitialValue(_valueIdentifier, _initialValueForType, type);
      _builder.append(value);
      _builder.newLineIfNotEmpty();
      _xblockexpression = (_builder);
    }
    return _xblockexpression;
  }
  
  /**
   * One stored property named by the variable's identifier, initialized with the default value
   * Definitions gives for its type.
   */
  protected CharSequence fieldDeclaration(final VariableDefinition variable) {
    StringConcatenation _builder = new StringConcatenation();
    String _identifier = this.namingService.identifier(variable);
    String _initialValueForType = this.definitions.getInitialValueForType(variable.getType());
    final String impl = this.definitions.generateVariableWithInitialValue(_identifier, _initialValueForType, variable.getType());
    _builder.append(impl);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Builds the argument-free init. For each interface scope it sets that interface object's
   * statemachine back-reference to self, which is how the interface classes reach the machine, for
   * example to call runCycle from a raise function. Without a scope the init body is empty.
   */
  protected CharSequence createConstructor(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    Iterable<InterfaceScope> _interfaceScopes = this.sExecExtensions.getInterfaceScopes(flow);
    for (final InterfaceScope scope : _interfaceScopes) {
      {
        String _interfaceName = this.namingService.getInterfaceName(scope);
        final String interfaceVar = this.namingService.asEscapedIdentifier(_interfaceName);
        _builder_1.append(interfaceVar);
        _builder_1.append(".statemachine = self");
        _builder_1.newLineIfNotEmpty();
      }
    }
    final String init_ = this.definitions.generateMethod("init", _builder_1.toString());
    _builder.append(init_);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Builds the throwing initialize function. It sets initialized, checks the timer and allocates
   * timeEvents for timed flows, fills stateVector and historyVector with null states, clears in
   * and out events, then runs the flow's init sequence. runCycle and enter throw until this has
   * been called.
   */
  protected CharSequence initFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("self.initialized = true");
    _builder_1.newLine();
    {
      final boolean isTimed = this.sExecExtensions.isTimed(flow);
      if (isTimed) {
        _builder_1.append("if (timer == nil) {");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("throw ");
        String _StatemachineError = this.namingService.StatemachineError();
        _builder_1.append(_StatemachineError, "\t");
        _builder_1.append(".");
        String _StatemachineErrorIllegalState = this.namingService.StatemachineErrorIllegalState();
        _builder_1.append(_StatemachineErrorIllegalState, "\t");
        _builder_1.append("(message: \"timer not set\")");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("}");
        _builder_1.newLine();
        // The count is emitted as a literal, so the Swift range is 0...(n-1); for three time
        // events it reads 0...(3-1), which appends false three times.
        _builder_1.append("for _ in 0...(");
        int _size = this.sExecExtensions.getTimeEvents(flow).size();
        _builder_1.append(_size);
        _builder_1.append("-1) {");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("\t");
        _builder_1.append("timeEvents.append(false)");
        _builder_1.newLine();
        _builder_1.append("}");
        _builder_1.newLine();
      }
    }
    // The state vector size is a literal as well; for a size of 2 the loop appends the null state
    // twice, giving slots 0 and 1 that isActive and singleCycle then read.
    _builder_1.append("for _ in 0...(");
    int _size_1 = flow.getStateVector().getSize();
    _builder_1.append(_size_1);
    _builder_1.append("-1) {");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("\t");
    _builder_1.append("stateVector.append(State._NullState_)");
    _builder_1.newLine();
    _builder_1.append("}");
    _builder_1.newLine();
    {
      final boolean hasHistory = this.sExecExtensions.hasHistory(flow);
      if (hasHistory) {
        _builder_1.append("for _ in 0...(");
        int _size_2 = flow.getHistoryVector().getSize();
        _builder_1.append(_size_2);
        _builder_1.append("-1) {");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("\t");
        _builder_1.append("historyVector.append(State._NullState_)");
        _builder_1.newLine();
        _builder_1.append("}");
        _builder_1.newLine();
      }
    }
    // Both clear calls run before the init sequence, so every event flag and timeEvents entry is
    // false when the init sequence and the first cycle run.
    _builder_1.append("clearEvents()");
    _builder_1.newLine();
    _builder_1.append("clearOutEvents()");
    _builder_1.newLine();
    // The init sequence goes last, after storage is allocated and cleared, because its code writes
    // into the vectors and variables prepared above.
    final CharSequence code = this.flowCode.code(flow.getInitSequence());
    _builder_1.append(code);
    _builder_1.newLineIfNotEmpty();
    final String initialize = this.definitions.generateMethodThrows("initialize", _builder_1.toString());
    _builder.append(initialize);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits clearEvents, which resets incoming events: it calls clearEvents on each interface object
   * whose scope has events, sets every internal event flag to false, and resets every timeEvents
   * entry. The doc comment text is written into the Swift output.
   */
  protected CharSequence clearInEventsFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append("* This method resets the incoming events (time events included).");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    StringConcatenation _builder_1 = new StringConcatenation();
    Iterable<InterfaceScope> _interfaceScopes = this.sExecExtensions.getInterfaceScopes(flow);
    for (final InterfaceScope scope : _interfaceScopes) {
      {
        boolean _hasEvents = this.sExecExtensions.hasEvents(scope);
        if (_hasEvents) {
          String _interfaceName = this.namingService.getInterfaceName(scope);
          String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_interfaceName);
          _builder_1.append(_asEscapedIdentifier);
          _builder_1.append(".clearEvents()");
          _builder_1.newLineIfNotEmpty();
        }
      }
    }
    Iterable<InternalScope> _internalScopes = this.sExecExtensions.getInternalScopes(flow);
    for (final InternalScope scope_1 : _internalScopes) {
      Iterable<EventDefinition> _eventDefinitions = this.sExecExtensions.getEventDefinitions(scope_1);
      for (final EventDefinition event : _eventDefinitions) {
        String _identifier = this.namingService.identifier(event);
        _builder_1.append(_identifier);
        _builder_1.append(" = false");
        _builder_1.newLineIfNotEmpty();
      }
    }
    {
      final boolean isTimed = this.sExecExtensions.isTimed(flow);
      if (isTimed) {
        // The loop bound comes from timeEvents.count at run time, so it covers exactly the entries
        // initialize appended.
        _builder_1.append("for index in 0...(timeEvents.count-1) {");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("timeEvents[index] = false");
        _builder_1.newLine();
        _builder_1.append("}");
        _builder_1.newLine();
      }
    }
    final String clearEvents = this.definitions.generateMethod("clearEvents", _builder_1.toString());
    _builder.append(clearEvents);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits clearOutEvents, which only delegates: each interface object whose scope has outgoing
   * events clears its own out flags through generateClearOutEvents.
   */
  protected CharSequence clearOutEventsFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append("* This method resets the outgoing events.");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    StringConcatenation _builder_1 = new StringConcatenation();
    Iterable<InterfaceScope> _interfaceScopes = this.sExecExtensions.getInterfaceScopes(flow);
    for (final InterfaceScope scope : _interfaceScopes) {
      {
        boolean _hasOutgoingEvents = this.sExecExtensions.hasOutgoingEvents(scope);
        if (_hasOutgoingEvents) {
          String _interfaceName = this.namingService.getInterfaceName(scope);
          String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_interfaceName);
          _builder_1.append(_asEscapedIdentifier);
          _builder_1.append(".clearOutEvents()");
          _builder_1.newLineIfNotEmpty();
        }
      }
    }
    final String clearOutEvents = this.definitions.generateMethod("clearOutEvents", _builder_1.toString());
    _builder.append(clearOutEvents);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits isStateActive(state:), a switch with one case per state. A leaf state is active when its
   * slot holds exactly that state. A composite state is active when its slot's raw value lies
   * between its own raw value and that of its last substate; for a composite at raw value 3 whose
   * last substate has raw value 6, any slot value 3 to 6 counts. Other values return false.
   */
  protected CharSequence isStateActiveFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append("* Returns true if the given state is currently active otherwise false.");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    final String ret = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("switch state {");
    _builder_1.newLine();
    EList<ExecutionState> _states = flow.getStates();
    for (final ExecutionState s : _states) {
      {
        _builder_1.append("case .");
        String _stateName = this.namingService.stateName(s);
        String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_stateName);
        _builder_1.append(_asEscapedIdentifier);
        _builder_1.append(":");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("\t");
        _builder_1.append("return ");
        boolean _isLeaf = s.isLeaf();
        if (_isLeaf) {
          _builder_1.append("stateVector[");
          int _offset = s.getStateVector().getOffset();
          _builder_1.append(_offset, "\t");
          _builder_1.append("] == State.");
          String _stateName_1 = this.namingService.stateName(s);
          String _asEscapedIdentifier_1 = this.namingService.asEscapedIdentifier(_stateName_1);
          _builder_1.append(_asEscapedIdentifier_1, "\t");
        } else {
          _builder_1.append("stateVector[");
          int _offset_1 = s.getStateVector().getOffset();
          _builder_1.append(_offset_1, "\t");
          _builder_1.append("].rawValue >= State.");
          String _stateName_2 = this.namingService.stateName(s);
          String _asEscapedIdentifier_2 = this.namingService.asEscapedIdentifier(_stateName_2);
          _builder_1.append(_asEscapedIdentifier_2, "\t");
          _builder_1.append(".rawValue && stateVector[");
          int _offset_2 = s.getStateVector().getOffset();
          _builder_1.append(_offset_2, "\t");
          _builder_1.append("].rawValue <= State.");
          // The upper bound is the last entry of subStates, so the range check assumes the enum
          // lists a composite state's substates right after it, ending with this one.
          String _stateName_3 = this.namingService.stateName(IterableExtensions.last(this.sExecExtensions.subStates(s)));
          String _asEscapedIdentifier_3 = this.namingService.asEscapedIdentifier(_stateName_3);
          _builder_1.append(_asEscapedIdentifier_3, "\t");
          _builder_1.append(".rawValue");
        }
        _builder_1.newLineIfNotEmpty();
      }
    }
    _builder_1.append("default:");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("return false");
    _builder_1.newLine();
    _builder_1.append("}");
    _builder_1.newLine();
    // The pair becomes the function's single parameter, named state with type State, which the
    // switch body reads.
    Pair<String, String> _mappedTo = Pair.<String, String>of("state", "State");
    final String isStateActive = this.definitions.generateMethod("isStateActive", ret, _builder_1.toString(), _mappedTo);
    _builder.append(isStateActive);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits isActive as an OR over all state-vector slots: true when any slot holds something other
   * than the null state. With two slots it returns "stateVector[0] != State.N||stateVector[1] !=
   * State.N", where N is the null state name.
   */
  protected CharSequence isActiveFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* @see IStatemachine#isActive()");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final String ret = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("return ");
    int _size = flow.getStateVector().getSize();
    ExclusiveRange _doubleDotLessThan = new ExclusiveRange(0, _size, true);
    boolean _hasElements = false;
    for(final Integer i : _doubleDotLessThan) {
      if (!_hasElements) {
        _hasElements = true;
      } else {
        _builder_1.appendImmediate("||", "");
      }
      _builder_1.append("stateVector[");
      _builder_1.append(i);
      _builder_1.append("] != State.");
      String _nullStateName = this.namingService.getNullStateName();
      _builder_1.append(_nullStateName);
    }
    _builder_1.newLineIfNotEmpty();
    final String isActive = this.definitions.generateMethod("isActive", ret, _builder_1.toString());
    _builder.append(isActive);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits isFinal. When the final-state impact vector is completely covered, the body is an AND
   * over the vector's slots; each slot is an OR of comparisons for the states listed there.
   * Otherwise the body is "return false" and the doc comment says the machine can never become
   * final.
   */
  protected CharSequence isFinalFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/** ");
    _builder.newLine();
    {
      boolean _isCompletelyCovered = this.stateVectorExtensions.isCompletelyCovered(this.stateVectorExtensions.finalStateImpactVector(flow));
      boolean _not = (!_isCompletelyCovered);
      if (_not) {
        _builder.append("* Always returns \'false\' since this state machine can never become final.");
        _builder.newLine();
        _builder.append("*");
        _builder.newLine();
      }
    }
    _builder.append("* @see IStatemachine#isFinal()");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    final String ret = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("// only if the impact vector is completely covered by final states the state machine");
    _builder_1.newLine();
    _builder_1.append("// can become final");
    _builder_1.newLine();
    {
      boolean _isCompletelyCovered_1 = this.stateVectorExtensions.isCompletelyCovered(this.stateVectorExtensions.finalStateImpactVector(flow));
      if (_isCompletelyCovered_1) {
        _builder_1.append("return ");
        // The impact vector is an array; wrapping it as a list gives its length, which is the
        // number of slots in the AND.
        int _size = ((List<?>) Conversions.doWrapArray(this.stateVectorExtensions.finalStateImpactVector(flow))).size();
        ExclusiveRange _doubleDotLessThan = new ExclusiveRange(0, _size, true);
        boolean _hasElements = false;
        for(final Integer i : _doubleDotLessThan) {
          if (!_hasElements) {
            _hasElements = true;
          } else {
            _builder_1.appendImmediate(" && ", "");
          }
          _builder_1.append("(");
          // For each listed state, the comparison uses the state itself when its own offset is
          // this slot and the null state otherwise. For slot 0 listing F1 at offset 0 and F2 at
          // offset 1, the clause is "(stateVector[0] == State.F1 || stateVector[0] == State.N)".
          final List<ExecutionState> impactStates = this.stateVectorExtensions.finalStateImpactVector(flow)[(i).intValue()];
          boolean _hasElements_1 = false;
          for(final ExecutionState fs : impactStates) {
            if (!_hasElements_1) {
              _hasElements_1 = true;
            } else {
              _builder_1.appendImmediate(" || ", "");
            }
            _builder_1.append("stateVector[");
            _builder_1.append(i);
            _builder_1.append("] == ");
            int _offset = fs.getStateVector().getOffset();
            boolean _equals = (_offset == (i).intValue());
            if (_equals) {
              _builder_1.append("State.");
              String _stateName = this.namingService.stateName(fs);
              String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_stateName);
              _builder_1.append(_asEscapedIdentifier);
            } else {
              _builder_1.append("State.");
              String _nullStateName = this.namingService.getNullStateName();
              _builder_1.append(_nullStateName);
            }
          }
          _builder_1.append(")");
        }
        _builder_1.newLineIfNotEmpty();
      } else {
        _builder_1.append("return false");
        _builder_1.newLine();
      }
    }
    final String isFinal = this.definitions.generateMethod("isFinal", ret, _builder_1.toString());
    _builder.append(isFinal);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Only timed flows get these members: setTimer(timer:) stores the timer, getTimer force-unwraps
   * it, so setTimer must come first, and timeElapsed(eventID:) marks the matching timeEvents
   * entry. Untimed flows get empty text here.
   */
  protected CharSequence timingFunctions(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    final boolean isTimed = this.sExecExtensions.isTimed(flow);
    if (isTimed) {
      _builder.newLine();
      _builder.append("/**");
      _builder.newLine();
      _builder.append("* Set the {@link ");
      final String iTimer = this.namingService.iTimer();
      _builder.append(iTimer);
      _builder.append("} for the state machine. It must be set");
      _builder.newLineIfNotEmpty();
      _builder.append("* externally on a timed state machine before a run cycle can be correct");
      _builder.newLine();
      _builder.append("* executed.");
      _builder.newLine();
      _builder.append("* ");
      _builder.newLine();
      _builder.append("* @param timer");
      _builder.newLine();
      _builder.append("*/");
      _builder.newLine();
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("self.timer = timer");
      _builder_1.newLine();
      final String iTimer_1 = this.namingService.iTimer();
      Pair<String, String> _mappedTo = Pair.<String, String>of("timer", iTimer_1);
      final String setTimer = this.definitions.generateMethod("setTimer", _builder_1.toString(), _mappedTo);
      _builder.append(setTimer);
      _builder.newLineIfNotEmpty();
      _builder.append("/**");
      _builder.newLine();
      _builder.append("* Returns the currently used timer.");
      _builder.newLine();
      _builder.append("* ");
      _builder.newLine();
      _builder.append("* @return {@link ");
      final String iTimer_2 = this.namingService.iTimer();
      _builder.append(iTimer_2);
      _builder.append("}");
      _builder.newLineIfNotEmpty();
      _builder.append("*/");
      _builder.newLine();
      final String ret = this.namingService.iTimer();
      StringConcatenation _builder_2 = new StringConcatenation();
      _builder_2.append("return timer!");
      _builder_2.newLine();
      final String getTimer = this.definitions.generateMethod("getTimer", ret, _builder_2.toString());
      _builder.append(getTimer);
      _builder.newLineIfNotEmpty();
      StringConcatenation _builder_3 = new StringConcatenation();
      _builder_3.append("timeEvents[eventID] = true");
      _builder_3.newLine();
      {
        // In event-driven mode a time event starts a cycle at once; try! turns any error from
        // runCycle, such as an uninitialized machine, into a runtime trap instead of a thrown
        // error.
        if (this.eventDriven) {
          _builder_3.append("try! runCycle()");
          _builder_3.newLine();
        }
      }
      Pair<String, String> _mappedTo_1 = Pair.<String, String>of("eventID", "Int");
      final String timeElapsed = this.definitions.generateMethod("timeElapsed", _builder_3.toString(), _mappedTo_1);
      _builder.append(timeElapsed);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Emits one get<InterfaceName>() per interface scope, returning the interface object from the
   * variable whose name is the interface name with its first letter lowered. A leading newline is
   * added only when there is at least one scope.
   */
  protected CharSequence interfaceAccessors(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    Iterable<InterfaceScope> _interfaceScopes = this.sExecExtensions.getInterfaceScopes(flow);
    int _size = IterableExtensions.size(_interfaceScopes);
    boolean _greaterThan = (_size > 0);
    if (_greaterThan) {
      _builder.newLine();
    }
    Iterable<InterfaceScope> _interfaceScopes_1 = this.sExecExtensions.getInterfaceScopes(flow);
    for (final InterfaceScope scope : _interfaceScopes_1) {
      {
        String _interfaceName = this.namingService.getInterfaceName(scope);
        final String getScope = ("get" + _interfaceName);
        final String ret = this.namingService.getInterfaceName(scope);
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("return ");
        String _interfaceName_1 = this.namingService.getInterfaceName(scope);
        String _firstLower = StringExtensions.toFirstLower(_interfaceName_1);
        _builder_1.append(_firstLower);
        _builder_1.newLineIfNotEmpty();
        final String getterFunction = this.definitions.generateMethod(getScope, ret, _builder_1.toString());
        _builder.append(getterFunction);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Emits the nested class for one interface scope, with the scope's interface name as its
   * supertype. It holds a weak back-reference to the machine, initially nil and typed as an
   * implicitly unwrapped optional, followed by the operation callback, event members, variable
   * accessors and the two clear functions when the scope needs them.
   */
  protected CharSequence toImplementation(final InterfaceScope scope, final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    String _interfaceImplName = this.namingService.getInterfaceImplName(scope);
    final String className = _interfaceImplName;
    String _interfaceName = this.namingService.getInterfaceName(scope);
    final String interfaceName = _interfaceName;
    StringConcatenation _builder_1 = new StringConcatenation();
    // The machine holds each interface object strongly and init points the object back at the
    // machine, so marking this reference weak keeps the pair from forming a retain cycle under
    // Swift reference counting.
    _builder_1.append("weak ");
    String _statemachineClassName = this.namingService.statemachineClassName(flow);
    String _plus = (_statemachineClassName + "!");
    final String statemachineVar = this.definitions.generateVariableWithInitialValue("statemachine", "nil", _plus);
    _builder_1.append(statemachineVar);
    _builder_1.newLineIfNotEmpty();
    {
      final boolean hasOperations = this.sExecExtensions.hasOperations(scope);
      if (hasOperations) {
        _builder_1.newLine();
        final CharSequence operationImplementation = this.generateOperationCallback(scope);
        _builder_1.append(operationImplementation);
        _builder_1.newLineIfNotEmpty();
      }
    }
    Iterable<EventDefinition> _eventDefinitions = this.sExecExtensions.getEventDefinitions(scope);
    for (final EventDefinition event : _eventDefinitions) {
      _builder_1.newLine();
      final CharSequence eventImplementation = this.generateEventDefinition(event, scope);
      _builder_1.append(eventImplementation);
      _builder_1.newLineIfNotEmpty();
    }
    Iterable<VariableDefinition> _variableDefinitions = this.sExecExtensions.getVariableDefinitions(scope);
    for (final VariableDefinition variable : _variableDefinitions) {
      _builder_1.newLine();
      final CharSequence variableImplementation = this.generateVariableDefinition(variable);
      _builder_1.append(variableImplementation);
      _builder_1.newLineIfNotEmpty();
    }
    {
      final boolean hasEvents = this.sExecExtensions.hasEvents(scope);
      if (hasEvents) {
        _builder_1.newLine();
        final CharSequence clearEvents = this.generateClearEvents(scope);
        _builder_1.append(clearEvents);
        _builder_1.newLineIfNotEmpty();
      }
    }
    {
      final boolean hasOutgoingEvents = this.sExecExtensions.hasOutgoingEvents(scope);
      if (hasOutgoingEvents) {
        _builder_1.newLine();
        final CharSequence clearOutEvents = this.generateClearOutEvents(scope);
        _builder_1.append(clearOutEvents);
        _builder_1.newLineIfNotEmpty();
      }
    }
    final String clazz = this.definitions.generateClass(className, interfaceName, _builder_1.toString());
    _builder.append(clazz);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * The nested clearOutEvents sets to false every event whose direction is OUT; all other events
   * are left unchanged.
   */
  protected CharSequence generateClearOutEvents(final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    Iterable<EventDefinition> _eventDefinitions = this.sExecExtensions.getEventDefinitions(scope);
    for (final EventDefinition event : _eventDefinitions) {
      {
        Direction _direction = event.getDirection();
        boolean _equals = Objects.equal(_direction, Direction.OUT);
        if (_equals) {
          String _identifier = this.namingService.identifier(event);
          _builder_1.append(_identifier);
          _builder_1.append(" = false");
          _builder_1.newLineIfNotEmpty();
        }
      }
    }
    final String clearOutEvents = this.definitions.generateMethod("clearOutEvents", _builder_1.toString());
    _builder.append(clearOutEvents);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * The nested clearEvents resets every event whose direction is not OUT, so IN events and events
   * of any other direction are both cleared here; OUT events are handled by clearOutEvents.
   */
  protected CharSequence generateClearEvents(final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    Iterable<EventDefinition> _eventDefinitions = this.sExecExtensions.getEventDefinitions(scope);
    for (final EventDefinition event : _eventDefinitions) {
      {
        Direction _direction = event.getDirection();
        boolean _notEquals = (!Objects.equal(_direction, Direction.OUT));
        if (_notEquals) {
          String _identifier = this.namingService.identifier(event);
          _builder_1.append(_identifier);
          _builder_1.append(" = false");
          _builder_1.newLineIfNotEmpty();
        }
      }
    }
    final String clearEvents = this.definitions.generateMethod("clearEvents", _builder_1.toString());
    _builder.append(clearEvents);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits the accessors for one variable. Only non-const variables get the stored field and a set
   * function taking value; every variable gets a getter. When needsAssignMethod holds, an assign
   * function sets the value and returns it, so an assignment can be used as an expression.
   */
  protected CharSequence generateVariableDefinition(final VariableDefinition variable) {
    StringConcatenation _builder = new StringConcatenation();
    boolean _isConst = variable.isConst();
    boolean _not = (!_isConst);
    if (_not) {
      CharSequence _fieldDeclaration = this.fieldDeclaration(variable);
      _builder.append(_fieldDeclaration);
      _builder.newLineIfNotEmpty();
      String _setter = this.namingService.setter(variable);
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("self.");
      String _identifier = this.namingService.identifier(variable);
      _builder_1.append(_identifier);
      _builder_1.append(" = value");
      _builder_1.newLineIfNotEmpty();
      final String ret = this.codegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
      Pair<String, String> _mappedTo = Pair.<String, String>of("value", ret);
      final String setVariable = this.definitions.generateMethod(_setter, _builder_1.toString(), _mappedTo);
      _builder.append(setVariable);
      _builder.newLineIfNotEmpty();
    }
    String _getter = this.namingService.getter(variable);
    final String getVariable = _getter;
    final String retGET = this.codegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
    StringConcatenation _builder_2 = new StringConcatenation();
    _builder_2.append("return ");
    String _identifier_1 = this.namingService.identifier(variable);
    _builder_2.append(_identifier_1);
    _builder_2.newLineIfNotEmpty();
    final String getter = this.definitions.generateMethod(getVariable, retGET, _builder_2.toString());
    _builder.append(getter);
    _builder.newLineIfNotEmpty();
    boolean _needsAssignMethod = this.sExecExtensions.needsAssignMethod(variable);
    if (_needsAssignMethod) {
      String _assign = this.namingService.assign(variable);
      final String assignVariable = _assign;
      final String retASSIGN = this.codegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
      StringConcatenation _builder_3 = new StringConcatenation();
      _builder_3.append("self.");
      String _identifier_2 = this.namingService.identifier(variable);
      _builder_3.append(_identifier_2);
      _builder_3.append(" = value");
      _builder_3.newLineIfNotEmpty();
      _builder_3.append("return ");
      String _identifier_3 = this.namingService.identifier(variable);
      _builder_3.append(_identifier_3);
      _builder_3.newLineIfNotEmpty();
      final String retAssign = this.codegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
      Pair<String, String> _mappedTo_1 = Pair.<String, String>of("value", retAssign);
      final String assign = this.definitions.generateMethod(assignVariable, retASSIGN, _builder_3.toString(), _mappedTo_1);
      _builder.append(assign);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Every event gets a Bool flag starting false, and typed events also get a stored value. IN
   * events then get raise functions and OUT events get isRaised, raise and value getters; events
   * with any other direction get storage only.
   */
  protected CharSequence generateEventDefinition(final EventDefinition event, final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    String _identifier = this.namingService.identifier(event);
    final String variable = this.definitions.generateVariableWithInitialValue(_identifier, "false", 
      this.typeSystem.getType("boolean"));
    _builder.append(variable);
    _builder.newLineIfNotEmpty();
    Type _type = event.getType();
    boolean _nullOrVoid = this.definitions.nullOrVoid(_type);
    boolean _not = (!_nullOrVoid);
    if (_not) {
      CharSequence _createEventVariable = this.createEventVariable(event);
      _builder.append(_createEventVariable);
      _builder.newLineIfNotEmpty();
    }
    Direction _direction = event.getDirection();
    boolean _equals = Objects.equal(_direction, Direction.IN);
    if (_equals) {
      CharSequence _generateInEventDefinition = this.generateInEventDefinition(event);
      _builder.append(_generateInEventDefinition);
      _builder.newLineIfNotEmpty();
    }
    Direction _direction_1 = event.getDirection();
    boolean _equals_1 = Objects.equal(_direction_1, Direction.OUT);
    if (_equals_1) {
      CharSequence _generateOutEventDefinition = this.generateOutEventDefinition(event, scope);
      _builder.append(_generateOutEventDefinition);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * For an OUT event, isRaised<Name> returns the flag. A typed event gets raise<Name>(value:),
   * which sets flag and value, and a throwing get<Name>Value that first checks the flag. An
   * untyped event gets a raise<Name>() that only sets the flag.
   */
  protected CharSequence generateOutEventDefinition(final EventDefinition event, final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = event.getName();
    String _asName = this.namingService.asName(_name);
    String _plus = ("isRaised" + _asName);
    final String isRaised = _plus;
    final String retISRAISED = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("return ");
    String _identifier = this.namingService.identifier(event);
    _builder_1.append(_identifier);
    _builder_1.newLineIfNotEmpty();
    final String isRaisedMethod = this.definitions.generateMethod(isRaised, retISRAISED, _builder_1.toString());
    _builder.append(isRaisedMethod);
    _builder.newLineIfNotEmpty();
    Type _type = event.getType();
    boolean _nullOrVoid = this.definitions.nullOrVoid(_type);
    boolean _not = (!_nullOrVoid);
    if (_not) {
      String _name_1 = event.getName();
      String _asName_1 = this.namingService.asName(_name_1);
      String _plus_1 = ("raise" + _asName_1);
      final String raiseEVT = _plus_1;
      StringConcatenation _builder_2 = new StringConcatenation();
      String _identifier_1 = this.namingService.identifier(event);
      _builder_2.append(_identifier_1);
      _builder_2.append(" = true");
      _builder_2.newLineIfNotEmpty();
      String _valueIdentifier = this.namingService.getValueIdentifier(event);
      _builder_2.append(_valueIdentifier);
      _builder_2.append(" = value");
      _builder_2.newLineIfNotEmpty();
      TypeSpecifier _typeSpecifier = event.getTypeSpecifier();
      final String retEVT = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier);
      Pair<String, String> _mappedTo = Pair.<String, String>of("value", retEVT);
      final String raiseEVTMethod = this.definitions.generateMethod(raiseEVT, _builder_2.toString(), _mappedTo);
      _builder.append(raiseEVTMethod);
      _builder.newLineIfNotEmpty();
      String _name_2 = event.getName();
      String _asName_2 = this.namingService.asName(_name_2);
      String _plus_2 = ("get" + _asName_2);
      String _plus_3 = (_plus_2 + "Value");
      final String getEventValueExceptionName = _plus_3;
      TypeSpecifier _typeSpecifier_1 = event.getTypeSpecifier();
      final String retGETTHROW = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier_1);
      StringConcatenation _builder_3 = new StringConcatenation();
      CharSequence _illegalAccessValidation = this.getIllegalAccessValidation(event);
      _builder_3.append(_illegalAccessValidation);
      _builder_3.newLineIfNotEmpty();
      _builder_3.append("return ");
      String _valueIdentifier_1 = this.namingService.getValueIdentifier(event);
      _builder_3.append(_valueIdentifier_1);
      _builder_3.newLineIfNotEmpty();
      final String getEventValueExceptionMethod = this.definitions.generateMethodThrows(getEventValueExceptionName, retGETTHROW, _builder_3.toString());
      _builder.append(getEventValueExceptionMethod);
      _builder.newLineIfNotEmpty();
    } else {
      String _name_3 = event.getName();
      String _asName_3 = this.namingService.asName(_name_3);
      String _plus_4 = ("raise" + _asName_3);
      final String raiseEVT_ = _plus_4;
      StringConcatenation _builder_4 = new StringConcatenation();
      String _identifier_2 = this.namingService.identifier(event);
      _builder_4.append(_identifier_2);
      _builder_4.append(" = true");
      _builder_4.newLineIfNotEmpty();
      final String raiseEVTMethod_ = this.definitions.generateMethod(raiseEVT_, _builder_4.toString());
      _builder.append(raiseEVTMethod_);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * For an IN event, raise<Name> sets the flag and, for typed events, stores the value;
   * get<Name>Value throws unless the flag is set. In event-driven mode the raise also calls
   * runCycle on the machine through the back-reference, after the flag and value are stored so the
   * cycle sees them.
   */
  protected CharSequence generateInEventDefinition(final EventDefinition event) {
    StringConcatenation _builder = new StringConcatenation();
    Type _type = event.getType();
    boolean _nullOrVoid = this.definitions.nullOrVoid(_type);
    boolean _not = (!_nullOrVoid);
    if (_not) {
      String _name = event.getName();
      String _asName = this.namingService.asName(_name);
      String _plus = ("raise" + _asName);
      final String raiseEVT = _plus;
      StringConcatenation _builder_1 = new StringConcatenation();
      String _identifier = this.namingService.identifier(event);
      _builder_1.append(_identifier);
      _builder_1.append(" = true");
      _builder_1.newLineIfNotEmpty();
      String _valueIdentifier = this.namingService.getValueIdentifier(event);
      _builder_1.append(_valueIdentifier);
      _builder_1.append(" = value");
      _builder_1.newLineIfNotEmpty();
      {
        if (this.eventDriven) {
          // try! makes a failing runCycle, for example one called before initialize, trap at run
          // time; the force-unwrapped statemachine also requires init to have set the
          // back-reference.
          _builder_1.append("try! statemachine!.runCycle()\t");
          _builder_1.newLine();
        }
      }
      TypeSpecifier _typeSpecifier = event.getTypeSpecifier();
      final String retEVT = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier);
      Pair<String, String> _mappedTo = Pair.<String, String>of("value", retEVT);
      final String raiseEVTMethod = this.definitions.generateMethod(raiseEVT, _builder_1.toString(), _mappedTo);
      _builder.append(raiseEVTMethod);
      _builder.newLineIfNotEmpty();
      String _name_1 = event.getName();
      String _asName_1 = this.namingService.asName(_name_1);
      String _plus_1 = ("get" + _asName_1);
      String _plus_2 = (_plus_1 + "Value");
      final String getEventValueExceptionName = _plus_2;
      TypeSpecifier _typeSpecifier_1 = event.getTypeSpecifier();
      final String retGETTHROW = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier_1);
      StringConcatenation _builder_2 = new StringConcatenation();
      CharSequence _illegalAccessValidation = this.getIllegalAccessValidation(event);
      _builder_2.append(_illegalAccessValidation);
      _builder_2.newLineIfNotEmpty();
      _builder_2.append("return ");
      String _valueIdentifier_1 = this.namingService.getValueIdentifier(event);
      _builder_2.append(_valueIdentifier_1);
      _builder_2.newLineIfNotEmpty();
      final String getEventValueExceptionMethod = this.definitions.generateMethodThrows(getEventValueExceptionName, retGETTHROW, _builder_2.toString());
      _builder.append(getEventValueExceptionMethod);
      _builder.newLineIfNotEmpty();
    } else {
      String _name_2 = event.getName();
      String _asName_2 = this.namingService.asName(_name_2);
      String _plus_3 = ("raise" + _asName_2);
      final String raiseEVT_ = _plus_3;
      StringConcatenation _builder_3 = new StringConcatenation();
      String _identifier_1 = this.namingService.identifier(event);
      _builder_3.append(_identifier_1);
      _builder_3.append(" = true");
      _builder_3.newLineIfNotEmpty();
      {
        if (this.eventDriven) {
          _builder_3.append("try! statemachine!.runCycle()");
          _builder_3.newLine();
        }
      }
      final String raiseEVTMethod_ = this.definitions.generateMethod(raiseEVT_, _builder_3.toString());
      _builder.append(raiseEVTMethod_);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Emits an optional operationCallback property typed by the scope's callback name, and a
   * set<CallbackName>(operationCallback:) function that stores it.
   */
  protected CharSequence generateOperationCallback(final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    String _interfaceOperationCallbackName = this.namingService.getInterfaceOperationCallbackName(scope);
    String _plus = (_interfaceOperationCallbackName + "?");
    final String operationCallbackVar = this.definitions.generateVariable("operationCallback", _plus);
    _builder.append(operationCallbackVar);
    _builder.newLineIfNotEmpty();
    String _interfaceOperationCallbackName_1 = this.namingService.getInterfaceOperationCallbackName(scope);
    String _plus_1 = ("set" + _interfaceOperationCallbackName_1);
    final String setter = _plus_1;
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("self.operationCallback = operationCallback");
    _builder_1.newLine();
    String _interfaceOperationCallbackName_2 = this.namingService.getInterfaceOperationCallbackName(scope);
    Pair<String, String> _mappedTo = Pair.<String, String>of("operationCallback", _interfaceOperationCallbackName_2);
    final String setterFunction = this.definitions.generateMethod(setter, _builder_1.toString(), _mappedTo);
    _builder.append(setterFunction);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits a listeners array variable and a getListeners method that returns it, both typed by the
   * scope's listener name.
   */
  protected CharSequence generateListenerSupport(final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("[");
    String _interfaceListenerName = this.namingService.getInterfaceListenerName(scope);
    _builder_1.append(_interfaceListenerName);
    _builder_1.append(">]()");
    final String listenerVariable = this.definitions.generateVariableWithInitialValue("listeners", _builder_1.toString());
    _builder.append(listenerVariable);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    StringConcatenation _builder_2 = new StringConcatenation();
    _builder_2.append("Array[");
    String _interfaceListenerName_1 = this.namingService.getInterfaceListenerName(scope);
    _builder_2.append(_interfaceListenerName_1);
    _builder_2.append("]");
    StringConcatenation _builder_3 = new StringConcatenation();
    _builder_3.append("return listeners");
    _builder_3.newLine();
    final String method = this.definitions.generateMethod("getListeners", _builder_2.toString(), _builder_3.toString());
    _builder.append(method);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits the guard at the top of each get<Name>Value function: if the event's flag is false it
   * throws the illegal-state error, with the event's escaped name in the message, so a value is
   * readable only while its event is raised.
   */
  protected CharSequence getIllegalAccessValidation(final EventDefinition event) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("if ( !");
    String _name = event.getName();
    String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_name);
    _builder.append(_asEscapedIdentifier);
    _builder.append(" ) {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("throw ");
    String _StatemachineError = this.namingService.StatemachineError();
    _builder.append(_StatemachineError, "\t");
    _builder.append(".");
    String _StatemachineErrorIllegalState = this.namingService.StatemachineErrorIllegalState();
    _builder.append(_StatemachineErrorIllegalState, "\t");
    _builder.append("(message: \"Illegal event value access. Event ");
    String _name_1 = event.getName();
    String _asEscapedName = this.namingService.asEscapedName(_name_1);
    _builder.append(_asEscapedName, "\t");
    _builder.append(" is not raised!\")");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits the raise functions for internal events and setters for internal operation callbacks. A
   * typed event's raise stores the value first and then sets the flag. In event-driven mode both
   * assignments are wrapped in a closure appended to internalEventQueue and written with an
   * explicit self, since the closure escapes the function.
   */
  protected CharSequence internalScopeFunctions(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    Iterable<EventDefinition> _internalScopeEvents = this.sExecExtensions.getInternalScopeEvents(flow);
    int _size = IterableExtensions.size(_internalScopeEvents);
    boolean _greaterThan = (_size > 0);
    if (_greaterThan) {
      _builder.newLine();
    }
    // Internal events are raised by actions, during a cycle. An event-driven machine queues the
    // raise as a closure, which runCycle calls after the current cycle, for a cycle of its own.
    final String member = (this.eventDriven ? "\tself." : "");
    // Example for an untyped event in event-driven mode: the body reads
    // internalEventQueue.append({, then a tabbed self.<id> = true, then }); without event-driven
    // mode it is just <id> = true.
    Iterable<EventDefinition> _internalScopeEvents_1 = this.sExecExtensions.getInternalScopeEvents(flow);
    for (final EventDefinition event : _internalScopeEvents_1) {
      {
        Type _type = event.getType();
        boolean _nullOrVoid = this.definitions.nullOrVoid(_type);
        boolean _not = (!_nullOrVoid);
        if (_not) {
          String _name = event.getName();
          String _asEscapedName = this.namingService.asEscapedName(_name);
          String _plus = ("raise" + _asEscapedName);
          final String raiseEVT = _plus;
          StringConcatenation _builder_1 = new StringConcatenation();
          if (this.eventDriven) {
            _builder_1.append("internalEventQueue.append({");
            _builder_1.newLine();
          }
          String _valueIdentifier = this.namingService.getValueIdentifier(event);
          _builder_1.append(member);
          _builder_1.append(_valueIdentifier);
          _builder_1.append(" = value");
          _builder_1.newLineIfNotEmpty();
          String _identifier = this.namingService.identifier(event);
          _builder_1.append(member);
          _builder_1.append(_identifier);
          _builder_1.append(" = true");
          _builder_1.newLineIfNotEmpty();
          {
            if (this.eventDriven) {
              _builder_1.append("})");
              _builder_1.newLine();
            }
          }
          TypeSpecifier _typeSpecifier = event.getTypeSpecifier();
          final String retEVT = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier);
          Pair<String, String> _mappedTo = Pair.<String, String>of("value", retEVT);
          final String raiseEVTMethod = this.definitions.generateMethod(raiseEVT, _builder_1.toString(), _mappedTo);
          _builder.append(raiseEVTMethod);
          _builder.newLineIfNotEmpty();
          String _name_1 = event.getName();
          String _asEscapedName_1 = this.namingService.asEscapedName(_name_1);
          String _plus_1 = ("get" + _asEscapedName_1);
          String _plus_2 = (_plus_1 + "Value");
          final String getEventValueExceptionName = _plus_2;
          TypeSpecifier _typeSpecifier_1 = event.getTypeSpecifier();
          final String retGETTHROW = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier_1);
          StringConcatenation _builder_2 = new StringConcatenation();
          // Internal value getters throw through the same raised-flag guard as interface events,
          // so a value can only be read during the cycle its event is raised in.
          CharSequence _illegalAccessValidation = this.getIllegalAccessValidation(event);
          _builder_2.append(_illegalAccessValidation);
          _builder_2.newLineIfNotEmpty();
          _builder_2.append("return ");
          String _valueIdentifier_1 = this.namingService.getValueIdentifier(event);
          _builder_2.append(_valueIdentifier_1);
          _builder_2.newLineIfNotEmpty();
          final String getEventValueExceptionMethod = this.definitions.generateMethodThrows(getEventValueExceptionName, retGETTHROW, _builder_2.toString());
          _builder.append(getEventValueExceptionMethod);
          _builder.newLineIfNotEmpty();
        } else {
          String _name_2 = event.getName();
          String _asEscapedName_2 = this.namingService.asEscapedName(_name_2);
          String _plus_3 = ("raise" + _asEscapedName_2);
          final String raiseEVT_ = _plus_3;
          StringConcatenation _builder_3 = new StringConcatenation();
          String _identifier_1 = this.namingService.identifier(event);
          if (this.eventDriven) {
            _builder_3.append("internalEventQueue.append({");
            _builder_3.newLine();
          }
          _builder_3.append(member);
          _builder_3.append(_identifier_1);
          _builder_3.append(" = true");
          _builder_3.newLineIfNotEmpty();
          {
            if (this.eventDriven) {
              _builder_3.append("})");
              _builder_3.newLine();
            }
          }
          final String raiseEVTMethod_ = this.definitions.generateMethod(raiseEVT_, _builder_3.toString());
          _builder.append(raiseEVTMethod_);
          _builder.newLineIfNotEmpty();
        }
      }
    }
    // One setter per internal scope with operations, storing into the operationCallback property
    // declared in createFieldDeclarations.
    Iterable<InternalScope> _internalScopes = this.sExecExtensions.getInternalScopes(flow);
    for (final InternalScope internal : _internalScopes) {
      boolean _hasOperations = this.sExecExtensions.hasOperations(internal);
      if (_hasOperations) {
        String _internalOperationCallbackName = this.namingService.internalOperationCallbackName(internal, flow);
        String _plus_4 = ("set" + _internalOperationCallbackName);
        final String setter = _plus_4;
        StringConcatenation _builder_4 = new StringConcatenation();
        _builder_4.append("self.operationCallback = operationCallback");
        _builder_4.newLine();
        String _internalOperationCallbackName_1 = this.namingService.internalOperationCallbackName(internal, flow);
        Pair<String, String> _mappedTo_1 = Pair.<String, String>of("operationCallback", _internalOperationCallbackName_1);
        final String setterFunction = this.definitions.generateMethod(setter, _builder_4.toString(), _mappedTo_1);
        _builder.append(setterFunction);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * When the flow has a default interface, the machine class gets forwarding members so callers
   * need not go through the interface object: raise functions for IN events, isRaised and value
   * getters for OUT events, getters for every variable, and setters for variables that are neither
   * const nor readonly.
   */
  protected CharSequence defaultInterfaceFunctions(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    InterfaceScope _defaultScope = this.sExecExtensions.getDefaultScope(flow);
    boolean _notEquals = (!Objects.equal(_defaultScope, null));
    if (_notEquals) {
      _builder.newLine();
      InterfaceScope _defaultScope_1 = this.sExecExtensions.getDefaultScope(flow);
      _builder.newLineIfNotEmpty();
      final InterfaceScope scope = _defaultScope_1;
      Iterable<EventDefinition> _eventDefinitions = this.sExecExtensions.getEventDefinitions(scope);
      for (final EventDefinition event : _eventDefinitions) {
        {
          Direction _direction = event.getDirection();
          boolean _equals = Objects.equal(_direction, Direction.IN);
          if (_equals) {
            Type _type = event.getType();
            boolean _nullOrVoid = this.definitions.nullOrVoid(_type);
            boolean _not = (!_nullOrVoid);
            if (_not) {
              String _name = event.getName();
              String _asName = this.namingService.asName(_name);
              String _plus = ("raise" + _asName);
              final String raiseEVT = _plus;
              StringConcatenation _builder_1 = new StringConcatenation();
              String _interfaceName = this.namingService.getInterfaceName(scope);
              String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_interfaceName);
              _builder_1.append(_asEscapedIdentifier);
              _builder_1.append(".raise");
              String _name_1 = event.getName();
              String _asName_1 = this.namingService.asName(_name_1);
              _builder_1.append(_asName_1);
              _builder_1.append("(value)");
              _builder_1.newLineIfNotEmpty();
              TypeSpecifier _typeSpecifier = event.getTypeSpecifier();
              final String retEVT = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier);
              Pair<String, String> _mappedTo = Pair.<String, String>of("value", retEVT);
              final String raiseEVTMethod = this.definitions.generateMethod(raiseEVT, _builder_1.toString(), _mappedTo);
              _builder.append(raiseEVTMethod);
              _builder.newLineIfNotEmpty();
            } else {
              String _name_2 = event.getName();
              String _asName_2 = this.namingService.asName(_name_2);
              String _plus_2 = ("raise" + _asName_2);
              final String raiseEVT_ = _plus_2;
              StringConcatenation _builder_2 = new StringConcatenation();
              String _interfaceName_1 = this.namingService.getInterfaceName(scope);
              String _asEscapedIdentifier_1 = this.namingService.asEscapedIdentifier(_interfaceName_1);
              _builder_2.append(_asEscapedIdentifier_1);
              _builder_2.append(".raise");
              String _name_3 = event.getName();
              String _asName_3 = this.namingService.asName(_name_3);
              _builder_2.append(_asName_3);
              _builder_2.append("()");
              _builder_2.newLineIfNotEmpty();
              final String raiseEVTMethod_ = this.definitions.generateMethod(raiseEVT_, _builder_2.toString());
              _builder.append(raiseEVTMethod_);
              _builder.newLineIfNotEmpty();
            }
          }
        }
        Direction _direction_1 = event.getDirection();
        boolean _equals_1 = Objects.equal(_direction_1, Direction.OUT);
        if (_equals_1) {
          String _name_4 = event.getName();
          String _asName_4 = this.namingService.asName(_name_4);
          String _plus_3 = ("isRaised" + _asName_4);
          final String isRaised = _plus_3;
          final String retISRAISED = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
          StringConcatenation _builder_3 = new StringConcatenation();
          _builder_3.append("return ");
          String _interfaceName_2 = this.namingService.getInterfaceName(scope);
          String _asEscapedIdentifier_2 = this.namingService.asEscapedIdentifier(_interfaceName_2);
          _builder_3.append(_asEscapedIdentifier_2);
          _builder_3.append(".isRaised");
          String _name_5 = event.getName();
          String _asName_5 = this.namingService.asName(_name_5);
          _builder_3.append(_asName_5);
          _builder_3.append("()");
          _builder_3.newLineIfNotEmpty();
          final String isRaisedMethod = this.definitions.generateMethod(isRaised, retISRAISED, _builder_3.toString());
          _builder.append(isRaisedMethod);
          _builder.newLineIfNotEmpty();
          Type _type_1 = event.getType();
          boolean _nullOrVoid_1 = this.definitions.nullOrVoid(_type_1);
          boolean _not_1 = (!_nullOrVoid_1);
          if (_not_1) {
            String _name_6 = event.getName();
            String _asName_6 = this.namingService.asName(_name_6);
            String _plus_4 = ("get" + _asName_6);
            String _plus_5 = (_plus_4 + "Value");
            final String getEventValueExceptionName = _plus_5;
            TypeSpecifier _typeSpecifier_1 = event.getTypeSpecifier();
            final String retGETTHROW = this.codegenTypeSystemAccess.getTargetLanguageName(_typeSpecifier_1);
            StringConcatenation _builder_4 = new StringConcatenation();
            // The forwarded value getter is emitted as a plain method with try!, so it does not
            // throw at the machine level; reading an unraised value traps at run time instead.
            _builder_4.append("return try! ");
            String _interfaceName_3 = this.namingService.getInterfaceName(scope);
            String _asEscapedIdentifier_3 = this.namingService.asEscapedIdentifier(_interfaceName_3);
            _builder_4.append(_asEscapedIdentifier_3);
            _builder_4.append(".get");
            String _name_7 = event.getName();
            String _asName_7 = this.namingService.asName(_name_7);
            _builder_4.append(_asName_7);
            _builder_4.append("Value()");
            _builder_4.newLineIfNotEmpty();
            final String getEventValueExceptionMethod = this.definitions.generateMethod(getEventValueExceptionName, retGETTHROW, _builder_4.toString());
            _builder.append(getEventValueExceptionMethod);
            _builder.newLineIfNotEmpty();
          }
        }
      }
      Iterable<VariableDefinition> _variableDefinitions = this.sExecExtensions.getVariableDefinitions(scope);
      for (final VariableDefinition variable : _variableDefinitions) {
        String _getter_1 = this.namingService.getter(variable);
        final String getVariable = _getter_1;
        final String retGET = this.codegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
        StringConcatenation _builder_6 = new StringConcatenation();
        _builder_6.append("return ");
        String _interfaceName_4 = this.namingService.getInterfaceName(scope);
        String _asEscapedIdentifier_5 = this.namingService.asEscapedIdentifier(_interfaceName_4);
        _builder_6.append(_asEscapedIdentifier_5);
        _builder_6.append(".");
        String _getter_2 = this.namingService.getter(variable);
        _builder_6.append(_getter_2);
        _builder_6.append("()");
        _builder_6.newLineIfNotEmpty();
        final String getter = this.definitions.generateMethod(getVariable, retGET, _builder_6.toString());
        _builder.append(getter);
        _builder.newLineIfNotEmpty();
        // Expands const || readonly; a setter is forwarded only when both are false.
        boolean _or = false;
        boolean _isConst = variable.isConst();
        if (_isConst) {
          _or = true;
        } else {
          boolean _isReadonly = variable.isReadonly();
          _or = _isReadonly;
        }
        boolean _not_2 = (!_or);
        if (_not_2) {
          String _setter = this.namingService.setter(variable);
          final String setVariable = _setter;
          StringConcatenation _builder_7 = new StringConcatenation();
          String _interfaceName_5 = this.namingService.getInterfaceName(scope);
          String _asEscapedIdentifier_6 = this.namingService.asEscapedIdentifier(_interfaceName_5);
          _builder_7.append(_asEscapedIdentifier_6);
          _builder_7.append(".");
          String _setter_1 = this.namingService.setter(variable);
          _builder_7.append(_setter_1);
          _builder_7.append("(value)");
          _builder_7.newLineIfNotEmpty();
          final String retSET = this.codegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
          Pair<String, String> _mappedTo_1 = Pair.<String, String>of("value", retSET);
          final String setter = this.definitions.generateMethod(setVariable, _builder_7.toString(), _mappedTo_1);
          _builder.append(setter);
          _builder.newLineIfNotEmpty();
        }
      }
    }
    return _builder;
  }
  
  /**
   * Emits the throwing runCycle followed by singleCycle. runCycle throws unless initialize has
   * run, clears out events, runs one cycle and then clears in events. Out events raised during a
   * cycle therefore stay readable until the next runCycle, and in events raised before the call
   * are seen by exactly one cycle.
   */
  protected CharSequence runCycleFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("if (!initialized) {");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("throw ");
    String _StatemachineError = this.namingService.StatemachineError();
    _builder_1.append(_StatemachineError, "\t");
    _builder_1.append(".");
    String _StatemachineErrorIllegalState = this.namingService.StatemachineErrorIllegalState();
    _builder_1.append(_StatemachineErrorIllegalState, "\t");
    _builder_1.append("(");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("\t\t");
    _builder_1.append("message: \"The state machine needs to be initialized first by calling the initialize() function.\")");
    _builder_1.newLine();
    _builder_1.append("}");
    _builder_1.newLine();
    _builder_1.append("clearOutEvents()");
    _builder_1.newLine();
    _builder_1.append("singleCycle()");
    _builder_1.newLine();
    _builder_1.append("clearEvents()");
    _builder_1.newLine();
    {
      // The queue loop exists only for event-driven machines with internal events. Each closure
      // raises one internal event, then a full cycle runs and in events are cleared, so each
      // queued event gets its own cycle and events queued during that cycle are handled on later
      // passes until the queue is empty.
      if ((this.eventDriven && (!IterableExtensions.isEmpty(this.sExecExtensions.getInternalScopeEvents(flow))))) {
        _builder_1.append("// process queued events");
        _builder_1.newLine();
        _builder_1.append("while (!internalEventQueue.isEmpty) {");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("internalEventQueue.removeFirst()();");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("singleCycle();");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("clearEvents();");
        _builder_1.newLine();
        _builder_1.append("}");
        _builder_1.newLine();
      }
    }
    final String runCycle = this.definitions.generateMethodThrows("runCycle", _builder_1.toString());
    _builder.append(runCycle);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    final CharSequence singleCycle = this.singleCycle(flow);
    _builder.append(singleCycle);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits singleCycle, which walks the state-vector slots from 0 and, for the state in each slot,
   * calls the react method of that leaf state. Leaf states without a react method get no case, and
   * those states and the null state fall to default, which does nothing.
   */
  protected CharSequence singleCycle(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    // nextStateIndex is the shared field, reset to 0 at the start of each cycle and advanced by
    // one after each slot until it reaches stateVector.count.
    _builder_1.append("nextStateIndex = 0");
    _builder_1.newLine();
    _builder_1.append("while nextStateIndex < stateVector.count {");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("switch (stateVector[nextStateIndex]) {");
    _builder_1.newLine();
    final Functions.Function1<ExecutionState, Boolean> _function = new Functions.Function1<ExecutionState, Boolean>() {
        public Boolean apply(final ExecutionState it) {
          return Boolean.valueOf(it.isLeaf());
        }
      };
    Iterable<ExecutionState> _filter = IterableExtensions.<ExecutionState>filter(flow.getStates(), _function);
    for (final ExecutionState state : _filter) {
      Method _reactMethod = this.sExecExtensions.reactMethod(state);
      boolean _notEquals = (!Objects.equal(_reactMethod, null));
      if (_notEquals) {
        _builder_1.append("\t");
        _builder_1.append("case .");
        String _stateName = this.namingService.stateName(state);
        String _asEscapedIdentifier = this.namingService.asEscapedIdentifier(_stateName);
        _builder_1.append(_asEscapedIdentifier, "\t");
        _builder_1.append(":");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("\t");
        _builder_1.append("\t");
        Method _reactMethod_1 = this.sExecExtensions.reactMethod(state);
        String _functionName = this.namingService.functionName(_reactMethod_1);
        _builder_1.append(_functionName, "\t\t");
        // Leaf react methods are called with true. This class calls them nowhere else.
        _builder_1.append("(true)");
        _builder_1.newLineIfNotEmpty();
      }
    }
    _builder_1.append("\t");
    _builder_1.append("default:");
    _builder_1.newLine();
    _builder_1.append("\t\t");
    _builder_1.append("// ");
    final String nullStateName = this.namingService.getNullStateName();
    _builder_1.append(nullStateName, "\t\t");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("\t\t");
    _builder_1.append("break");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("}");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("nextStateIndex+=1");
    _builder_1.newLine();
    _builder_1.append("}");
    _builder_1.newLine();
    final String method = this.definitions.generateMethod("singleCycle", _builder_1.toString());
    _builder.append(method);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits the throwing enter function. It throws when initialize has not been called and, for
   * timed flows, when no timer is set, then runs the flow's default enter sequence.
   */
  protected CharSequence enterFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("if (!initialized) {");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("throw ");
    String _StatemachineError = this.namingService.StatemachineError();
    _builder_1.append(_StatemachineError, "\t");
    _builder_1.append(".");
    _builder_1.append("illegalState(");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("\t\t\t\t\t\t");
    _builder_1.append("message: \"The state machine needs to be initialized first by calling the initialize() function.\")");
    _builder_1.newLine();
    _builder_1.append("}");
    _builder_1.newLine();
    {
      final boolean isTimed = this.sExecExtensions.isTimed(flow);
      if (isTimed) {
        _builder_1.append("if (timer == nil) {");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("throw ");
        String _StatemachineError_1 = this.namingService.StatemachineError();
        _builder_1.append(_StatemachineError_1, "\t");
        _builder_1.append(".");
        _builder_1.append("illegalState( message: \"timer not set.\")");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("}");
        _builder_1.newLine();
      }
    }
    // defaultSequence picks one sequence from the flow's enter sequences; its code becomes the
    // rest of the enter body.
    final CharSequence code = this.flowCode.code(this.sExecExtensions.defaultSequence(flow.getEnterSequences()));
    _builder_1.append(code);
    _builder_1.newLineIfNotEmpty();
    final String enter = this.definitions.generateMethodThrows("enter", _builder_1.toString());
    _builder.append(enter);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits exit as a non-throwing function whose body is only the flow's exit sequence code, with
   * no initialization or timer checks.
   */
  protected CharSequence exitFunction(final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    StringConcatenation _builder_1 = new StringConcatenation();
    final CharSequence code = this.flowCode.code(flow.getExitSequence());
    _builder_1.append(code);
    _builder_1.newLineIfNotEmpty();
    final String exit = this.definitions.generateMethod("exit", _builder_1.toString());
    _builder.append(exit);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Concatenates one Swift function per step, in list order, with a single trailing newline; an
   * empty list gives empty text.
   */
  public CharSequence toImplementation(final List<Step> steps) {
    StringConcatenation _builder = new StringConcatenation();
    for (final Step s : steps) {
      CharSequence _functionImplementation = this.functionImplementation(s);
      _builder.append(_functionImplementation);
    }
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * A Check becomes a function returning the target boolean type. Its code is trimmed so the
   * expression follows "return " on the same line instead of after a line break.
   */
  protected CharSequence _functionImplementation(final Check check) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _stepComment = this.flowCode.stepComment(check);
    _builder.append(_stepComment);
    _builder.newLineIfNotEmpty();
    String _functionName = this.namingService.functionName(check);
    final String checkName = _functionName;
    final String ret = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
    StringConcatenation _builder_1 = new StringConcatenation();
    _builder_1.append("return ");
    final CharSequence returnCode = this.flowCode.code(check);
    String _trim = returnCode.toString().trim();
    _builder_1.append(_trim);
    _builder_1.newLineIfNotEmpty();
    final String check_1 = this.definitions.generateMethod(checkName, ret, _builder_1.toString());
    _builder.append(check_1);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Any other step becomes a function without parameters or return type whose body is the step's
   * trimmed code, preceded by the step comment from FlowCode.
   */
  protected CharSequence _functionImplementation(final Step step) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _stepComment = this.flowCode.stepComment(step);
    _builder.append(_stepComment);
    _builder.newLineIfNotEmpty();
    String _functionName = this.namingService.functionName(step);
    final String stepName = _functionName;
    StringConcatenation _builder_1 = new StringConcatenation();
    final CharSequence code = this.flowCode.code(step);
    String _trim = code.toString().trim();
    _builder_1.append(_trim);
    _builder_1.newLineIfNotEmpty();
    final String s = this.definitions.generateMethod(stepName, _builder_1.toString());
    _builder.append(s);
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Dispatches on the runtime type. Check is tested first because a Check is also a Step and would
   * otherwise match the general branch; a null step throws IllegalArgumentException.
   */
  public CharSequence functionImplementation(final Step step) {
    if (step instanceof Check) {
      return _functionImplementation((Check)step);
    } else if (step != null) {
      return _functionImplementation(step);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(step).toString());
    }
  }
}
