/*
 * Turns statechart expression model objects into Swift source text. The public code method
 * dispatches on the runtime type of a node to one of the _code overloads, testing subclasses
 * before their supertypes; the overloads it calls but does not declare here (BinaryLiteral,
 * BinaryExpression, BoolLiteral and others) are inherited from ExpressionsGenerator. Nodes with
 * operands call code on them again, so the text for a tree is built from its leaves upward. Member
 * references get a prefix from getContext or getStaticContext, which also dispatch on type and
 * return the escaped interface name plus "." for a scoped declaration, or an empty string
 * otherwise. Time events are written as indexes into a list that is filled on first use and kept
 * for the life of the object.
 */
package org.syvilia.sct.generator.swift;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.expressions.expressions.ArgumentExpression;
import org.syvilia.base.expressions.expressions.AssignmentExpression;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.BinaryExpression;
import org.syvilia.base.expressions.expressions.BinaryLiteral;
import org.syvilia.base.expressions.expressions.BoolLiteral;
import org.syvilia.base.expressions.expressions.ConditionalExpression;
import org.syvilia.base.expressions.expressions.DoubleLiteral;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.expressions.expressions.FeatureCall;
import org.syvilia.base.expressions.expressions.FloatLiteral;
import org.syvilia.base.expressions.expressions.HexLiteral;
import org.syvilia.base.expressions.expressions.IntLiteral;
import org.syvilia.base.expressions.expressions.Literal;
import org.syvilia.base.expressions.expressions.LogicalRelationExpression;
import org.syvilia.base.expressions.expressions.NullLiteral;
import org.syvilia.base.expressions.expressions.ParenthesizedExpression;
import org.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import org.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import org.syvilia.base.expressions.expressions.StringLiteral;
import org.syvilia.base.expressions.expressions.TypeCastExpression;
import org.syvilia.base.expressions.expressions.UnaryExpression;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Operation;
import org.syvilia.base.types.Property;
import org.syvilia.base.types.TypedDeclaration;
import org.syvilia.base.types.inferrer.ITypeSystemInferrer;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.templates.ExpressionsGenerator;
import org.syvilia.sct.generator.swift.definitions.NamingService;
import org.syvilia.sct.model.sexec.TimeEvent;
import org.syvilia.sct.model.sexec.extensions.SExecExtensions;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.stext.stext.ActiveStateReferenceExpression;
import org.syvilia.sct.model.stext.stext.EventRaisingExpression;
import org.syvilia.sct.model.stext.stext.EventValueReferenceExpression;
import org.syvilia.sct.model.stext.stext.OperationDefinition;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class SwiftExpressionsGenerator extends ExpressionsGenerator {
	
	// Both NamingService fields are injected separately; where NamingService is bound as a
	// singleton, as SwiftGeneratorModule binds it, they hold the same instance.
	@Inject
	@Extension
	protected NamingService _naming;
	
	@Inject
	@Extension
	protected NamingService _swiftNamingService;
	
	@Inject
	@Extension
	protected SExecExtensions _sExecExtensions;
	
	@Inject
	@Extension
	protected ITypeSystem _iTypeSystem;
	
	@Inject
	@Extension
	protected ITypeSystemInferrer _iTypeSystemInferrer;
	
	// Null until getTimeEvents first runs, and never cleared after that, so every later lookup
	// uses the list of the flow reached from the first time event asked for.
	private List<TimeEvent> timeEvents;
	
	// Lazily fills the cache from the flow that contains the given event, then returns the cached
	// list on every later call whatever the argument.
	private List<TimeEvent> getTimeEvents(final TimeEvent it) {
    	if (timeEvents == null) {
    		timeEvents = _sExecExtensions.getTimeEvents(_sExecExtensions.flow(it));
    	}
    	return timeEvents;
    }
	
	// Produces the context prefix, then "operationCallback!." (the callback is optional), then the
	// escaped operation name.
	protected String _code(final OperationDefinition it) {
		final String context = this.getContext(it);
		String _plus = (context + "operationCallback!.");
		String _asEscapedIdentifier = this._swiftNamingService.asEscapedIdentifier(it.getName());
		return (_plus + _asEscapedIdentifier);
	}
	
	@Override
	protected String _code(final AssignmentExpression it) {
		// Only an assignment whose target resolves to a Property produces code; any other target
		// falls through to the null return.
		Declaration _definition = _sExecExtensions.definition(it.getVarRef());
		if (_definition instanceof Property) {
			Declaration _definition_1 = _sExecExtensions.definition(it.getVarRef());
			final Property property = ((Property) _definition_1);
			EObject _eContainer = it.eContainer();
			// An assignment nested inside another expression, as in a = (b = 3), is written
			// through the naming service's assign name, while a stand-alone assignment uses the
			// setter name; both wrap the same argument text in parentheses.
			if ((_eContainer instanceof Expression)) {
				StringConcatenation _builder = new StringConcatenation();
				String _context = this.getContext(property);
				_builder.append(_context);
				String _assign = this._naming.assign(property);
				_builder.append(_assign);
				_builder.append("(");
				String _assignCmdArgument = this.assignCmdArgument(it, property);
				_builder.append(_assignCmdArgument);
				_builder.append(")");
				return _builder.toString();
			}
			StringConcatenation _builder_1 = new StringConcatenation();
			String _context_1 = this.getContext(property);
			_builder_1.append(_context_1);
			String _setter = this._naming.setter(property);
			_builder_1.append(_setter);
			_builder_1.append("(");
			String _assignCmdArgument_1 = this.assignCmdArgument(it, property);
			_builder_1.append(_assignCmdArgument_1);
			_builder_1.append(")");
			return _builder_1.toString();
		}
		return null;
	}
	
	// Builds the value passed to the setter or assign call. For a plain "=" it is the code of the
	// right-hand side alone; a compound operator is rewritten as a read of the current value, the
	// operator and the operand.
	public String assignCmdArgument(final AssignmentExpression it, final Property property) {
		String cmd = "";
		boolean _equals = AssignmentOperator.ASSIGN.equals(it.getOperator());
		boolean _not = (!_equals);
		if (_not) {
			String _context = this.getContext(property);
			String _getter = this._naming.getter(property);
			String _plus = (_context + _getter + "()");
			String _plus_1 = (_plus + " ");
			String _literal = it.getOperator().getLiteral();
			// Drops the first "=" from the operator literal, so "+=" becomes "+" and "<<=" becomes
			// "<<". With no scope prefix, x -= 1 yields the getter name, "() - ", then the operand
			// code.
			String _replaceFirst = _literal.replaceFirst("=", "");
			String _plus_2 = (_plus_1 + _replaceFirst);
			String _plus_3 = (_plus_2 + " ");
			cmd = _plus_3;
			// Operands other than plain values, element references and nested assignments are
			// parenthesized, so x *= a + b becomes getter() * (a + b) rather than getter() * a +
			// b.
			if (((!(it.getExpression() instanceof PrimitiveValueExpression)) && 
					(!(it.getExpression() instanceof ElementReferenceExpression)))&& 
	        		!(it.getExpression() instanceof AssignmentExpression)
			) {
				String _cmd = cmd;
				CharSequence _code = this.code(it.getExpression());
				String _plus_4 = ("(" + _code);
				String _plus_5 = (_plus_4 + ")");
				cmd = (_cmd + _plus_5);
			} else {
				String _cmd_1 = cmd;
				CharSequence _code_1 = this.code(it.getExpression());
				cmd = (_cmd_1 + _code_1);
			}
		} else {
			cmd = this.code(it.getExpression()).toString();
		}
		return cmd;
	}
	
	// Writes the value in decimal, so a literal 0x1F comes out as 31.
	protected String _code(final HexLiteral expression) {
		int _value = expression.getValue();
		return Integer.valueOf(_value).toString();
	}
	
	// Swift has nil where the base writes NULL.
	protected String _code(final NullLiteral expression) {
		return "nil";
	}
	
	// Uses Float.toString, so a whole number such as 1 comes out as 1.0.
	protected String _code(final FloatLiteral expression) {
		float _value = expression.getValue();
		return Float.valueOf(_value).toString();
	}
	
	// Joins the operand code and operator literal with no spaces. Swift compares strings with ==
	// and != as well.
	protected String _code(final LogicalRelationExpression expression) {
		String result = null;
		CharSequence _code = this.code(expression.getLeftOperand());
		String _literal = expression.getOperator().getLiteral();
		String _plus = (_code + _literal);
		CharSequence _code_1 = this.code(expression.getRightOperand());
		result = (_plus + _code_1);
		return result;
	}
	
	// The state name from the naming service is escaped and qualified with the State type, giving
	// isStateActive(State.name).
	protected String _code(final ActiveStateReferenceExpression it) {
		String _stateName = this._naming.stateName(it.getValue());
		final String stateName = this._swiftNamingService.asEscapedIdentifier(_stateName);
		String _plus = ("isStateActive(State." + stateName);
		return (_plus + ")");
	}
	
	// The method name is "raise" plus the event definition's name with its first letter
	// upper-cased, and that name is not escaped. An event done with value 3 in a scope gives
	// Interface.raiseDone(3); without a value it gives Interface.raiseDone().
	protected String _code(final EventRaisingExpression it) {
		String _xifexpression = null;
		Expression _value = it.getValue();
		boolean _tripleNotEquals = (_value != null);
		if (_tripleNotEquals) {
			String _context = this.getContext(this._sExecExtensions.definition(it.getEvent()));
			String _plus = (_context + "raise");
			String _firstUpper = StringExtensions.toFirstUpper(this._sExecExtensions.definition(it.getEvent()).getName());
			String _plus_1 = (_plus + _firstUpper);
			String _plus_2 = (_plus_1 + "(");
			CharSequence _code = this.code(it.getValue());
			String _plus_3 = (_plus_2 + _code);
			_xifexpression = (_plus_3 + ")");
		} else {
			String _context_1 = this.getContext(this._sExecExtensions.definition(it.getEvent()));
			String _plus_4 = (_context_1 + "raise");
			String _firstUpper_1 = StringExtensions.toFirstUpper(this._sExecExtensions.definition(it.getEvent()).getName());
			String _plus_5 = (_plus_4 + _firstUpper_1);
			_xifexpression = (_plus_5 + "()");
		}
		return _xifexpression;
	}
	
	// Reads the value through a call of the getter of the event the reference resolves to. The
	// getter throws and the code around it does not, so the call gets try!, as the forwarders give
	// it, and parentheses, as try! cannot stand to the right of an operator.
	protected String _code(final EventValueReferenceExpression it) {
		String _context = this.getContext(this._sExecExtensions.definition(it.getValue()));
		String _getter = this._naming.getter(this._sExecExtensions.event(this._sExecExtensions.definition(it.getValue())));
		return ("(try! " + _context + _getter + "())");
	}
	
	// Casts the reference to Declaration, so a reference to any other kind of object fails with a
	// ClassCastException.
	protected String _code(final ElementReferenceExpression it) {
		EObject _reference = it.getReference();
		return this.codeDeclaration(((Declaration) _reference), it).toString();
	}
	
	// Feature calls share codeDeclaration with element references, so both get the same operation
	// and property handling.
	protected String _code(final FeatureCall it) {
		Declaration _feature = it.getFeature();
		return this.codeDeclaration(_feature, it).toString();
	}
	
	// Picks a form by the order of the checks: an operation becomes a call with the expression's
	// arguments; a property referenced anywhere inside an assignment or a property initializer
	// becomes the static prefix plus the bare identifier; any other declaration is written as the
	// code of the expression's resolved definition.
	protected CharSequence codeDeclaration(final Declaration it, final ArgumentExpression exp) {
		boolean matched = false;
		if (it instanceof Operation) {
	    	matched=true;
	    	return operationCall(((Operation)it), 
	    	exp.getExpressions());
	    }
	    if (!matched) {
	    	if (it instanceof Property) {
	    		// isAssignmentContained tests the expression itself and its expression ancestors,
	    		// so in x = y + 1 the reference to y is written as a bare identifier, not a getter
	    		// call.
	    		if ((isAssignmentContained(exp))) {
	    			matched=true;
	    			String _staticContext = this.getStaticContext(it);
					String _identifier = this._naming.identifier(((TypedDeclaration) it));
					return (_staticContext + _identifier);
	    		}
	    	}
	    }
	    if (!matched) {
	    	if (it instanceof Property) {
	    		if ((isPropertyContained(exp))) {
	    			matched=true;
	    			String _staticContext_1 = this.getStaticContext(it);
					String _identifier_1 = this._naming.identifier(((TypedDeclaration) it));
					return (_staticContext_1 + _identifier_1);
	    		}
	    	}
	    }
	    if (!matched) {
	    	if (it instanceof Declaration) {
	    		matched=true;
	    		// A property outside assignments and initializers lands here, and code on it goes
	    		// to the Property overload, which emits a getter call.
	    		return this.code(this._sExecExtensions.definition(exp));
	    	}
	    }
	    // Reached only when the declaration is null, since any non-null Declaration matches the
	    // branch above.
	    return null;
	}
	
	// The callee text comes from code on the operation, which for an OperationDefinition yields
	// the callback form. Arguments are joined with ", ", so f with arguments 1 and x gives f(1,
	// x), and no arguments gives f().
	protected String operationCall(final Operation it, final List<Expression> args) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _code = this.code(it);
		_builder.append(_code);
		_builder.append("(");
		{
			boolean _hasElements = false;
			for(final Expression arg : args) {
				if (!_hasElements) {
					_hasElements = true;
				} else {
					_builder.appendImmediate(", ", "");
				}
				CharSequence _code_1 = this.code(arg);
				_builder.append(_code_1);
			}
		}
		_builder.append(")");
		return _builder.toString();
	}
	
	// Gives context plus identifier with no getter; code tests Property first, so properties never
	// reach this overload and use the getter form below.
	protected String _code(final TypedDeclaration it) {
		String _context = this.getContext(it);
		String _identifier = this._naming.identifier(it);
		return (_context + _identifier);
	}
	
	protected String _code(final Property it) {
		String _context = this.getContext(it);
		String _getter = this._naming.getter(it);
		return (_context + _getter + "()");
	}
	
	// The index is the event's position in the cached list, so the third time event gives
	// timeEvents[2]; an event missing from that list gets indexOf's -1.
	protected String _code(final TimeEvent it) {
		int _indexOf = this.getTimeEvents(it).indexOf(it);
		String _plus = ("timeEvents[" + Integer.valueOf(_indexOf));
		return (_plus + "]");
	}
	
	// A declaration with a scope gets the escaped name of its interface scope followed by "."; one
	// with no scope gets an empty prefix.
	protected String _getContext(final Property it) {
		String _xifexpression = null;
		Scope _scope = this._sExecExtensions.scope(it);
		boolean _tripleNotEquals = (_scope != null);
		if (_tripleNotEquals) {
			String _asEscapedIdentifier = this._swiftNamingService.asEscapedIdentifier(this._swiftNamingService.getInterfaceName(this._sExecExtensions.getInterfaceScope(it)));
			_xifexpression = (_asEscapedIdentifier + ".");
		} else {
			_xifexpression = "";
		}
		return _xifexpression;
	}
	
	// Constants are instance members, reached as getContext reaches the other members: through the
	// escaped interface name when scoped, otherwise with no prefix, as the statemachine itself
	// conforms to the protocol that declares them. Non-constants fall back to getContext.
	protected String _getStaticContext(final Property it) {
		String _switchResult = null;
		boolean _matched = false;
		boolean _isConst = it.isConst();
		if (_isConst) {
			_matched=true;
			String _switchResult_1 = null;
			boolean _matched_1 = false;
			Scope _scope = this._sExecExtensions.scope(it);
			boolean _tripleNotEquals = (_scope != null);
			if (_tripleNotEquals) {
				_matched_1=true;
				String _interfaceName = this._swiftNamingService.asEscapedIdentifier(this._swiftNamingService.getInterfaceName(this._sExecExtensions.getInterfaceScope(it)));
				_switchResult_1 = (_interfaceName + ".");
			}
			if (!_matched_1) {
				_matched_1=true;
				_switchResult_1 = "";
			}
			_switchResult = _switchResult_1;
		}
		if (!_matched) {
			String _context = this.getContext(it);
			_switchResult = _context;
		}
		return _switchResult;
	}
	
	protected String _getContext(final Declaration it) {
		String _xifexpression = null;
		Scope _scope = this._sExecExtensions.scope(it);
		boolean _tripleNotEquals = (_scope != null);
		if (_tripleNotEquals) {
			String _asEscapedIdentifier = this._swiftNamingService.asEscapedIdentifier(this._swiftNamingService.getInterfaceName(this._sExecExtensions.getInterfaceScope(it)));
			_xifexpression = (_asEscapedIdentifier + ".");
		} else {
			_xifexpression = "";
		}
		return _xifexpression;
	}
	
	// Objects that are not declarations get an error text instead of an exception; since it begins
	// with "//", the rest of that generated Swift line reads as a comment.
	protected String _getContext(final EObject it) {
		return ("//ERROR: No context for " + it);
	}
	
	protected String _getStaticContext(final EObject it) {
		return ("//ERROR: No context for " + it);
	}
	
	// Walks up through expression containers and stops with false at the first container that is
	// not an Expression.
	public boolean isAssignmentContained(final Expression it) {
		if ((it instanceof AssignmentExpression)) {
			return true;
		} else {
			EObject _eContainer = it.eContainer();
			if ((_eContainer instanceof Expression)) {
				EObject _eContainer_1 = it.eContainer();
				return this.isAssignmentContained(((Expression) _eContainer_1));
			}
		}
		return false;
	}
	
	// Does not test the expression itself; it is true only when a Property is reached by climbing
	// through expression containers alone.
	public boolean isPropertyContained(final Expression it) {
		EObject _eContainer = it.eContainer();
		if ((_eContainer instanceof Property)) {
			return true;
		} else {
			EObject _eContainer_1 = it.eContainer();
			if ((_eContainer_1 instanceof Expression)) {
				EObject _eContainer_2 = it.eContainer();
				return this.isPropertyContained(((Expression) _eContainer_2));
			}
		}
		return false;
	}
	
	// The first matching instanceof test wins, so a new overload must be listed before any
	// supertype it extends. A null argument fails every test and ends in the
	// IllegalArgumentException.
	public CharSequence code(final EObject it) {
		if (it instanceof TimeEvent) {
			return _code((TimeEvent)it);
		} else if (it instanceof OperationDefinition) {
			return _code((OperationDefinition)it);
		} else if (it instanceof BinaryLiteral) {
			return _code((BinaryLiteral)it);
		} else if (it instanceof Property) {
			return _code((Property)it);
		} else if (it instanceof ElementReferenceExpression) {
			return _code((ElementReferenceExpression)it);
		} else if (it instanceof FeatureCall) {
			return _code((FeatureCall)it);
		} else if (it instanceof HexLiteral) {
			return _code((HexLiteral)it);
		} else if (it instanceof LogicalRelationExpression) {
			return _code((LogicalRelationExpression)it);
		} else if (it instanceof PostFixUnaryExpression) {
			return _code((PostFixUnaryExpression)it);
		} else if (it instanceof TypedDeclaration) {
			return _code((TypedDeclaration)it);
		} else if (it instanceof AssignmentExpression) {
			return _code((AssignmentExpression)it);
		} else if (it instanceof BinaryExpression) {
			return _code((BinaryExpression)it);
		} else if (it instanceof BoolLiteral) {
			return _code((BoolLiteral)it);
		} else if (it instanceof ConditionalExpression) {
			return _code((ConditionalExpression)it);
		} else if (it instanceof DoubleLiteral) {
			return _code((DoubleLiteral)it);
		} else if (it instanceof FloatLiteral) {
			return _code((FloatLiteral)it);
		} else if (it instanceof IntLiteral) {
			return _code((IntLiteral)it);
		} else if (it instanceof NullLiteral) {
			return _code((NullLiteral)it);
		} else if (it instanceof ParenthesizedExpression) {
			return _code((ParenthesizedExpression)it);
		} else if (it instanceof PrimitiveValueExpression) {
			return _code((PrimitiveValueExpression)it);
		} else if (it instanceof StringLiteral) {
			return _code((StringLiteral)it);
		} else if (it instanceof TypeCastExpression) {
			return _code((TypeCastExpression)it);
		} else if (it instanceof UnaryExpression) {
			return _code((UnaryExpression)it);
		} else if (it instanceof ActiveStateReferenceExpression) {
			return _code((ActiveStateReferenceExpression)it);
		} else if (it instanceof EventRaisingExpression) {
			return _code((EventRaisingExpression)it);
		} else if (it instanceof EventValueReferenceExpression) {
			return _code((EventValueReferenceExpression)it);
		} else if (it instanceof Literal) {
			return _code((Literal)it);
		} else if (it instanceof Expression) {
			return _code((Expression)it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
	
	// Property is tested before Declaration so the Property overload is chosen for properties;
	// null throws instead of reaching the EObject fallback.
	public String getContext(final EObject it) {
		if (it instanceof Property) {
			return _getContext((Property)it);
		} else if (it instanceof Declaration) {
			return _getContext((Declaration)it);
		} else if (it != null) {
			return _getContext(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
	
	// Only properties get a real static prefix; every other non-null object gets the error text.
	public String getStaticContext(final EObject it) {
		if (it instanceof Property) {
			return _getStaticContext((Property)it);
		} else if (it != null) {
			return _getStaticContext(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
}
