/*
 * Turns statechart expression model objects into C source text for the RKH framework, on top of
 * the base ExpressionsGenerator. The public methods code, definition, code(it, target) and
 * getAllExpressions each pick a protected underscore-prefixed overload through an instanceof
 * chain. The order of that chain decides which overload wins when an object matches several types.
 * An element reference first resolves its Declaration through definition and then dispatches again
 * on that target. Operations become C calls whose arguments are generated recursively, and
 * variables get the prefix from variableAccess. Raising an outgoing event becomes an
 * rkh_pubsub_publish call. The injected naming helpers supply the prefixes and event object names.
 */
package org.syvilia.sct.generator.rkh.impl;

import com.google.inject.Inject;

import java.util.Arrays;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.xbase.lib.Extension;
import org.syvilia.base.expressions.expressions.AssignmentExpression;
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
import org.syvilia.base.expressions.expressions.NullLiteral;
import org.syvilia.base.expressions.expressions.ParenthesizedExpression;
import org.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import org.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import org.syvilia.base.expressions.expressions.StringLiteral;
import org.syvilia.base.expressions.expressions.TypeCastExpression;
import org.syvilia.base.expressions.expressions.UnaryExpression;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Event;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Property;
import org.syvilia.base.types.typesystem.ITypeValueProvider;
import org.syvilia.sct.generator.core.templates.ExpressionsGenerator;
import org.syvilia.sct.model.sexec.extensions.SExecExtensions;
import org.syvilia.sct.model.sgraph.Effect;
import org.syvilia.sct.model.stext.stext.ActiveStateReferenceExpression;
import org.syvilia.sct.model.stext.stext.BuiltinEventSpec;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.EventRaisingExpression;
import org.syvilia.sct.model.stext.stext.EventValueReferenceExpression;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.LocalReaction;
import org.syvilia.sct.model.stext.stext.OperationDefinition;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.VariableDefinition;

public class RKHExpressionsGenerator extends ExpressionsGenerator {
	/**
	 * Guice fills these fields after construction, so an instance created with plain new has them
	 * null and any method that uses them fails.
	 */
	@Inject
	@Extension
	protected IQualifiedNameProvider qualifiedNameProvider;
	@Inject
	@Extension
	protected SExecExtensions sExecExtensions;
	@Inject
	@Extension
	protected ITypeValueProvider typeValueProvider;
	@Inject
	@Extension
	protected RKHNaming rkhNaming;
	@Inject
	@Extension
	protected RKHNamingService rkhNamingService;

	/**
	 * When the reference resolves to a Declaration, the text depends on the declaration's kind
	 * through code(it, target); otherwise the referenced object's dotted qualified name is
	 * emitted.
	 */
	protected CharSequence _code(final ElementReferenceExpression it) {
		Declaration target = definition(it);
		if (target != null) {
			return code(it, target);
		}
		return qualifiedNameProvider.getFullyQualifiedName(it.getReference()).toString();
	}

	protected CharSequence _code(final FeatureCall it) {
		return qualifiedNameProvider.getFullyQualifiedName(it.getFeature()).toString();
	}

	protected CharSequence _code(final ActiveStateReferenceExpression it) {
		return qualifiedNameProvider.getFullyQualifiedName(it.getValue()).toString();
	}

	protected CharSequence _code(final EventValueReferenceExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("TODO: ");
		Class<? extends EventValueReferenceExpression> _class = it.getClass();
		_builder.append(_class, "");
		return _builder;
	}

	/**
	 * Only a reference to an EventDefinition whose direction is OUT becomes a publish call. Other
	 * directions, a null direction, and events that are not plain element references all fall
	 * through to the final branch.
	 */
	protected CharSequence _code(final EventRaisingExpression it) {
		Expression _event = it.getEvent();
		if ((_event instanceof ElementReferenceExpression)) {
			Expression _event_1 = it.getEvent();
			EObject _reference = ((ElementReferenceExpression) _event_1).getReference();
			if ((_reference instanceof EventDefinition)) {
				Expression _event_2 = it.getEvent();
				EObject _reference_1 = ((ElementReferenceExpression) _event_2).getReference();
				// The direction starts as null and is read only for a non-null reference, so the
				// switch is never given null.
				Direction _direction = null;
				if (_reference_1 != null) {
					_direction = ((EventDefinition) _reference_1).getDirection();
				}
				if (_direction != null) {
					switch (_direction) {
						case OUT:
							StringConcatenation _builder = new StringConcatenation();
							// For an out event whose event object name is X, this builds
							// "rkh_pubsub_publish(0, &X, me)": it passes the address of the event
							// object and the generated C variable me.
							_builder.append("rkh_pubsub_publish(0, &");
							Expression _event_3 = it.getEvent();
							EObject _reference_2 = ((ElementReferenceExpression) _event_3).getReference();
							CharSequence _outEventObject = this.rkhNamingService
									.getOutEventObject(((Event) _reference_2));
							_builder.append(_outEventObject, "");
							_builder.append(", me)");
							return _builder;
						default:
							break;
					}
				}
			}
		}
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("TODO: ");
		Class<? extends EventRaisingExpression> _class = it.getClass();
		_builder.append(_class, "");
		return _builder;
	}

	/**
	 * Returns the reference only when it is a Declaration and null otherwise. A null result makes
	 * _code(ElementReferenceExpression) fall back to the qualified name.
	 */
	protected Declaration _definition(final ElementReferenceExpression it) {
		Declaration result = null;
		EObject _reference = it.getReference();
		if ((_reference instanceof Declaration)) {
			EObject _reference_1 = it.getReference();
			result = ((Declaration) _reference_1);
		}
		return result;
	}

	/**
	 * The feature is already typed as a Declaration, so the instanceof test only filters out null.
	 */
	protected Declaration _definition(final FeatureCall it) {
		Declaration result = null;
		Declaration _feature = it.getFeature();
		if ((_feature instanceof Declaration)) {
			Declaration _feature_1 = it.getFeature();
			result = _feature_1;
		}
		return result;
	}

	/**
	 * Expressions of any other kind never name a declaration.
	 */
	protected Declaration _definition(final Expression it) {
		return null;
	}

	/**
	 * Emits the operation's plain name rather than its qualified name. Arguments are generated
	 * recursively by code(arg). The _hasElements flag skips the separator before the first
	 * argument, so op(a, b) gives "op(" + code(a) + ", " + code(b) + ")" and no arguments give
	 * "op()".
	 */
	protected CharSequence _code(final ElementReferenceExpression it, final OperationDefinition target) {
		StringConcatenation _builder = new StringConcatenation();
		String _name = target.getName();
		_builder.append(_name, "");
		_builder.append("(");
		{
			EList<Expression> _expressions = it.getExpressions();
			boolean _hasElements = false;
			for (final Expression arg : _expressions) {
				if (!_hasElements) {
					_hasElements = true;
				} else {
					_builder.appendImmediate(", ", "");
				}
				CharSequence _code = this.code(arg);
				_builder.append(_code, "");
			}
		}
		_builder.append(")");
		return _builder;
	}

	/**
	 * Emits the variableAccess prefix followed by the bare name; for example, a variable count
	 * declared in an interface scope gives "me->count".
	 */
	protected CharSequence _code(final ElementReferenceExpression it, final VariableDefinition target) {
		StringConcatenation _builder = new StringConcatenation();
		String _variableAccess = this.variableAccess(target);
		_builder.append(_variableAccess, "");
		String _name = target.getName();
		_builder.append(_name, "");
		return _builder;
	}

	protected CharSequence _code(final ElementReferenceExpression it, final EObject target) {
		return null;
	}

	/**
	 * This is the last-resort overload: an object with no matching handler raises
	 * IllegalStateException naming its runtime class.
	 */
	protected CharSequence _code(final EObject it) {
		String _name = it.getClass().getName();
		String _plus = ("No dispatch function for " + _name);
		throw new IllegalStateException(_plus);
	}

	/**
	 * Climbs the containment tree to the nearest LocalReaction and returns its effect's actions.
	 * This requires that such a container exists and that its effect is a ReactionEffect;
	 * otherwise getContainerOfType yields null or the cast throws.
	 */
	protected EList<Expression> _getAllExpressions(final BuiltinEventSpec it) {
		LocalReaction _containerOfType = EcoreUtil2.<LocalReaction>getContainerOfType(it, LocalReaction.class);
		Effect _effect = _containerOfType.getEffect();
		return ((ReactionEffect) _effect).getActions();
	}

	/**
	 * A plain Effect carries no action list, so callers must handle null.
	 */
	protected EList<Expression> _getAllExpressions(final Effect it) {
		return null;
	}

	protected EList<Expression> _getAllExpressions(final ReactionEffect it) {
		return it.getActions();
	}

	protected EList<Expression> _getAllExpressions(final EObject it) {
		return null;
	}

	/**
	 * Uses the initial value's code when one is set. Otherwise it uses the type system's default
	 * value, and an empty default is replaced by the C literal "" so the generated initializer is
	 * never blank. The declared type is Object, but the value is always a CharSequence or null.
	 */
	public Object expr(final Property it) {
		CharSequence result = null;
		Expression _initialValue = it.getInitialValue();
		boolean _tripleNotEquals = (_initialValue != null);
		if (_tripleNotEquals) {
			CharSequence _code = this.code(it.getInitialValue());
			result = _code;
		} else {
			CharSequence _xifexpression = null;
			String _string = this.typeValueProvider.defaultValue(it.getType()).toString();
			boolean _isEmpty = _string.isEmpty();
			if (_isEmpty) {
				StringConcatenation _builder = new StringConcatenation();
				_builder.append("\"\"");
				_xifexpression = _builder;
			} else {
				_xifexpression = this.typeValueProvider.defaultValue(it.getType()).toString();
			}
			CharSequence _defaultValue = _xifexpression;
			result = _defaultValue;
		}
		return result;
	}

	/**
	 * Returns "me->" only when the property sits directly in an InterfaceScope; for every other
	 * container it returns null.
	 */
	public String variableAccess(final Property it) {
		String result = null;
		EObject _eContainer = it.eContainer();
		if ((_eContainer instanceof InterfaceScope)) {
			String _meVariable = this.rkhNaming.meVariable();
			result = _meVariable;
		}
		return result;
	}

	/**
	 * Null input raises IllegalArgumentException. A non-null object that matches none of the
	 * listed types reaches _code(EObject), which throws.
	 */
	public CharSequence code(final EObject it) {
		if (it instanceof BinaryLiteral) {
			return _code((BinaryLiteral) it);
		} else if (it instanceof ElementReferenceExpression) {
			return _code((ElementReferenceExpression) it);
		} else if (it instanceof FeatureCall) {
			return _code((FeatureCall) it);
		} else if (it instanceof HexLiteral) {
			return _code((HexLiteral) it);
		} else if (it instanceof PostFixUnaryExpression) {
			return _code((PostFixUnaryExpression) it);
		} else if (it instanceof AssignmentExpression) {
			return _code((AssignmentExpression) it);
		} else if (it instanceof BinaryExpression) {
			return _code((BinaryExpression) it);
		} else if (it instanceof BoolLiteral) {
			return _code((BoolLiteral) it);
		} else if (it instanceof ConditionalExpression) {
			return _code((ConditionalExpression) it);
		} else if (it instanceof DoubleLiteral) {
			return _code((DoubleLiteral) it);
		} else if (it instanceof FloatLiteral) {
			return _code((FloatLiteral) it);
		} else if (it instanceof IntLiteral) {
			return _code((IntLiteral) it);
		} else if (it instanceof NullLiteral) {
			return _code((NullLiteral) it);
		} else if (it instanceof ParenthesizedExpression) {
			return _code((ParenthesizedExpression) it);
		} else if (it instanceof PrimitiveValueExpression) {
			return _code((PrimitiveValueExpression) it);
		} else if (it instanceof StringLiteral) {
			return _code((StringLiteral) it);
		} else if (it instanceof TypeCastExpression) {
			return _code((TypeCastExpression) it);
		} else if (it instanceof UnaryExpression) {
			return _code((UnaryExpression) it);
		} else if (it instanceof ActiveStateReferenceExpression) {
			return _code((ActiveStateReferenceExpression) it);
		} else if (it instanceof EventRaisingExpression) {
			return _code((EventRaisingExpression) it);
		} else if (it instanceof EventValueReferenceExpression) {
			return _code((EventValueReferenceExpression) it);
		} else if (it instanceof Literal) {
			return _code((Literal) it);
		} else if (it instanceof Expression) {
			return _code((Expression) it);
		} else if (it != null) {
			return _code(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(it).toString());
		}
	}

	/**
	 * Null is rejected. Expressions other than element references and feature calls end in the
	 * overload that returns null.
	 */
	public Declaration definition(final Expression it) {
		if (it instanceof ElementReferenceExpression) {
			return _definition((ElementReferenceExpression) it);
		} else if (it instanceof FeatureCall) {
			return _definition((FeatureCall) it);
		} else if (it != null) {
			return _definition(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(it).toString());
		}
	}

	/**
	 * The operation and variable targets are tried first. Any other non-null target goes to the
	 * EObject overload, and a null target raises IllegalArgumentException.
	 */
	public CharSequence code(final ElementReferenceExpression it, final EObject target) {
		if (target instanceof OperationDefinition) {
			return _code(it, (OperationDefinition) target);
		} else if (target instanceof VariableDefinition) {
			return _code(it, (VariableDefinition) target);
		} else if (target != null) {
			return _code(it, target);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: " + Arrays.<Object>asList(it, target).toString());
		}
	}

	/**
	 * ReactionEffect is tested before Effect, so an object matching both gets its action list
	 * instead of null.
	 */
	public EList<Expression> getAllExpressions(final EObject it) {
		if (it instanceof BuiltinEventSpec) {
			return _getAllExpressions((BuiltinEventSpec) it);
		} else if (it instanceof ReactionEffect) {
			return _getAllExpressions((ReactionEffect) it);
		} else if (it instanceof Effect) {
			return _getAllExpressions((Effect) it);
		} else if (it != null) {
			return _getAllExpressions(it);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(it).toString());
		}
	}
}
