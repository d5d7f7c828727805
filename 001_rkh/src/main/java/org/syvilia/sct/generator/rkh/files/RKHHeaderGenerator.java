/*
 * Builds the text of a C header for an RKH active object from a Statechart model. header asks the
 * model-navigation service for the states and pseudostates and writes the include guard and the
 * includes. It then writes one declaration line per kind of vertex and a struct whose body comes
 * from staticTimeEvents and globalVariableDeclarations. The injected services supply every
 * identifier and C type name. The class keeps no state between calls, so each call starts a fresh
 * StringConcatenation and returns it.
 */
package org.syvilia.sct.generator.rkh.files;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.types.Property;
import org.syvilia.sct.generator.rkh.impl.RKHExpressionsGenerator;
import org.syvilia.sct.generator.rkh.impl.RKHExtensions;
import org.syvilia.sct.generator.rkh.impl.RKHModelNavigation;
import org.syvilia.sct.generator.rkh.impl.RKHNaming;
import org.syvilia.sct.generator.rkh.impl.RKHNamingService;
import org.syvilia.sct.generator.rkh.impl.RKHTypeSystemAccess;
import org.syvilia.sct.model.sgraph.Choice;
import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.FinalState;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;

@SuppressWarnings("all")
public class RKHHeaderGenerator {
  /**
   * Guice fills these extension helpers on injection; an instance created with new leaves them
   * null, and header would fail with a NullPointerException on its first use of them.
   */
  @Inject
  @Extension
  protected RKHNamingService _rKHNamingService;
  
  @Inject
  @Extension
  protected RKHModelNavigation _rKHModelNavigation;
  
  @Inject
  @Extension
  protected RKHNaming _rKHNaming;
  
  @Inject
  @Extension
  protected RKHExtensions _rKHExtensions;
  
  @Inject
  @Extension
  protected RKHTypeSystemAccess _rKHTypeSystemAccess;
  
  @Inject
  @Extension
  protected IQualifiedNameProvider _iQualifiedNameProvider;
  
  @Inject
  @Extension
  protected RKHExpressionsGenerator _rKHExpressionsGenerator;
  
  /**
   * Returns the whole header as one StringConcatenation, built top to bottom in a single pass. The
   * vertex lists are gathered first so that each declaration section can test for emptiness before
   * it writes its macro name.
   */
  public CharSequence header(final Statechart it) {
    CharSequence _xblockexpression = null;
    {
      // Selects states whose isSimple is true; the two predicates split getAllStates, so a state
      // that is neither simple nor composite ends up in neither declaration.
      Functions.Function1<State, Boolean> _function = new Functions.Function1<State, Boolean>() {
        public Boolean apply(final State it) {
          boolean _isSimple = it.isSimple();
          return Boolean.valueOf(_isSimple);
        }
      };
      // IterableExtensions.filter gives a lazy view, so the predicate runs again on each pass:
      // once in the emptiness check and once in the loop below.
      final Iterable<State> simpleStates = IterableExtensions.<State>filter(this._rKHModelNavigation.getAllStates(it), _function);
      Functions.Function1<State, Boolean> _function_1 = new Functions.Function1<State, Boolean>() {
        public Boolean apply(final State it) {
          boolean _isComposite = it.isComposite();
          return Boolean.valueOf(_isComposite);
        }
      };
      final Iterable<State> compStates = IterableExtensions.<State>filter(this._rKHModelNavigation.getAllStates(it), _function_1);
      final List<Choice> choices = this._rKHModelNavigation.getAllChoices(it);
      final List<FinalState> finalStates = this._rKHModelNavigation.getAllFinalStates(it);
      final List<Entry> histories = this._rKHModelNavigation.getAllHistory(it);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/* --------------------------------- Notes --------------------------------- */");
      _builder.newLine();
      _builder.append("/* --------------------------------- Module -------------------------------- */");
      _builder.newLine();
      _builder.append("#ifndef ");
      // The guard macro name is computed twice, here and for #define; both calls take the same
      // input, so the #ifndef and #define names agree and a second inclusion is skipped.
      String _define = this._rKHNaming.define(this._rKHNamingService.asIdentifier(it.getName()));
      _builder.append(_define, "");
      _builder.newLineIfNotEmpty();
      _builder.append("#define ");
      String _define_1 = this._rKHNaming.define(this._rKHNamingService.asIdentifier(it.getName()));
      _builder.append(_define_1, "");
      _builder.newLineIfNotEmpty();
      _builder.newLine();
      _builder.append("/* ----------------------------- Include files ----------------------------- */");
      _builder.newLine();
      _builder.append("#include \"rkhsma.h\"");
      _builder.newLine();
      {
        // rkhtmr.h is added only for timed statecharts; when it is not added the line stays empty,
        // newLineIfNotEmpty adds nothing, and only the blank line that follows is written.
        boolean _isTimed = this._rKHExtensions.isTimed(it);
        if (_isTimed) {
          _builder.append("#include \"rkhtmr.h\"");
        }
      }
      _builder.newLineIfNotEmpty();
      _builder.newLine();
      _builder.append("/* ---------------------- External C language linkage ---------------------- */");
      _builder.newLine();
      _builder.append("#ifdef __cplusplus");
      _builder.newLine();
      _builder.append("extern \"C\" {");
      _builder.newLine();
      _builder.append("#endif");
      _builder.newLine();
      _builder.newLine();
      _builder.append("/* --------------------------------- Macros -------------------------------- */");
      _builder.newLine();
      _builder.append("/* -------------------------------- Constants ------------------------------ */");
      _builder.newLine();
      _builder.append("/* ........................ Declares active object ......................... */");
      _builder.newLine();
      _builder.append("RKH_SMA_DCLR(");
      // The active-object name is the raw statechart name with its first letter lowered, not
      // passed through asIdentifier, so a chart named "Blinky" gives RKH_SMA_DCLR(blinky);.
      String _firstLower = StringExtensions.toFirstLower(it.getName());
      _builder.append(_firstLower, "");
      _builder.append(");");
      _builder.newLineIfNotEmpty();
      _builder.newLine();
      _builder.append("/* ................... Declares states and pseudostates .................... */");
      _builder.newLine();
      {
        // Each declaration section is written only when its list has elements; for an empty list
        // the line stays blank, so the following newLineIfNotEmpty writes nothing and no empty
        // macro appears.
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(simpleStates);
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          _builder.append("RKH_DCLR_BASIC_STATE ");
          {
            boolean _hasElements = false;
            // The first name goes in bare and every later one is preceded by ", ", so simple
            // states A and B give "RKH_DCLR_BASIC_STATE A, B;".
            for(final State state : simpleStates) {
              if (!_hasElements) {
                _hasElements = true;
              } else {
                _builder.appendImmediate(", ", "");
              }
              CharSequence _name = this._rKHNamingService.getStateName(state);
              _builder.append(_name, "");
            }
          }
          _builder.append(";");
        }
      }
      _builder.newLineIfNotEmpty();
      {
        boolean _isNullOrEmpty_1 = IterableExtensions.isNullOrEmpty(compStates);
        boolean _not_1 = (!_isNullOrEmpty_1);
        if (_not_1) {
          _builder.append("RKH_DCLR_COMP_STATE ");
          {
            boolean _hasElements_1 = false;
            // Composite states are listed in the order getAllStates returns them, with the same
            // comma rule as the basic states.
            for(final State compState : compStates) {
              if (!_hasElements_1) {
                _hasElements_1 = true;
              } else {
                _builder.appendImmediate(", ", "");
              }
              CharSequence _name_1 = this._rKHNamingService.getStateName(compState);
              _builder.append(_name_1, "");
            }
          }
          _builder.append(";");
        }
      }
      _builder.newLineIfNotEmpty();
      {
        boolean _isNullOrEmpty_2 = IterableExtensions.isNullOrEmpty(choices);
        boolean _not_2 = (!_isNullOrEmpty_2);
        if (_not_2) {
          _builder.append("RKH_DCLR_CHOICE_STATE ");
          {
            boolean _hasElements_2 = false;
            // Choice pseudostates come from getAllChoices, which is separate from getAllStates, so
            // they are declared only here.
            for(final Choice choice : choices) {
              if (!_hasElements_2) {
                _hasElements_2 = true;
              } else {
                _builder.appendImmediate(", ", "");
              }
              // Every state and pseudostate is declared under the naming service's state name,
              // the name that the implementation file creates and refers to.
              CharSequence _stateName = this._rKHNamingService.getStateName(choice);
              _builder.append(_stateName, "");
            }
          }
          _builder.append(";");
        }
      }
      _builder.newLineIfNotEmpty();
      {
        boolean _isNullOrEmpty_3 = IterableExtensions.isNullOrEmpty(finalStates);
        boolean _not_3 = (!_isNullOrEmpty_3);
        if (_not_3) {
          _builder.append("RKH_DCLR_FINAL_STATE ");
          {
            boolean _hasElements_3 = false;
            // Final states get their own macro; a chart with no final states writes no
            // RKH_DCLR_FINAL_STATE line at all.
            for(final FinalState finalState : finalStates) {
              if (!_hasElements_3) {
                _hasElements_3 = true;
              } else {
                _builder.appendImmediate(", ", "");
              }
              CharSequence _stateName_1 = this._rKHNamingService.getStateName(finalState);
              _builder.append(_stateName_1, "");
            }
          }
          _builder.append(";");
        }
      }
      _builder.newLineIfNotEmpty();
      {
        boolean _isNullOrEmpty_4 = IterableExtensions.isNullOrEmpty(histories);
        boolean _not_4 = (!_isNullOrEmpty_4);
        if (_not_4) {
          // Every entry returned by getAllHistory is declared with the shallow-history macro; the
          // generator makes no other history declaration.
          _builder.append("RKH_DCLR_SHIST_STATE ");
          {
            boolean _hasElements_4 = false;
            for(final Entry history : histories) {
              if (!_hasElements_4) {
                _hasElements_4 = true;
              } else {
                _builder.appendImmediate(", ", "");
              }
              CharSequence _name_2 = this._rKHNamingService.getStateName(history);
              _builder.append(_name_2, "");
            }
          }
          _builder.append(";");
        }
      }
      _builder.newLineIfNotEmpty();
      _builder.newLine();
      _builder.append("/* ------------------------------- Data types ------------------------------ */");
      _builder.newLine();
      _builder.append("/* ............................. Active object ............................. */");
      _builder.newLine();
      // Writes a typedef ahead of the struct body so the type can be named without the struct
      // keyword; with a chart named "blinky" the name becomes "Blinky" through toFirstUpper.
      _builder.append("typedef struct ");
      // The struct name uses asIdentifier before capitalising, unlike the RKH_SMA_DCLR name above;
      // the three struct-name computations share the same input and so the same result.
      String _firstUpper = StringExtensions.toFirstUpper(this._rKHNamingService.asIdentifier(it.getName()));
      _builder.append(_firstUpper, "");
      _builder.append(" ");
      String _firstUpper_1 = StringExtensions.toFirstUpper(this._rKHNamingService.asIdentifier(it.getName()));
      _builder.append(_firstUpper_1, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
      _builder.append("struct ");
      String _firstUpper_2 = StringExtensions.toFirstUpper(this._rKHNamingService.asIdentifier(it.getName()));
      _builder.append(_firstUpper_2, "");
      _builder.newLineIfNotEmpty();
      _builder.append("{");
      _builder.newLine();
      _builder.append("    ");
      // The RKH_SMA_T base member is written as the first field of the struct, ahead of any
      // time-event or variable fields.
      _builder.append("RKH_SMA_T sma;      /* base structure */");
      _builder.newLine();
      _builder.append("    ");
      {
        // Timer fields are added only for timed charts; the "    " indentation passed to append is
        // applied to every line of the inserted text, so each RKHTmEvt field lines up inside the
        // struct.
        boolean _isTimed_1 = this._rKHExtensions.isTimed(it);
        if (_isTimed_1) {
          CharSequence _staticTimeEvents = this.staticTimeEvents(it);
          _builder.append(_staticTimeEvents, "    ");
        }
      }
      _builder.newLineIfNotEmpty();
      _builder.append("    ");
      // Variable fields are always requested; with no interface variables the result is empty and
      // newLineIfNotEmpty leaves no extra line.
      CharSequence _globalVariableDeclarations = this.globalVariableDeclarations(it);
      _builder.append(_globalVariableDeclarations, "    ");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      _builder.newLine();
      _builder.append("/* -------------------------- External variables --------------------------- */");
      _builder.newLine();
      _builder.append("/* -------------------------- Function prototypes -------------------------- */");
      _builder.newLine();
      _builder.append("/* -------------------- External C language linkage end -------------------- */");
      _builder.newLine();
      // Closes the extern "C" block that the header opens for C++ compilers.
      _builder.append("#ifdef __cplusplus");
      _builder.newLine();
      _builder.append("}");
      _builder.newLine();
      _builder.append("#endif");
      _builder.newLine();
      _builder.newLine();
      _builder.append("/* ------------------------------ Module end ------------------------------- */");
      _builder.newLine();
      // Ends the include guard opened by the #ifndef near the top.
      _builder.append("#endif");
      _builder.newLine();
      _builder.newLine();
      _builder.append("/* ------------------------------ End of file ------------------------------ */");
      _builder.newLine();
      _xblockexpression = (_builder);
    }
    return _xblockexpression;
  }
  
  /**
   * Writes one RKHTmEvt field per time event in the chart, named by getTimeObjectName; with no
   * time events the result is empty.
   */
  public CharSequence staticTimeEvents(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    {
      // The time events come from getAllTimeEvents in the order it returns them, and each one
      // becomes its own field line.
      List<TimeEventSpec> _allTimeEvents = this._rKHModelNavigation.getAllTimeEvents(it);
      for(final TimeEventSpec timeEvent : _allTimeEvents) {
        _builder.newLineIfNotEmpty();
        _builder.append("RKHTmEvt ");
        String _timeObjectName = this._rKHNamingService.getTimeObjectName(timeEvent);
        _builder.append(_timeObjectName, "");
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Flattens the variables of all interface scopes into one field declaration per variable, in
   * scope order and then declaration order within each scope.
   */
  protected CharSequence globalVariableDeclarations(final Statechart it) {
    StringConcatenation _builder = new StringConcatenation();
    {
      Functions.Function1<InterfaceScope, EList<Property>> _function = new Functions.Function1<InterfaceScope, EList<Property>>() {
        public EList<Property> apply(final InterfaceScope it) {
          EList<Property> _variables = it.getVariables();
          return _variables;
        }
      };
      // The class filter drops every scope that is not an InterfaceScope, so variables from any
      // other kind of scope are not declared in the struct.
      Iterable<EList<Property>> _map = IterableExtensions.<InterfaceScope, EList<Property>>map(Iterables.<InterfaceScope>filter(it.getScopes(), InterfaceScope.class), _function);
      Iterable<Property> _concat = Iterables.<Property>concat(_map);
      for(final Property variable : _concat) {
        // The C type comes from the type-system mapping of the variable's type specifier, and the
        // field name is the string form of the variable's fully qualified name.
        String _targetLanguageName = this._rKHTypeSystemAccess.getTargetLanguageName(variable.getTypeSpecifier());
        _builder.append(_targetLanguageName, "");
        _builder.append(" ");
        String _string = this._iQualifiedNameProvider.getFullyQualifiedName(variable).toString();
        _builder.append(_string, "");
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
}
