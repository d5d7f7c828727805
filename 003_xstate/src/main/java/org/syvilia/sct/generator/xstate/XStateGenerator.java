/*
 * Generates a TypeScript module that builds an xstate machine from a statechart model and writes
 * it to a file named after the statechart. generate(Statechart) emits the import line and then
 * stateMachine. stateMachine nests the configs of regions, states, choices and history entries by
 * calling the one-argument generate dispatcher, which routes each model object to the _generate
 * overload for its runtime type. Transitions go through the two-argument dispatcher, which picks
 * an overload by trigger type. Node ids and '#' transition targets both come from toIdentifier on
 * element names, so a target resolves to the node written for that vertex. Expression text comes
 * from the injected expression helper and operation and variable keys from the qualified name
 * provider; no other state is shared between calls.
 */
package org.syvilia.sct.generator.xstate;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.inject.Inject;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Operation;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgraph.Choice;
import org.syvilia.sct.model.sgraph.Effect;
import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Reaction;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.stext.stext.AlwaysEvent;
import org.syvilia.sct.model.stext.stext.BuiltinEventSpec;
import org.syvilia.sct.model.stext.stext.DefaultTrigger;
import org.syvilia.sct.model.stext.stext.EntryEvent;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.ExitEvent;
import org.syvilia.sct.model.stext.stext.Guard;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.RegularEventSpec;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;
import org.syvilia.sct.model.stext.stext.VariableDefinition;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

public class XStateGenerator implements ISGraphGenerator {
  /**
   * Renders model expressions as text for effect action names, guard conditions and regular event
   * keys.
   */
  @Inject
  @Extension
  private XStateExpressions exp;
  
  /**
   * Supplies the fully qualified names used as keys in the actions, guards and context objects, so
   * every reference to the same operation or variable maps to the same key.
   */
  @Inject
  @Extension
  protected IQualifiedNameProvider _iQualifiedNameProvider;
  
  /**
   * Writes all output as one file named after the statechart plus ".ts". The name is used as is,
   * without toIdentifier, so any spaces in it stay in the file name. The text comes from the
   * dispatcher, which routes a Statechart to _generate(Statechart).
   */
  @Override
  public void generate(final Statechart sc, final GeneratorEntry entry, final IFileSystemAccess fsa) {
    String _name = sc.getName();
    String _plus = (_name + ".ts");
    CharSequence _generate = this.generate(sc);
    fsa.generateFile(_plus, _generate);
  }
  
  /**
   * Produces the module text: the import line, two blank lines, then the exported Machine(...)
   * call.
   */
  protected String _generate(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _imports = this.imports(statechart);
    _builder.append(_imports);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.newLine();
    CharSequence _stateMachine = this.stateMachine(statechart);
    _builder.append(_stateMachine);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Emits one fixed import of the xstate names that generated code may use; the statechart
   * argument does not change it.
   */
  protected CharSequence imports(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("import { Machine, State, actions, assign, send, sendParent, interpret, spawn, EventObject} from \'xstate\';");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Collects every region nested at any depth by filtering all contents of the statechart, then
   * removes the top-level regions so that only regions inside states remain. Each one is written
   * as a const named by its identifier and holding that region's config. Example: a top region
   * "main" containing state "A" with region "inner" yields one line, "const inner = {...}".
   */
  protected CharSequence subRegions(final Statechart statechart) {
    Iterator<EObject> _eAllContents = statechart.eAllContents();
    Iterator<Region> _filter = Iterators.<Region>filter(_eAllContents, Region.class);
    final List<Region> subRegions = IteratorExtensions.<Region>toList(_filter);
    subRegions.removeAll(statechart.getRegions());
    StringConcatenation _builder = new StringConcatenation();
    {
      for(final Region subRegion : subRegions) {
        _builder.append("const ");
        {
          String _name = subRegion.getName();
          String _identifier = this.toIdentifier(_name);
          _builder.append(_identifier);
        }
        _builder.append(" = ");
        CharSequence _generate = this.generate(subRegion);
        _builder.append(_generate);
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Writes the Machine call with two arguments: the machine config and an options object holding
   * the action and guard stubs. The shape of the config depends on how many top-level regions the
   * statechart has.
   */
  protected CharSequence stateMachine(final Statechart statechart) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("export const ");
    {
      String _name = statechart.getName();
      String _identifier = this.toIdentifier(_name);
      _builder.append(_identifier);
    }
    _builder.append(" = Machine(");
    _builder.newLineIfNotEmpty();
    {
      EList<Region> _regions = statechart.getRegions();
      Object[] _unwrapArray = (Object[]) Conversions.unwrapArray(_regions, Object.class);
      int _size = ((List<Object>)Conversions.doWrapArray(_unwrapArray)).size();
      boolean _equals = (_size == 1);
      boolean _not = (!_equals);
      // With anything other than exactly one top-level region, the machine becomes a parallel root
      // whose child states are the regions, each keyed by its identifier and configured by
      // generate(region). Zero regions also take this branch and give an empty states object. With
      // exactly one region, that region's own config is the machine config, with no extra wrapper.
      if (_not) {
        _builder.append("{");
        _builder.newLine();
        _builder.append("\t");
        _builder.append("id: \'");
        {
          String _name_1 = statechart.getName();
          String _identifier_1 = this.toIdentifier(_name_1);
          // The second argument of append is an indent prefix that StringConcatenation puts before
          // each further line of the appended text, which keeps multi-line nested output aligned.
          _builder.append(_identifier_1, "	");
        }
        _builder.append("\',");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        _builder.append("type: \'parallel\',");
        _builder.newLine();
        _builder.append("\t");
        _builder.append("context: ");
        CharSequence _context = this.context(statechart);
        _builder.append(_context, "	");
        _builder.append(",");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        _builder.append("states: {");
        _builder.newLine();
        {
          EList<Region> _regions_1 = statechart.getRegions();
          boolean _hasElements = false;
          for(final Region region : _regions_1) {
            if (!_hasElements) {
              _hasElements = true;
            } else {
              // appendImmediate inserts the comma before any trailing whitespace already written,
              // so it closes the previous entry instead of opening the next line. The flag skips
              // the comma for the first entry.
              _builder.appendImmediate(",", "		");
            }
            _builder.append("		");
            {
              String _name_2 = region.getName();
              String _identifier_2 = this.toIdentifier(_name_2);
              _builder.append(_identifier_2, "		");
            }
            _builder.append(": ");
            CharSequence _generate = this.generate(region);
            _builder.append(_generate, "		");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("	");
        _builder.append("}");
        _builder.newLine();
        _builder.append("}");
      } else {
        // The single region is generated as a full region node with its id, context, initial state
        // and states.
        Region _head = IterableExtensions.<Region>head(statechart.getRegions());
        CharSequence _generate_1 = this.generate(_head);
        _builder.append(_generate_1);
        _builder.newLineIfNotEmpty();
      }
    }
    // Starts the second Machine argument, the options object whose actions and guards entries are
    // keyed by qualified operation names.
    _builder.append(",{");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    CharSequence _actions = this.actions(statechart);
    _builder.append(_actions, "	");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    CharSequence _guards = this.guards(statechart);
    _builder.append(_guards, "	");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    _builder.append(");");
    _builder.newLine();
    return _builder;
  }
  
  protected CharSequence actions(final Statechart statechart) {
    // Collects every operation referenced from an expression whose direct container is not a
    // guard, once each, in the order of first use.
    final Function1<ElementReferenceExpression, Boolean> _function = new Function1<ElementReferenceExpression, Boolean>() {
      @Override
      public Boolean apply(final ElementReferenceExpression it) {
        EObject _eContainer = it.eContainer();
        return Boolean.valueOf((!(_eContainer instanceof Guard)));
      }
    };
    Iterable<ElementReferenceExpression> _filter = IterableExtensions.<ElementReferenceExpression>filter(EcoreUtil2.<ElementReferenceExpression>eAllOfType(statechart, ElementReferenceExpression.class), _function);
    final Function1<ElementReferenceExpression, EObject> _function_1 = new Function1<ElementReferenceExpression, EObject>() {
      @Override
      public EObject apply(final ElementReferenceExpression it) {
        return it.getReference();
      }
    };
    Iterable<EObject> _map = IterableExtensions.<ElementReferenceExpression, EObject>map(_filter, _function_1);
    Iterable<Operation> _filter_1 = Iterables.<Operation>filter(_map, Operation.class);
    final Set<Operation> actions = IterableExtensions.<Operation>toSet(_filter_1);
    StringConcatenation _builder = new StringConcatenation();
    // Each collected operation becomes a stub function taking context and event, keyed by its
    // qualified name and holding a placeholder comment that names it. Example: operations a and b
    // give "a: function (...) {...}," followed by "b: function (...) {...}". If no operation
    // qualifies, the result is just "actions: {}".
    _builder.append("actions: {");
    _builder.newLine();
    {
      boolean _hasElements = false;
      for(final Operation action : actions) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(",", "	");
        }
        _builder.append("	");
        QualifiedName _fullyQualifiedName = this._iQualifiedNameProvider.getFullyQualifiedName(action);
        _builder.append(_fullyQualifiedName, "	");
        _builder.append(": function (context : any, event : EventObject) {");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("	");
        _builder.append("//Add functionality for ");
        QualifiedName _fullyQualifiedName_1 = this._iQualifiedNameProvider.getFullyQualifiedName(action);
        _builder.append(_fullyQualifiedName_1, "		");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("}");
        _builder.newLine();
      }
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Mirrors actions but keeps only references whose direct container is a Guard, so an operation
   * that forms the whole guard expression gets a stub returning false. A reference that sits
   * inside a larger expression under the guard has that expression as its direct container and is
   * therefore collected by actions instead. An operation used both ways appears in both objects.
   */
  protected CharSequence guards(final Statechart statechart) {
    final Function1<ElementReferenceExpression, Boolean> _function = new Function1<ElementReferenceExpression, Boolean>() {
      @Override
      public Boolean apply(final ElementReferenceExpression it) {
        EObject _eContainer = it.eContainer();
        return Boolean.valueOf((_eContainer instanceof Guard));
      }
    };
    Iterable<ElementReferenceExpression> _filter = IterableExtensions.<ElementReferenceExpression>filter(EcoreUtil2.<ElementReferenceExpression>eAllOfType(statechart, ElementReferenceExpression.class), _function);
    final Function1<ElementReferenceExpression, EObject> _function_1 = new Function1<ElementReferenceExpression, EObject>() {
      @Override
      public EObject apply(final ElementReferenceExpression it) {
        return it.getReference();
      }
    };
    Iterable<EObject> _map = IterableExtensions.<ElementReferenceExpression, EObject>map(_filter, _function_1);
    Iterable<Operation> _filter_1 = Iterables.<Operation>filter(_map, Operation.class);
    final Set<Operation> guards = IterableExtensions.<Operation>toSet(_filter_1);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("guards: {");
    _builder.newLine();
    {
      boolean _hasElements = false;
      for(final Operation guard : guards) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(",", "	");
        }
        _builder.append("	");
        QualifiedName _fullyQualifiedName = this._iQualifiedNameProvider.getFullyQualifiedName(guard);
        _builder.append(_fullyQualifiedName, "	");
        _builder.append(": function (context : any, event : EventObject) {");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("	");
        _builder.append("//Add functionality for ");
        QualifiedName _fullyQualifiedName_1 = this._iQualifiedNameProvider.getFullyQualifiedName(guard);
        _builder.append(_fullyQualifiedName_1, "		");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("	");
        _builder.append("return false;");
        _builder.newLine();
        _builder.append("	");
        _builder.append("}");
        _builder.newLine();
      }
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Builds a context object that holds every variable definition found anywhere in the statechart,
   * each keyed by qualified name and set to null. The statechart is resolved from the given
   * element first, so the context written for each region holds the same full set of statechart
   * variables, not only those near the region. Example: variables x and y give "{ x: null, y: null
   * }" for the root and for every region.
   */
  protected CharSequence context(final EObject element) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    EObject _statechart = this.getStatechart(element);
    final List<VariableDefinition> variables = EcoreUtil2.<VariableDefinition>eAllOfType(_statechart, VariableDefinition.class);
    {
      boolean _hasElements = false;
      for(final VariableDefinition def : variables) {
        if (!_hasElements) {
          _hasElements = true;
        } else {
          _builder.appendImmediate(",", "	");
        }
        _builder.append("	");
        QualifiedName _fullyQualifiedName = this._iQualifiedNameProvider.getFullyQualifiedName(def);
        _builder.append(_fullyQualifiedName, "	");
        _builder.append(": null");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Returns the element itself when it is a Statechart; otherwise it returns the top of the
   * element's containment tree as a plain EObject, without checking its type.
   */
  public EObject getStatechart(final EObject element) {
    if ((element instanceof Statechart)) {
      return element;
    } else {
      return EcoreUtil2.getRootContainer(element);
    }
  }
  
  /**
   * Writes a region as a node: the id from the region name, the statechart-wide context, the
   * initial child found by initialState, and the region's vertices as child states.
   */
  protected CharSequence _generate(final Region region) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("id: \'");
    {
      String _name = region.getName();
      String _identifier = this.toIdentifier(_name);
      _builder.append(_identifier, "	");
    }
    _builder.append("\',");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("context: ");
    CharSequence _context = this.context(region);
    _builder.append(_context, "	");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("initial: \'");
    String _initialState = this.initialState(region);
    _builder.append(_initialState, "	");
    _builder.append("\',");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("states: {");
    _builder.newLine();
    _builder.append("		");
    EList<Vertex> _vertices = region.getVertices();
    CharSequence _generate = this.generate(_vertices, region);
    _builder.append(_generate, "		");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Writes each vertex as "identifier: config", joined by commas. Initial entries are left out,
   * because their target is written as the 'initial' value instead. The Region argument is not
   * read here; it lets the two-argument dispatcher select this overload. Example: vertices
   * (initial entry, A, B) give "A: {...}," then "B: {...}".
   */
  protected CharSequence _generate(final EList<Vertex> vertices, final Region region) {
    StringConcatenation _builder = new StringConcatenation();
    final Function1<Vertex, Boolean> _function = new Function1<Vertex, Boolean>() {
      @Override
      public Boolean apply(final Vertex it) {
        return Boolean.valueOf(((it instanceof Entry) && ((Entry) it).getKind().equals(EntryKind.INITIAL)));
      }
    };
    Iterable<Vertex> _reject = IterableExtensions.<Vertex>reject(vertices, _function);
    boolean _hasElements = false;
    for(final Vertex vertex : _reject) {
      if (!_hasElements) {
        _hasElements = true;
      } else {
        _builder.appendImmediate(",", "");
      }
      String _name = vertex.getName();
      String _identifier = this.toIdentifier(_name);
      _builder.append(_identifier);
      _builder.append(": ");
      CharSequence _generate = this.generate(vertex);
      _builder.append(_generate);
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Writes a state node: its xstate type, its id, its entry and exit action lists, its 'on'
   * transitions and, for states that have regions, its child states.
   */
  protected CharSequence _generate(final State state) {
    final List<Reaction> reactions = CollectionLiterals.<Reaction>newLinkedList();
    EList<Scope> _scopes = state.getScopes();
    for (final Scope scope : _scopes) {
      EList<Reaction> _reactions = scope.getReactions();
      for (final Reaction reaction : _reactions) {
        reactions.add(reaction);
      }
    }
    // A local reaction counts as an entry reaction when its trigger is a ReactionTrigger listing
    // at least one EntryEvent. A reaction whose trigger lists both entry and exit events lands in
    // both lists.
    final Function1<Reaction, Boolean> _function = new Function1<Reaction, Boolean>() {
      @Override
      public Boolean apply(final Reaction it) {
        return Boolean.valueOf(((it.getTrigger() instanceof ReactionTrigger) && 
          IterableExtensions.<EventSpec>exists(((ReactionTrigger) it.getTrigger()).getTriggers(), new Function1<EventSpec, Boolean>() {
            @Override
            public Boolean apply(final EventSpec it) {
              return (it instanceof EntryEvent);
            }
          })));
      }
    };
    Iterable<Reaction> entryReactions = IterableExtensions.<Reaction>filter(state.getLocalReactions(), _function);
    final Function1<Reaction, Boolean> _function_1 = new Function1<Reaction, Boolean>() {
      @Override
      public Boolean apply(final Reaction it) {
        return Boolean.valueOf(((it.getTrigger() instanceof ReactionTrigger) && 
          IterableExtensions.<EventSpec>exists(((ReactionTrigger) it.getTrigger()).getTriggers(), new Function1<EventSpec, Boolean>() {
            @Override
            public Boolean apply(final EventSpec it) {
              return (it instanceof ExitEvent);
            }
          })));
      }
    };
    Iterable<Reaction> exitReactions = IterableExtensions.<Reaction>filter(state.getLocalReactions(), _function_1);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    {
      // Orthogonal is tested first, then leaf, then composite. A state that matches none of them
      // gets no type line.
      boolean _isOrthogonal = state.isOrthogonal();
      if (_isOrthogonal) {
        _builder.append("	");
        _builder.append("type: \'parallel\',");
        _builder.newLine();
      } else {
        {
          boolean _isLeaf = state.isLeaf();
          if (_isLeaf) {
            _builder.append("	");
            _builder.append("type: \'atomic\',");
            _builder.newLine();
          } else {
            {
              boolean _isComposite = state.isComposite();
              if (_isComposite) {
                _builder.append("	");
                _builder.append("type: \'compound\',");
                _builder.newLine();
              }
            }
          }
        }
      }
    }
    _builder.append("	");
    _builder.append("id: \'");
    {
      String _name = state.getName();
      String _identifier = this.toIdentifier(_name);
      _builder.append(_identifier, "	");
    }
    _builder.append("\',");
    _builder.newLineIfNotEmpty();
    {
      // The lazy filtered iterable is copied into an array only to count it, and the 'entry' key
      // is written only when there is at least one entry reaction. Each reaction's effect is
      // dispatched: one reaction whose actions render as a and b gives "entry:['a','b']", and a
      // second reaction is joined with ", ".
      Object[] _unwrapArray = (Object[]) Conversions.unwrapArray(entryReactions, Object.class);
      int _size = ((List<Object>)Conversions.doWrapArray(_unwrapArray)).size();
      boolean _greaterThan = (_size > 0);
      if (_greaterThan) {
        _builder.append("	");
        _builder.append("entry:[");
        {
          boolean _hasElements = false;
          for(final Reaction reaction_1 : entryReactions) {
            if (!_hasElements) {
              _hasElements = true;
            } else {
              _builder.appendImmediate(", ", "	");
            }
            Effect _effect = reaction_1.getEffect();
            CharSequence _generate = this.generate(_effect);
            _builder.append(_generate, "	");
          }
        }
        _builder.append("],");
        _builder.newLineIfNotEmpty();
      }
    }
    {
      // Built the same way as the entry list, from the exit reactions.
      Object[] _unwrapArray_1 = (Object[]) Conversions.unwrapArray(exitReactions, Object.class);
      int _size_1 = ((List<Object>)Conversions.doWrapArray(_unwrapArray_1)).size();
      boolean _greaterThan_1 = (_size_1 > 0);
      if (_greaterThan_1) {
        _builder.append("	");
        _builder.append("exit:[");
        {
          boolean _hasElements_1 = false;
          for(final Reaction reaction_2 : exitReactions) {
            if (!_hasElements_1) {
              _hasElements_1 = true;
            } else {
              _builder.appendImmediate(", ", "	");
            }
            Effect _effect_1 = reaction_2.getEffect();
            CharSequence _generate_1 = this.generate(_effect_1);
            _builder.append(_generate_1, "	");
          }
        }
        _builder.append("],");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("	");
    _builder.append("on: ");
    // The 'on' key is always written; a state with no outgoing transitions gets an empty object.
    EList<Transition> _outgoingTransitions = state.getOutgoingTransitions();
    CharSequence _generate_2 = this.generate(_outgoingTransitions);
    _builder.append(_generate_2, "	");
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    {
      EList<Region> _regions = state.getRegions();
      Object[] _unwrapArray_2 = (Object[]) Conversions.unwrapArray(_regions, Object.class);
      int _size_2 = ((List<Object>)Conversions.doWrapArray(_unwrapArray_2)).size();
      boolean _greaterThan_2 = (_size_2 > 0);
      // A state with one region takes its initial state and its vertices; the regions of an
      // orthogonal state are its child nodes, each with its own initial state, as the root's are.
      if (_greaterThan_2) {
        boolean _isOrthogonal_1 = state.isOrthogonal();
        if (!_isOrthogonal_1) {
          _builder.append("	");
          _builder.append("initial: \'");
          String _initialState = this.initialState(IterableExtensions.<Region>head(state.getRegions()));
          _builder.append(_initialState, "	");
          _builder.append("\',");
          _builder.newLineIfNotEmpty();
        }
        // For a non-orthogonal state, the vertices of each of its regions are written directly
        // into this states object, without a region wrapper.
        _builder.append("states: {");
        _builder.newLine();
        {
          EList<Region> _regions_1 = state.getRegions();
          boolean _hasElements_2 = false;
          for(final Region region : _regions_1) {
            if (!_hasElements_2) {
              _hasElements_2 = true;
            } else {
              _builder.appendImmediate(",", "");
            }
            // For an orthogonal state, each region becomes a keyed child node through
            // generate(region), which writes its own id, context and initial state.
            if (_isOrthogonal_1) {
              String _identifier_1 = this.toIdentifier(region.getName());
              _builder.append(_identifier_1);
              _builder.append(": ");
              CharSequence _generate_4 = this.generate(region);
              _builder.append(_generate_4);
            } else {
              EList<Vertex> _vertices = region.getVertices();
              CharSequence _generate_3 = this.generate(_vertices, region);
              _builder.append(_generate_3);
            }
            _builder.newLineIfNotEmpty();
            _builder.append("				");
            _builder.newLine();
          }
        }
        _builder.append("}");
        _builder.newLine();
      }
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * A choice is written with its id and its outgoing transitions, with no type.
   */
  protected CharSequence _generate(final Choice choice) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("id: \'");
    _builder.append(this.toIdentifier(choice.getName()), "	");
    _builder.append("\',");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("on: ");
    // Transitions leaving the choice are grouped by event just as a state's are. Guard-only
    // branches with no event spec therefore all fall under the '' key and are written as one
    // array.
    EList<Transition> _outgoingTransitions = choice.getOutgoingTransitions();
    CharSequence _generate = this.generate(_outgoingTransitions);
    _builder.append(_generate, "	");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Groups transitions by the event text they react to and writes one 'on' entry per event. A
   * transition whose trigger is a ReactionTrigger with event specs is stored under the generated
   * text of each spec, so a transition triggered by e1 and e2 appears under both keys. Every other
   * transition, including one with only a guard, goes under "''", which xstate treats as eventless
   * transitions. Each key keeps its transitions in the order they were added; the order of keys is
   * whatever the multimap's key set yields.
   */
  protected CharSequence _generate(final EList<Transition> transitions) {
    CharSequence _xblockexpression = null;
    {
      ArrayListMultimap<String, Transition> transitionMap = ArrayListMultimap.<String, Transition>create();
      for (final Transition it : transitions) {
        boolean _and = false;
        Trigger _trigger = it.getTrigger();
        if (!(_trigger instanceof ReactionTrigger)) {
          _and = false;
        } else {
          Trigger _trigger_1 = it.getTrigger();
          Object[] _unwrapArray = (Object[]) Conversions.unwrapArray(((ReactionTrigger) _trigger_1).getTriggers(), Object.class);
          int _size = ((List<Object>)Conversions.doWrapArray(_unwrapArray)).size();
          boolean _greaterThan = (_size > 0);
          _and = _greaterThan;
        }
        if (_and) {
          Trigger _trigger_2 = it.getTrigger();
          EList<EventSpec> _triggers = ((ReactionTrigger) _trigger_2).getTriggers();
          for (final EventSpec eventSpec : _triggers) {
            CharSequence _generate = this.generate(eventSpec);
            // AlwaysEvent also renders as "''", so always-triggered transitions share a key with
            // untriggered ones.
            transitionMap.put(_generate.toString(), it);
          }
        } else {
          transitionMap.put("\'\'", it);
        }
      }
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("{");
      _builder.newLine();
      {
        Set<String> _keySet = transitionMap.keySet();
        boolean _hasElements = false;
        for(final String key : _keySet) {
          if (!_hasElements) {
            _hasElements = true;
          } else {
            _builder.appendImmediate(",", "	");
          }
          // A key with more than one transition is written as an array of transition configs; a
          // key with a single transition is written as one object. Example: two transitions on
          // "ev" whose guards render as g1 and g2 give "ev: [ {target: ..., cond: 'g1'}, {target:
          // ..., cond: 'g2'} ]".
          Object[] _unwrapArray_1 = (Object[]) Conversions.unwrapArray(transitionMap.get(key), Object.class);
          int _size_1 = ((List<Object>)Conversions.doWrapArray(_unwrapArray_1)).size();
          boolean _greaterThan_1 = (_size_1 > 1);
          if (_greaterThan_1) {
            _builder.append("	");
            _builder.append(key, "	");
            _builder.append(": [");
            _builder.newLineIfNotEmpty();
            {
              List<Transition> _get = transitionMap.get(key);
              boolean _hasElements_1 = false;
              for(final Transition it_1 : _get) {
                if (!_hasElements_1) {
                  _hasElements_1 = true;
                } else {
                  _builder.appendImmediate(",", "		");
                }
                _builder.append("	");
                _builder.append("	");
                CharSequence _generate_1 = this.generate(it_1);
                _builder.append(_generate_1, "		");
                _builder.newLineIfNotEmpty();
              }
            }
            _builder.append("	");
            _builder.append("]");
            _builder.newLine();
          } else {
            _builder.append("	");
            _builder.append(key, "	");
            _builder.append(": ");
            Transition _head = IterableExtensions.<Transition>head(transitionMap.get(key));
            CharSequence _generate_2 = this.generate(_head);
            _builder.append(_generate_2, "	");
            _builder.newLineIfNotEmpty();
          }
        }
      }
      _builder.append("}");
      _xblockexpression = _builder;
    }
    return _xblockexpression;
  }
  
  /**
   * Dispatches on the trigger's runtime type through the two-argument generate, which treats a
   * null trigger like a DefaultTrigger.
   */
  protected CharSequence _generate(final Transition transition) {
    Trigger _trigger = transition.getTrigger();
    return this.generate(transition, _trigger);
  }
  
  /**
   * Writes a transition that has no event. The target is '#' plus the target vertex's identifier,
   * which xstate resolves as a node id and which matches the id written for that vertex. Any
   * effect is written as an actions array. Example: target "Idle" with an effect whose action
   * renders as a gives "{ target: '#Idle', actions: ['a'] }".
   */
  protected CharSequence _generate(final Transition transition, final DefaultTrigger trigger) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("target: \'#");
    {
      Vertex _target = transition.getTarget();
      String _name = _target.getName();
      String _identifier = this.toIdentifier(_name);
      _builder.append(_identifier, "	");
    }
    _builder.append("\'");
    {
      Effect _effect = transition.getEffect();
      boolean _tripleNotEquals = (_effect != null);
      if (_tripleNotEquals) {
        _builder.append(", ");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("actions: [");
        Effect _effect_1 = transition.getEffect();
        CharSequence _generate = this.generate(_effect_1);
        _builder.append(_generate, "	");
        _builder.append("]");
      }
    }
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Same as the default form, but when hasGuard finds a guard it adds 'cond' with the guard
   * expression's text in quotes. Example: a guard rendered as isReady gives "cond: 'isReady'"
   * between target and actions.
   */
  protected CharSequence _generate(final Transition transition, final ReactionTrigger reactionTrigger) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("target: \'#");
    {
      Vertex _target = transition.getTarget();
      String _name = _target.getName();
      String _identifier = this.toIdentifier(_name);
      _builder.append(_identifier, "	");
    }
    _builder.append("\'");
    {
      boolean _hasGuard = this.hasGuard(transition);
      if (_hasGuard) {
        _builder.append(", ");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("cond: \'");
        Guard _guard = reactionTrigger.getGuard();
        CharSequence _generate = this.generate(_guard);
        _builder.append(_generate, "	");
        _builder.append("\'");
      }
    }
    {
      Effect _effect = transition.getEffect();
      boolean _tripleNotEquals = (_effect != null);
      if (_tripleNotEquals) {
        _builder.append(", ");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("actions: [");
        Effect _effect_1 = transition.getEffect();
        CharSequence _generate_1 = this.generate(_effect_1);
        _builder.append(_generate_1, "	");
        _builder.append("]");
      }
    }
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Renders each action expression of the effect in single quotes, separated by commas with no
   * spaces; the caller supplies the surrounding brackets. An effect with no actions gives empty
   * text, so the caller writes "actions: []".
   */
  protected CharSequence _generate(final ReactionEffect reactionEffect) {
    StringConcatenation _builder = new StringConcatenation();
    EList<Expression> _actions = reactionEffect.getActions();
    boolean _hasElements = false;
    for(final Expression action : _actions) {
      if (!_hasElements) {
        _hasElements = true;
      } else {
        _builder.appendImmediate(",", "");
      }
      _builder.append("\'");
      CharSequence _expressionGenerate = this.exp.expressionGenerate(action);
      _builder.append(_expressionGenerate);
      _builder.append("\'");
    }
    return _builder;
  }
  
  /**
   * Only history entries produce output: an xstate history node with the entry's id and a
   * 'shallow' or 'deep' mode. Any other entry kind gives empty text. Initial entries are filtered
   * out of vertex lists before this method is reached.
   */
  protected CharSequence _generate(final Entry entry) {
    final boolean isDeepHistory = entry.getKind().equals(EntryKind.DEEP_HISTORY);
    final boolean isShallowHistory = entry.getKind().equals(EntryKind.SHALLOW_HISTORY);
    StringConcatenation _builder = new StringConcatenation();
    {
      if ((isDeepHistory || isShallowHistory)) {
        _builder.append("{");
        _builder.newLine();
        _builder.append("	");
        _builder.append("type: \'history\',");
        _builder.newLine();
        _builder.append("	");
        _builder.append("id: \'");
        _builder.append(this.toIdentifier(entry.getName()), "	");
        _builder.append("\',");
        _builder.newLineIfNotEmpty();
        {
          if (isShallowHistory) {
            _builder.append("	");
            _builder.append("history: \'shallow\',");
            _builder.newLine();
          }
        }
        {
          if (isDeepHistory) {
            _builder.append("	");
            _builder.append("history: \'deep\',");
            _builder.newLine();
          }
        }
        _builder.append("}");
        _builder.newLine();
      }
    }
    return _builder;
  }
  
  /**
   * For a null guard, a null expression is handed to the expression helper; otherwise the guard's
   * expression is rendered.
   */
  protected CharSequence _generate(final Guard guard) {
    Expression _xifexpression = null;
    if ((guard != null)) {
      _xifexpression = guard.getExpression();
    }
    return this.exp.expressionGenerate(_xifexpression);
  }
  
  /**
   * The text of the event expression becomes the key of the 'on' entry for transitions triggered
   * by this event.
   */
  protected CharSequence _generate(final RegularEventSpec regularEventSpec) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _expressionGenerate = this.exp.expressionGenerate(regularEventSpec.getEvent());
    _builder.append(_expressionGenerate);
    return _builder;
  }
  
  protected CharSequence _generate(final TimeEventSpec timeEventSpec) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("<TimeEventSpec is not implemented yet>");
    return _builder;
  }
  
  protected CharSequence _generate(final BuiltinEventSpec builtinEventSpec) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("<<<");
    CharSequence _generate = this.generate(builtinEventSpec);
    _builder.append(_generate);
    _builder.append(">>>");
    return _builder;
  }
  
  /**
   * Used as the 'on' key when an entry or exit event appears among a transition's trigger specs.
   */
  protected CharSequence _generate(final EntryEvent entryEvent) {
    return "entry";
  }
  
  protected CharSequence _generate(final ExitEvent exitEvent) {
    return "exit";
  }
  
  protected CharSequence _generate(final AlwaysEvent alwaysEvent) {
    return "\'\'";
  }
  
  /**
   * Fallback for model objects that have no overload of their own; it fails with the runtime class
   * name.
   */
  protected CharSequence _generate(final EObject object) {
    throw new IllegalStateException(("No dispatch function for " + object.getClass().getName()));
  }
  
  /**
   * True only when the trigger is a ReactionTrigger holding a non-null guard. A default or missing
   * trigger gives false, so no 'cond' is written.
   */
  protected boolean hasGuard(final Transition transition) {
    {
      Trigger _trigger = transition.getTrigger();
      if (!(_trigger instanceof ReactionTrigger)) {
        return false;
      }
      Trigger _trigger_1 = transition.getTrigger();
      Guard _guard = null;
      if (((ReactionTrigger) _trigger_1)!=null) {
        _guard=((ReactionTrigger) _trigger_1).getGuard();
      }
      final Guard guard = _guard;
      return (guard != null);
    }
  }
  
  /**
   * True when the trigger is a ReactionTrigger with at least one event spec that is not an
   * AlwaysEvent. A trigger holding only always events, or a trigger that is not a ReactionTrigger,
   * gives false.
   */
  protected boolean hasTrigger(final Transition transition) {
    if (((transition.getTrigger() instanceof ReactionTrigger) && 
      (((Object[]) Conversions.unwrapArray(IterableExtensions.<EventSpec>filter(((ReactionTrigger) transition.getTrigger()).getTriggers(), new Function1<EventSpec, Boolean>() {
        @Override
        public Boolean apply(final EventSpec it) {
          return Boolean.valueOf((!(it instanceof AlwaysEvent)));
        }
      }), Object.class)).length > 0))) {
      return true;
    }
    return false;
  }
  
  /**
   * Finds the region's first Entry vertex whose name is empty, follows that entry's first outgoing
   * transition and returns the target's identifier. Every step is null-checked, so a region
   * lacking such an entry, transition or target gives null instead of an exception. A null region
   * throws an Exception, which the outer catch rethrows unchecked through sneakyThrow, so callers
   * need no throws clause. Example: such an entry leading to "Off" gives "Off".
   */
  protected String initialState(final Region region) {
    try {
      String _xtrycatchfinallyexpression = null;
      try {
        String _xblockexpression = null;
        {
          if ((region == null)) {
            throw new Exception("No initialState of region?");
          }
          final Function1<Entry, Boolean> _function = new Function1<Entry, Boolean>() {
            @Override
            public Boolean apply(final Entry it) {
              String _name = it.getName();
              return Boolean.valueOf("".equals(_name));
            }
          };
          final Entry _entry = IterableExtensions.<Entry>findFirst(Iterables.<Entry>filter(region.getVertices(), Entry.class), _function);
          EList<Transition> _outgoingTransitions = null;
          if (_entry!=null) {
            _outgoingTransitions=_entry.getOutgoingTransitions();
          }
          final EList<Transition> transitions = _outgoingTransitions;
          Transition _head = null;
          if (transitions!=null) {
            _head=IterableExtensions.<Transition>head(transitions);
          }
          Vertex _target = null;
          if (_head!=null) {
            _target=_head.getTarget();
          }
          final Vertex target = _target;
          String _name = null;
          if (target!=null) {
            _name=target.getName();
          }
          final String name = _name;
          String _identifier = null;
          if (name!=null) {
            _identifier=this.toIdentifier(name);
          }
          _xblockexpression = _identifier;
        }
        _xtrycatchfinallyexpression = _xblockexpression;
      } catch (final Throwable _t) {
        if (_t instanceof Exception) {
          final Exception e = (Exception)_t;
          throw e;
        } else {
          throw Exceptions.sneakyThrow(_t);
        }
      }
      return _xtrycatchfinallyexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  protected String getTrigger(final Transition transition) {
    return "";
  }
  
  /**
   * Returns "defaultName" for a null or empty name; otherwise it removes every run of whitespace,
   * so "Main Region" becomes "MainRegion".
   */
  public String toIdentifier(final String name) {
    if (((name == null) || name.equals(""))) {
      return "defaultName";
    } else {
      return name.replaceAll("\\s+", "");
    }
  }
  
  // Dispatches to the matching _generate overload by runtime type.
  public CharSequence generate(final Object object) {
    // Types are checked from the most specific down to EObject, which comes last as the fallback.
    // Any value that is not an EObject, including null, throws IllegalArgumentException.
    if (object instanceof Choice) {
      return _generate((Choice)object);
    } else if (object instanceof Entry) {
      return _generate((Entry)object);
    } else if (object instanceof State) {
      return _generate((State)object);
    } else if (object instanceof AlwaysEvent) {
      return _generate((AlwaysEvent)object);
    } else if (object instanceof EntryEvent) {
      return _generate((EntryEvent)object);
    } else if (object instanceof ExitEvent) {
      return _generate((ExitEvent)object);
    } else if (object instanceof Region) {
      return _generate((Region)object);
    } else if (object instanceof Statechart) {
      return _generate((Statechart)object);
    } else if (object instanceof Transition) {
      return _generate((Transition)object);
    } else if (object instanceof BuiltinEventSpec) {
      return _generate((BuiltinEventSpec)object);
    } else if (object instanceof ReactionEffect) {
      return _generate((ReactionEffect)object);
    } else if (object instanceof RegularEventSpec) {
      return _generate((RegularEventSpec)object);
    } else if (object instanceof TimeEventSpec) {
      return _generate((TimeEventSpec)object);
    } else if (object instanceof EList) {
      // Any EList is cast to a list of transitions here; a vertex list reaches its overload only
      // through the two-argument form together with a Region.
      return _generate((EList<Transition>)object);
    } else if (object instanceof Guard) {
      return _generate((Guard)object);
    } else if (object instanceof EObject) {
      return _generate((EObject)object);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(object).toString());
    }
  }
  
  /**
   * Only the three type pairs below are accepted. A transition with no trigger is written as a
   * default one; a transition with a trigger of any other type fails here.
   */
  public CharSequence generate(final Object transition, final EObject trigger) {
    if (transition instanceof Transition && (trigger instanceof DefaultTrigger || trigger == null)) {
      return _generate((Transition)transition, (DefaultTrigger)trigger);
    } else if (transition instanceof Transition && trigger instanceof ReactionTrigger) {
      return _generate((Transition)transition, (ReactionTrigger)trigger);
    } else if (transition instanceof EList && trigger instanceof Region) {
      // Pairs a vertex list with its region for _generate(EList<Vertex>, Region).
      return _generate((EList<Vertex>)transition, (Region)trigger);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(transition, trigger).toString());
    }
  }
}
