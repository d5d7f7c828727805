/*
 * Generates the Swift source text that declares a state machine's public protocols. content writes
 * the license and then a main protocol named after the flow. That protocol inherits the
 * statemachine protocol, and also the timer callback protocol when the flow is timed. Its body
 * holds internal-scope constant requirements and one accessor per scope. After the main protocol
 * come a constants extension for the internal scope and, for each scope, nested interface
 * protocols, constant extensions and operation-callback protocols. Injected helpers supply names,
 * target type names, expression code and the Swift declaration templates (Definitions).
 */
package org.syvilia.sct.generator.swift.statemachine;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Pair;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;
import org.syvilia.sct.generator.swift.definitions.Definitions;
import org.syvilia.sct.generator.swift.definitions.ExpressionCode;
import org.syvilia.sct.generator.swift.definitions.FileGenerator;
import org.syvilia.sct.generator.swift.definitions.NamingService;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.extensions.SExecExtensions;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.InternalScope;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.VariableDefinition;

@SuppressWarnings("all")
public class StatemachineInterface extends FileGenerator {
  /**
   * Supplies every generated identifier: protocol, interface, callback, getter and setter names,
   * plus the trimString used on each fragment.
   */
  @Inject
  @Extension
  private NamingService _namingService;
  
  /**
   * Model queries on the flow and its scopes: internal scope lookup, event, variable and operation
   * lists, and whether the flow is timed.
   */
  @Inject
  @Extension
  private SExecExtensions _sExecExtensions;
  
  @Inject
  @Extension
  private ITypeSystem _iTypeSystem;
  
  /**
   * Maps model type specifiers to Swift type names for return types and parameter types.
   */
  @Inject
  @Extension
  private ICodegenTypeSystemAccess _iCodegenTypeSystemAccess;
  
  @Inject
  @Extension
  private ExpressionCode _expressionCode;
  
  @Inject
  @Extension
  private Definitions _definitions;
  
  /**
   * Hands the writer, flow and entry to the inherited generateFile together with the name from
   * statemachineInterfaceName, which depends only on the flow.
   */
  public void generateStatemachineInterface(final IFileSystemAccess it, final ExecutionFlow flow, final GeneratorEntry entry) {
    this.generateFile(it, flow, entry, this._namingService.statemachineInterfaceName(flow));
  }
  
  /**
   * The order of output is fixed: license, blank line, main protocol, internal constants
   * extension, then per-scope declarations. The main protocol's body is assembled in a second
   * builder before generateProtocol wraps it.
   */
  protected String content(final String license, final ExecutionFlow flow) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(license);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    {
      final String name = this._namingService.statemachineInterfaceName(flow);
      final String extensions = this.getStatemachineInterfaceExtensions(flow);
      StringConcatenation _builder_1 = new StringConcatenation();
      {
        // A flow may have no internal scope, so constants are only listed when it is non-null. The
        // scope is fetched again rather than reused.
        InternalScope _internalScope = this._sExecExtensions.getInternalScope(flow);
        boolean _tripleNotEquals = (_internalScope != null);
        if (_tripleNotEquals) {
          // Each fragment passes through trimString and then newLineIfNotEmpty. That Xtend call
          // only breaks the line when it holds non-whitespace text, so fragments that come back
          // empty add no blank lines.
          String _trimString = this._namingService.trimString(this.generateConstants(this._sExecExtensions.getInternalScope(flow)));
          _builder_1.append(_trimString);
          _builder_1.newLineIfNotEmpty();
        }
      }
      {
        EList<Scope> _scopes = flow.getScopes();
        // First pass over the scopes: only the members placed inside the main protocol (interface
        // getters and internal callback setters).
        for(final Scope scope : _scopes) {
          String _trimString_1 = this._namingService.trimString(this.createScope(scope, flow));
          _builder_1.append(_trimString_1);
          _builder_1.newLineIfNotEmpty();
        }
      }
      // extensions is the comma-joined inheritance list built by
      // getStatemachineInterfaceExtensions.
      final String protocol = this._definitions.generateProtocol(name, extensions, _builder_1.toString());
      _builder.append(protocol);
      _builder.newLineIfNotEmpty();
      {
        InternalScope _internalScope_1 = this._sExecExtensions.getInternalScope(flow);
        boolean _tripleNotEquals_1 = (_internalScope_1 != null);
        if (_tripleNotEquals_1) {
          // The extension carries the statemachine interface name, so it supplies the values of
          // the constant requirements declared in the main protocol above. It is empty when the
          // internal scope has no constants.
          String _trimString_2 = this._namingService.trimString(this.generateConstantsExtension(this._namingService.statemachineInterfaceName(flow), this._sExecExtensions.getInternalScope(flow)));
          _builder.append(_trimString_2);
          _builder.newLineIfNotEmpty();
        }
      }
      {
        // Second pass over the same scopes, now emitting the standalone declarations that follow
        // the main protocol, in scope order.
        EList<Scope> _scopes_1 = flow.getScopes();
        for(final Scope scope_1 : _scopes_1) {
          String _trimString_3 = this._namingService.trimString(this.createInterfaces(scope_1, flow));
          _builder.append(_trimString_3);
          _builder.newLineIfNotEmpty();
        }
      }
    }
    return _builder.toString();
  }
  
  /**
   * Keeps only VariableDefinitions marked const and emits each as a read-only property requirement
   * ending in " { get }". A scope without constants yields an empty string.
   */
  protected String generateConstants(final Scope scope) {
    StringConcatenation _builder = new StringConcatenation();
    {
      Iterable<VariableDefinition> _filter = Iterables.<VariableDefinition>filter(scope.getDeclarations(), VariableDefinition.class);
      final Functions.Function1<VariableDefinition, Boolean> _function = new Functions.Function1<VariableDefinition, Boolean>() {
        public Boolean apply(final VariableDefinition it) {
          return Boolean.valueOf(it.isConst());
        }
      };
      Iterable<VariableDefinition> _filter_1 = IterableExtensions.<VariableDefinition>filter(_filter, _function);
      for(final VariableDefinition constant : _filter_1) {
        String _generateVariable = this._definitions.generateVariable(this._namingService.identifier(constant), constant.getType());
        _builder.append(_generateVariable);
        _builder.append(" { get }");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder.toString();
  }
  
  /**
   * Counts the const variables first, so a scope without any yields an empty string instead of an
   * empty extension. For a constant x of integer type with initial value 3, the line is the
   * variable declaration followed by " { return ", the expression code for 3 and " }".
   */
  protected String generateConstantsExtension(final String extensionName, final Scope scope) {
    StringConcatenation _builder = new StringConcatenation();
    {
      Iterable<VariableDefinition> _filter = Iterables.<VariableDefinition>filter(scope.getDeclarations(), VariableDefinition.class);
      final Functions.Function1<VariableDefinition, Boolean> _function = new Functions.Function1<VariableDefinition, Boolean>() {
        public Boolean apply(final VariableDefinition it) {
          return Boolean.valueOf(it.isConst());
        }
      };
      Iterable<VariableDefinition> _filter_1 = IterableExtensions.<VariableDefinition>filter(_filter, _function);
      int _size = IterableExtensions.size(_filter_1);
      boolean _greaterThan = (_size > 0);
      if (_greaterThan) {
        {
          StringConcatenation _builder_1 = new StringConcatenation();
          {
            // The const filter is rebuilt here because the earlier result was used only for
            // counting.
            Iterable<VariableDefinition> _filter_2 = Iterables.<VariableDefinition>filter(scope.getDeclarations(), VariableDefinition.class);
            final Functions.Function1<VariableDefinition, Boolean> _function_1 = new Functions.Function1<VariableDefinition, Boolean>() {
              public Boolean apply(final VariableDefinition it) {
                return Boolean.valueOf(it.isConst());
              }
            };
            Iterable<VariableDefinition> _filter_3 = IterableExtensions.<VariableDefinition>filter(_filter_2, _function_1);
            for(final VariableDefinition constant : _filter_3) {
              String _generateVariable = this._definitions.generateVariable(this._namingService.identifier(constant), constant.getType());
              _builder_1.append(_generateVariable);
              _builder_1.append(" { return ");
              // The initial value is rendered by ExpressionCode. Every const is assumed to carry
              // one, since getInitialValue is passed on unchecked.
              CharSequence _code = this._expressionCode.code(constant.getInitialValue());
              _builder_1.append(_code);
              _builder_1.append(" }");
              _builder_1.newLineIfNotEmpty();
            }
          }
          final String generatedExtension = this._definitions.generateExtension(extensionName, _builder_1.toString());
          _builder.append(generatedExtension);
          _builder.newLineIfNotEmpty();
        }
      }
    }
    return _builder.toString();
  }
  
  /**
   * Produces the member each scope contributes to the main protocol. Only InterfaceScope and
   * InternalScope are matched; any other Scope kind returns null.
   */
  protected String createScope(final Scope it, final ExecutionFlow flow) {
    String _switchResult = null;
    boolean _matched = false;
    if ((it instanceof InterfaceScope)) {
      _matched = true;
      StringConcatenation _builder = new StringConcatenation();
      String _interfaceName = this._namingService.getInterfaceName(((InterfaceScope)it));
      // If getInterfaceName yields Foo, the prototype is named getFoo and returns Foo, the nested
      // protocol created for that scope in createInterfaces.
      String _plus = ("get" + _interfaceName);
      String _interfaceName_1 = this._namingService.getInterfaceName(((InterfaceScope)it));
      String _generateMethodPrototype = this._definitions.generateMethodPrototype(_plus, _interfaceName_1);
      _builder.append(_generateMethodPrototype);
      _builder.newLineIfNotEmpty();
      _switchResult = _builder.toString();
    }
    // An internal scope contributes a callback setter only when it has operations. Otherwise the
    // result is an empty string, which adds no line in content.
    if ((!_matched) && (it instanceof InternalScope)) {
      _matched = true;
      StringConcatenation _builder = new StringConcatenation();
      {
        boolean _hasOperations = this._sExecExtensions.hasOperations(it);
        if (_hasOperations) {
          String _internalOperationCallbackName = this._namingService.internalOperationCallbackName(((InternalScope)it), flow);
          String _plus = ("set" + _internalOperationCallbackName);
          String _internalOperationCallbackName_1 = this._namingService.internalOperationCallbackName(((InternalScope)it), flow);
          // The setter takes one parameter labelled operationCallback whose type is the callback
          // protocol emitted by createCallback under the same name.
          Pair<String, String> _pair = Pair.<String, String>of("operationCallback", _internalOperationCallbackName_1);
          String _generateMethodPrototype = this._definitions.generateMethodPrototype(_plus, _pair);
          _builder.append(_generateMethodPrototype);
          _builder.newLineIfNotEmpty();
        }
      }
      _switchResult = _builder.toString();
    }
    return _switchResult;
  }
  
  /**
   * For an interface scope, builds the nested protocol from constants, event accessors, variable
   * accessors and an optional callback setter, then appends its constants extension and callback
   * protocol. For an internal scope, only the callback protocol is emitted, because its constants
   * are handled directly in content.
   */
  protected String createInterfaces(final Scope it, final ExecutionFlow flow) {
    String _xifexpression = null;
    if ((it instanceof InterfaceScope)) {
      StringConcatenation _builder = new StringConcatenation();
      String _interfaceName = this._namingService.getInterfaceName(((InterfaceScope)it));
      StringConcatenation _builder_1 = new StringConcatenation();
      // Each part is trimmed before appending, so a part that is empty adds no blank line to the
      // protocol body.
      String _trim = this.generateConstants(it).trim();
      _builder_1.append(_trim);
      _builder_1.newLineIfNotEmpty();
      String _trim_1 = this.eventAccessors(((InterfaceScope)it)).trim();
      _builder_1.append(_trim_1);
      _builder_1.newLineIfNotEmpty();
      String _trim_2 = this.variableAccessors(((InterfaceScope)it)).trim();
      _builder_1.append(_trim_2);
      _builder_1.newLineIfNotEmpty();
      {
        boolean _hasOperations = this._sExecExtensions.hasOperations(it);
        if (_hasOperations) {
          String _interfaceOperationCallbackName = this._namingService.getInterfaceOperationCallbackName(((InterfaceScope)it));
          String _plus = ("set" + _interfaceOperationCallbackName);
          String _interfaceOperationCallbackName_1 = this._namingService.getInterfaceOperationCallbackName(((InterfaceScope)it));
          Pair<String, String> _pair = Pair.<String, String>of("operationCallback", _interfaceOperationCallbackName_1);
          String _generateMethodPrototype = this._definitions.generateMethodPrototype(_plus, _pair);
          _builder_1.append(_generateMethodPrototype);
          _builder_1.newLineIfNotEmpty();
        }
      }
      String _generateProtocol = this._definitions.generateProtocol(_interfaceName, _builder_1.toString());
      _builder.append(_generateProtocol);
      _builder.newLineIfNotEmpty();
      // The extension reuses the interface name, so its constant values satisfy the " { get }"
      // requirements declared just above in the same protocol.
      String _generateConstantsExtension = this.generateConstantsExtension(this._namingService.getInterfaceName(((InterfaceScope)it)), it);
      _builder.append(_generateConstantsExtension);
      _builder.newLineIfNotEmpty();
      // Called unconditionally; createCallback itself returns an empty string when the scope has
      // no operations.
      String _createCallback = this.createCallback(it, this._namingService.getInterfaceOperationCallbackName(((InterfaceScope)it)));
      _builder.append(_createCallback);
      _builder.newLineIfNotEmpty();
      _xifexpression = _builder.toString();
    }
    String _xifexpression_1 = null;
    if ((it instanceof InternalScope)) {
      StringConcatenation _builder_1 = new StringConcatenation();
      String _createCallback_1 = this.createCallback(it, this._namingService.internalOperationCallbackName(((InternalScope)it), flow));
      _builder_1.append(_createCallback_1);
      _builder_1.newLineIfNotEmpty();
      _xifexpression_1 = _builder_1.toString();
    }
    // The two branches test different scope types, so at most one result is non-null. Any other
    // scope kind returns null.
    return ((_xifexpression != null) ? _xifexpression : _xifexpression_1);
  }
  
  /**
   * Returns an empty string for scopes without operations. Otherwise it returns a protocol called
   * name with one prototype per operation, built from the escaped operation name, the mapped
   * return type and the operation's parameters.
   */
  protected String createCallback(final Scope scope, final String name) {
    StringConcatenation _builder = new StringConcatenation();
    boolean _hasOperations = this._sExecExtensions.hasOperations(scope);
    if (_hasOperations) {
      StringConcatenation _builder_1 = new StringConcatenation();
      {
        Iterable<OperationDefinition> _operations = this._sExecExtensions.operations(scope);
        for(final OperationDefinition operation : _operations) {
          // The name goes through asEscapedIdentifier rather than asName, unlike event names.
          String _asEscapedIdentifier = this._namingService.asEscapedIdentifier(operation.getName());
          String _targetLanguageName = this._iCodegenTypeSystemAccess.getTargetLanguageName(operation.getTypeSpecifier());
          String _generateMethodPrototype = this._definitions.generateMethodPrototype(_asEscapedIdentifier, _targetLanguageName, operation.getParameters());
          _builder_1.append(_generateMethodPrototype);
          _builder_1.newLineIfNotEmpty();
        }
      }
      final String protocol = this._definitions.generateProtocol(name, _builder_1.toString());
      _builder.append(protocol);
      _builder.newLineIfNotEmpty();
    }
    return _builder.toString();
  }
  
  /**
   * IN events become raise methods, and OUT events become an isRaised query plus, when typed, a
   * value getter. Events whose direction is neither IN nor OUT, or is null (Objects.equal
   * tolerates null), produce nothing.
   */
  protected String eventAccessors(final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    {
      Iterable<EventDefinition> _eventDefinitions = this._sExecExtensions.getEventDefinitions(scope);
      for(final EventDefinition event : _eventDefinitions) {
        {
          Direction _direction = event.getDirection();
          boolean _equals = Objects.equal(_direction, Direction.IN);
          if (_equals) {
            // A typed IN event takes one parameter labelled value of the mapped event type. An
            // untyped or void one gets a parameterless raise method.
            boolean _nullOrVoid = this._definitions.nullOrVoid(event.getType());
            boolean _not = (!_nullOrVoid);
            if (_not) {
              String _asName = this._namingService.asName(event.getName());
              String _plus = ("raise" + _asName);
              String _targetLanguageName = this._iCodegenTypeSystemAccess.getTargetLanguageName(event.getTypeSpecifier());
              Pair<String, String> _pair = Pair.<String, String>of("value", _targetLanguageName);
              String _generateMethodPrototype = this._definitions.generateMethodPrototype(_plus, _pair);
              _builder.append(_generateMethodPrototype);
              _builder.newLineIfNotEmpty();
            } else {
              String _asName_1 = this._namingService.asName(event.getName());
              String _plus_1 = ("raise" + _asName_1);
              String _generateMethodPrototype_1 = this._definitions.generateMethodPrototype(_plus_1);
              _builder.append(_generateMethodPrototype_1);
              _builder.newLineIfNotEmpty();
            }
          } else {
            Direction _direction_1 = event.getDirection();
            boolean _equals_1 = Objects.equal(_direction_1, Direction.OUT);
            if (_equals_1) {
              String _asName_2 = this._namingService.asName(event.getName());
              String _plus_2 = ("isRaised" + _asName_2);
              // The return type is the type system's boolean, mapped through the codegen access,
              // so it follows the same mapping as model booleans.
              String _targetLanguageName_1 = this._iCodegenTypeSystemAccess.getTargetLanguageName(this._iTypeSystem.getType("boolean"));
              String _generateMethodPrototype_2 = this._definitions.generateMethodPrototype(_plus_2, _targetLanguageName_1);
              _builder.append(_generateMethodPrototype_2);
              _builder.newLineIfNotEmpty();
              // Only typed OUT events get a value getter. It uses the throwing prototype variant,
              // unlike the other accessors.
              boolean _nullOrVoid_1 = this._definitions.nullOrVoid(event.getType());
              boolean _not_1 = (!_nullOrVoid_1);
              if (_not_1) {
                String _getter = this._namingService.getter(event);
                String _targetLanguageName_2 = this._iCodegenTypeSystemAccess.getTargetLanguageName(event.getTypeSpecifier());
                String _generateMethodPrototypeThrows = this._definitions.generateMethodPrototypeThrows(_getter, _targetLanguageName_2);
                _builder.append(_generateMethodPrototypeThrows);
                _builder.newLineIfNotEmpty();
              }
            }
          }
        }
      }
    }
    return _builder.toString();
  }
  
  /**
   * Every variable gets a getter. A setter with a value parameter is added only when the variable
   * is neither readonly nor const. A const variable therefore appears both as a " { get }"
   * property from generateConstants and as a getter method here.
   */
  protected String variableAccessors(final InterfaceScope scope) {
    StringConcatenation _builder = new StringConcatenation();
    {
      Iterable<VariableDefinition> _variableDefinitions = this._sExecExtensions.getVariableDefinitions(scope);
      for(final VariableDefinition variable : _variableDefinitions) {
        String _getter = this._namingService.getter(variable);
        String _targetLanguageName = this._iCodegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
        String _generateMethodPrototype = this._definitions.generateMethodPrototype(_getter, _targetLanguageName);
        _builder.append(_generateMethodPrototype);
        _builder.newLineIfNotEmpty();
        if (((!variable.isReadonly()) && (!variable.isConst()))) {
          String _setter = this._namingService.setter(variable);
          String _targetLanguageName_1 = this._iCodegenTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
          Pair<String, String> _pair = Pair.<String, String>of("value", _targetLanguageName_1);
          String _generateMethodPrototype_1 = this._definitions.generateMethodPrototype(_setter, _pair);
          _builder.append(_generateMethodPrototype_1);
          _builder.newLineIfNotEmpty();
        }
      }
    }
    return _builder.toString();
  }
  
  /**
   * Builds the inheritance list with no space after the comma. For a timed flow the result is the
   * timer callback name, a comma, then the statemachine name; otherwise it is the statemachine
   * name alone.
   */
  protected String getStatemachineInterfaceExtensions(final ExecutionFlow flow) {
    String _xblockexpression = null;
    {
      String interfaces = "";
      boolean _isTimed = this._sExecExtensions.isTimed(flow);
      if (_isTimed) {
        String _iTimerCallback = this._namingService.iTimerCallback();
        String _plus = (interfaces + _iTimerCallback);
        String _plus_1 = (_plus + ",");
        interfaces = _plus_1;
      }
      String _iStatemachine = this._namingService.iStatemachine();
      String _plus_2 = (interfaces + _iStatemachine);
      interfaces = _plus_2;
      _xblockexpression = interfaces;
    }
    return _xblockexpression;
  }
}
