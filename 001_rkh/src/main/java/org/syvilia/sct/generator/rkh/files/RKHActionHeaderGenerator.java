/*
 * Builds the text of the two C headers that go with the action file, each from lists of model
 * elements read through RKHModelNavigation. The prototypes borrow their signature text from
 * RKHActionImplGenerator, so a prototype cannot drift from the definition it declares. Both public
 * methods put together only the body and then pass it, with a base name, a brief line, a guard
 * macro and the include lines, to one shared frame method that lays out the whole file.
 */
package org.syvilia.sct.generator.rkh.files;

import com.google.inject.Inject;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.types.Parameter;
import org.syvilia.sct.generator.rkh.impl.RKHModelNavigation;
import org.syvilia.sct.generator.rkh.impl.RKHNaming;
import org.syvilia.sct.generator.rkh.impl.RKHNamingService;
import org.syvilia.sct.generator.rkh.impl.RKHTypeSystemAccess;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.stext.stext.Guard;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.ReactionEffect;

/**
 * Generates the two headers of the action file: the action header, which declares the functions
 * that the action file defines and the tables of the implementation file name, and the required
 * header, which declares the functions that the application supplies for the operations.
 */
@SuppressWarnings("all")
public class RKHActionHeaderGenerator {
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
  protected RKHTypeSystemAccess _rKHTypeSystemAccess;
  
  /**
   * Used only for its signature method, which the action file uses for its own definitions as
   * well.
   */
  @Inject
  @Extension
  protected RKHActionImplGenerator _rKHActionImplGenerator;
  
  /**
   * The prototypes come from the same lists, in the same order, and with the same signature text
   * as the functions of the action file.
   */
  public CharSequence actionHeader(final Statechart it) {
    // The identifier stays uncapitalised here, and each file name built from it is passed through
    // toFirstUpper before it is printed.
    final String identifier = this._rKHNamingService.asIdentifier(it.getName());
    // The include lines are built apart from the prototypes because the frame puts them in a
    // separate section above the C++ linkage block.
    StringConcatenation _includes = new StringConcatenation();
    _includes.append("#include \"rkhsma.h\"");
    _includes.newLine();
    // The active object's type, which every prototype names, comes from the header.
    _includes.append("#include \"");
    // For the chart "blinky" this gives the include line for Blinky.h, the same name RKHGenerator
    // writes that file under.
    _includes.append(StringExtensions.toFirstUpper(this._rKHNaming.h(identifier)));
    _includes.append("\"");
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/* ............................ Effect actions ............................. */");
    _builder.newLine();
    // Every section banner is printed even when its list is empty, so a chart without guards still
    // gets the Guards heading with nothing under it.
    List<ReactionEffect> _allEffects = this._rKHModelNavigation.getAllEffects(it);
    for(final ReactionEffect effect : _allEffects) {
      _builder.append("void ");
      // The true flag adds the event parameter, giving for example "void
      // Blinky_IdleToBlinkingExt1(Blinky *const me, RKH_EVT_T *pe);", while entry and exit actions
      // below pass false and take only me.
      _builder.append(this._rKHActionImplGenerator.signature(it, this._rKHNamingService.functionName(effect), true));
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("/* ............................. Entry actions ............................. */");
    _builder.newLine();
    List<State> _allStatesWithEntryAction = this._rKHModelNavigation.getAllStatesWithEntryAction(it);
    for(final State state : _allStatesWithEntryAction) {
      _builder.append("void ");
      _builder.append(this._rKHActionImplGenerator.signature(it, this._rKHNamingService.entryFunctionName(state), false));
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("/* ............................. Exit actions .............................. */");
    _builder.newLine();
    List<State> _allStatesWithExitAction = this._rKHModelNavigation.getAllStatesWithExitAction(it);
    for(final State state_1 : _allStatesWithExitAction) {
      _builder.append("void ");
      _builder.append(this._rKHActionImplGenerator.signature(it, this._rKHNamingService.exitFunctionName(state_1), false));
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("/* ................................ Guards ................................. */");
    _builder.newLine();
    List<Guard> _allGuards = this._rKHModelNavigation.getAllGuards(it);
    for(final Guard guard : _allGuards) {
      // A guard is declared with the rbool_t return type, and the action file defines it as
      // returning a conditional expression on the guard.
      _builder.append("rbool_t ");
      _builder.append(this._rKHActionImplGenerator.signature(it, this._rKHNamingService.functionName(guard), true));
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    // The base name is passed uncapitalised; the frame's toFirstUpper makes its file line read
    // BlinkyAct.h, and defineAction gives the guard that the test sees as __BLINKYACT_H__.
    return this.header(this._rKHNaming.act(identifier), "Active object\'s action specifications.", 
      this._rKHNaming.defineAction(identifier), _includes, _builder);
  }
  
  /**
   * The generated code calls an operation by its plain name with its arguments, as in
   * "setLed(1)", so each one is declared as a plain C function. An operation without parameters
   * gets "(void)", and one without a return type returns void.
   */
  public CharSequence actionRequiredHeader(final Statechart it) {
    final String identifier = this._rKHNamingService.asIdentifier(it.getName());
    StringConcatenation _builder = new StringConcatenation();
    List<OperationDefinition> _allOperations = this._rKHModelNavigation.getAllOperations(it);
    for(final OperationDefinition operation : _allOperations) {
      // The return type goes through the type system mapping, so isReady, which returns boolean,
      // is declared as "rbool_t isReady(void);".
      _builder.append(this._rKHTypeSystemAccess.getTargetLanguageName(operation.getTypeSpecifier()));
      _builder.append(" ");
      _builder.append(operation.getName());
      _builder.append("(");
      EList<Parameter> _parameters = operation.getParameters();
      // In C before C23, empty parentheses in a declaration leave the parameters unspecified, so
      // "(void)" is needed to declare that the function takes none.
      if (_parameters.isEmpty()) {
        _builder.append("void");
      }
      // The flag puts a separator before every parameter but the first: two integer parameters a
      // and b give "rInt a, rInt b".
      boolean _hasElements = false;
      for(final Parameter parameter : _parameters) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(", ", "");
        }
        _builder.append(this._rKHTypeSystemAccess.getTargetLanguageName(parameter.getTypeSpecifier()));
        _builder.append(" ");
        _builder.append(parameter.getName());
      }
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    // Only rkhsma.h is included, because these prototypes name no chart type such as Blinky, only
    // the mapped parameter and return types.
    return this.header(this._rKHNaming.required(this._rKHNaming.act(identifier)), 
      "Functions that the application supplies for the statechart\'s operations.", 
      this._rKHNaming.defineActionRequired(identifier), "#include \"rkhsma.h\"", _builder);
  }
  
  /**
   * The frame both headers share: the file comment, the include guard, the C++ linkage block and
   * the sections of the other files. The file is named by its base name, which is capitalised as
   * in the include lines of the other files.
   */
  protected CharSequence header(final String baseName, final String brief, final String guard, final CharSequence includes, final CharSequence prototypes) {
    // The caller's two pieces go into fixed places: the includes after the guard and the
    // prototypes inside the linkage block, with the remaining sections empty.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*  \\file       ");
    // The second argument is the indentation for any later lines of a multi-line value, so a long
    // name or brief still begins each of its lines with the space the comment block uses.
    _builder.append(StringExtensions.toFirstUpper(this._rKHNaming.h(baseName)), " ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*  \\brief      ");
    _builder.append(brief, " ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/* --------------------------------- Notes --------------------------------- */");
    _builder.newLine();
    _builder.append("/* --------------------------------- Module -------------------------------- */");
    _builder.newLine();
    // The guard macro is defined right after it is tested, so a second inclusion of the header
    // skips the whole body down to the last #endif.
    _builder.append("#ifndef ");
    _builder.append(guard);
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(guard);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* ----------------------------- Include files ----------------------------- */");
    _builder.newLine();
    _builder.append(includes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* ---------------------- External C language linkage ---------------------- */");
    _builder.newLine();
    // Under a C++ compiler the prototypes get C linkage, so C++ code can call functions that were
    // compiled as C.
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
    _builder.append("/* ------------------------------- Data types ------------------------------ */");
    _builder.newLine();
    _builder.append("/* -------------------------- External variables --------------------------- */");
    _builder.newLine();
    _builder.append("/* -------------------------- Function prototypes -------------------------- */");
    _builder.newLine();
    _builder.append(prototypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/* -------------------- External C language linkage end -------------------- */");
    _builder.newLine();
    _builder.append("#ifdef __cplusplus");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    // This #endif closes the __cplusplus block that ends the linkage; the #endif under "Module
    // end" closes the include guard.
    _builder.append("#endif");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/* ------------------------------ Module end ------------------------------- */");
    _builder.newLine();
    _builder.append("#endif");
    _builder.newLine();
    _builder.newLine();
    _builder.append("/* ------------------------------ End of file ------------------------------ */");
    _builder.newLine();
    return _builder;
  }
}
