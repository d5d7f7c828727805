/*
 * Turns expression trees into target-language source text. The public code method picks the _code
 * overload for a node's runtime type through an ordered instanceof chain. Each overload builds its
 * text from its children, which it renders again through code. Spacing is fixed for each node
 * kind, and parentheses come only from ParenthesizedExpression nodes and casts. A node type the
 * chain does not know ends in an IllegalStateException unless a subclass handles it.
 */
package org.syvilia.sct.generator.core.templates;

import com.google.inject.Inject;

import java.util.Arrays;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.syvilia.base.expressions.expressions.AssignmentExpression;
import org.syvilia.base.expressions.expressions.BinaryExpression;
import org.syvilia.base.expressions.expressions.BinaryLiteral;
import org.syvilia.base.expressions.expressions.BoolLiteral;
import org.syvilia.base.expressions.expressions.ConditionalExpression;
import org.syvilia.base.expressions.expressions.DoubleLiteral;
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
import org.syvilia.base.types.Expression;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;

/**
 * Renders the generic expression nodes as C-like text. Sub-expressions go back through code, so a
 * subclass that overrides code sees every node, however deep. Subclasses add the overloads of their
 * own language and nodes.
 */
public class ExpressionsGenerator {
	/** Names the target type of a cast where the generator's module binds it; else the model name is used. */
	@Inject(optional = true)
	protected ICodegenTypeSystemAccess codegenTypeSystemAccess;

	/**
	 * Integer.toBinaryString: 5 gives "0b101"; a negative value gives all 32 two's-complement
	 * bits, so -1 gives "0b" followed by 32 ones.
	 */
	protected CharSequence _code(final BinaryLiteral it) {
		return "0b" + Integer.toBinaryString(it.getValue());
	}

	/**
	 * Only the digits are upper-cased, so the prefix stays "0x": 255 gives "0xFF".
	 */
	protected CharSequence _code(final HexLiteral it) {
		return "0x" + Integer.toHexString(it.getValue()).toUpperCase();
	}

	/**
	 * Gives the Java words "true" or "false".
	 */
	protected CharSequence _code(final BoolLiteral it) {
		return String.valueOf(it.isValue());
	}

	protected CharSequence _code(final IntLiteral it) {
		return String.valueOf(it.getValue());
	}

	/**
	 * Java formatting applies: 1.0 gives "1.0", and values of ten million or more use exponent
	 * form, so 1e10 gives "1.0E10".
	 */
	protected CharSequence _code(final DoubleLiteral it) {
		return String.valueOf(it.getValue());
	}

	/**
	 * The suffix is appended to the default string form of the value, so 2.5 gives "2.5f".
	 */
	protected CharSequence _code(final FloatLiteral it) {
		return it.getValue() + "f";
	}

	/**
	 * Backslashes are doubled before quotes are escaped; the other order would double the
	 * backslashes just added. The text a"b\c comes out as "a\"b\\c" inside quotes.
	 */
	protected CharSequence _code(final StringLiteral it) {
		return "\"" + it.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	protected CharSequence _code(final NullLiteral it) {
		return "NULL";
	}

	/**
	 * Goes back through code so that the inner literal is dispatched on its own type.
	 */
	protected CharSequence _code(final PrimitiveValueExpression it) {
		return code(it.getValue());
	}

	/**
	 * The only source of parentheses for ordinary expressions: binary and conditional nodes add
	 * none, so grouping in the output follows these nodes in the tree.
	 */
	protected CharSequence _code(final ParenthesizedExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("(");
		_builder.append(code(it.getExpression()));
		_builder.append(")");
		return _builder;
	}

	/**
	 * Target, operator literal and value, separated by single spaces.
	 */
	protected CharSequence _code(final AssignmentExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(code(it.getVarRef()));
		_builder.append(" ");
		_builder.append(it.getOperator().getLiteral());
		_builder.append(" ");
		_builder.append(code(it.getExpression()));
		return _builder;
	}

	/**
	 * The operands get no parentheses, so nested binaries rely on ParenthesizedExpression nodes
	 * for precedence.
	 */
	protected CharSequence _code(final BinaryExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(code(it.getLeftOperand()));
		_builder.append(" ");
		_builder.append(it.getOperator().getLiteral());
		_builder.append(" ");
		_builder.append(code(it.getRightOperand()));
		return _builder;
	}

	/**
	 * The operator literal is placed directly before the operand, with no space.
	 */
	protected CharSequence _code(final UnaryExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(it.getOperator().getLiteral());
		_builder.append(code(it.getOperand()));
		return _builder;
	}

	/**
	 * The operand comes first and the operator literal follows it, with no space.
	 */
	protected CharSequence _code(final PostFixUnaryExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(code(it.getOperand()));
		_builder.append(it.getOperator().getLiteral());
		return _builder;
	}

	/**
	 * Condition and branches are joined with " ? " and " : " and no grouping.
	 */
	protected CharSequence _code(final ConditionalExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(code(it.getCondition()));
		_builder.append(" ? ");
		_builder.append(code(it.getTrueCase()));
		_builder.append(" : ");
		_builder.append(code(it.getFalseCase()));
		return _builder;
	}

	/**
	 * The whole cast is wrapped in an outer pair of parentheses, so it can stand inside a larger
	 * expression. With no type access bound and a model type named "integer", x becomes
	 * "((integer) x)".
	 */
	protected CharSequence _code(final TypeCastExpression it) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("((");
		// The bound type access names the type in the target language; without it, the model
		// type's name is used as it stands.
		_builder.append(codegenTypeSystemAccess != null
				? codegenTypeSystemAccess.getTargetLanguageName(it.getTypeSpecifier())
				: it.getTypeSpecifier().getType().getName());
		_builder.append(") ");
		_builder.append(code(it.getOperand()));
		_builder.append(")");
		return _builder;
	}

	/**
	 * A Literal that is not one of the concrete literals above falls through to the failing
	 * EObject overload; subclasses can override this for their own literals.
	 */
	protected CharSequence _code(final Literal it) {
		return _code((EObject) it);
	}

	/**
	 * The catch-all for expression kinds not listed in code; subclasses override it to render
	 * their own nodes.
	 */
	protected CharSequence _code(final Expression it) {
		return _code((EObject) it);
	}

	/**
	 * The end of every unhandled path; it names the runtime class in its message.
	 */
	protected CharSequence _code(final EObject it) {
		throw new IllegalStateException("No dispatch function for " + it.getClass().getName());
	}

	/** The concrete literals come before Literal, and Expression comes last. */
	public CharSequence code(final EObject it) {
		// Subtypes must be tested before their supertypes, because a later, broader branch would
		// otherwise take the node. New node types need a branch here or an override of the Literal
		// or Expression fallback.
		if (it instanceof BinaryLiteral) {
			return _code((BinaryLiteral) it);
		} else if (it instanceof HexLiteral) {
			return _code((HexLiteral) it);
		} else if (it instanceof BoolLiteral) {
			return _code((BoolLiteral) it);
		} else if (it instanceof IntLiteral) {
			return _code((IntLiteral) it);
		} else if (it instanceof DoubleLiteral) {
			return _code((DoubleLiteral) it);
		} else if (it instanceof FloatLiteral) {
			return _code((FloatLiteral) it);
		} else if (it instanceof StringLiteral) {
			return _code((StringLiteral) it);
		} else if (it instanceof NullLiteral) {
			return _code((NullLiteral) it);
		} else if (it instanceof PrimitiveValueExpression) {
			return _code((PrimitiveValueExpression) it);
		} else if (it instanceof ParenthesizedExpression) {
			return _code((ParenthesizedExpression) it);
		} else if (it instanceof AssignmentExpression) {
			return _code((AssignmentExpression) it);
		} else if (it instanceof BinaryExpression) {
			return _code((BinaryExpression) it);
		} else if (it instanceof UnaryExpression) {
			return _code((UnaryExpression) it);
		} else if (it instanceof PostFixUnaryExpression) {
			return _code((PostFixUnaryExpression) it);
		} else if (it instanceof ConditionalExpression) {
			return _code((ConditionalExpression) it);
		} else if (it instanceof TypeCastExpression) {
			return _code((TypeCastExpression) it);
		} else if (it instanceof Literal) {
			return _code((Literal) it);
		} else if (it instanceof Expression) {
			return _code((Expression) it);
		} else if (it != null) {
			return _code(it);
		} else {
			// Reached only when the argument is null.
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(it).toString());
		}
	}
}
