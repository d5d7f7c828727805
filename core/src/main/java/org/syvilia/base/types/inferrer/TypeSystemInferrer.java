/*
 * Computes the type of an expression by walking the tree in one recursive method, type, and taking
 * built-in types from the injected type system. infer only wraps that result, so a null type means
 * no type could be told. The instanceof chain is ordered, and a node takes the first branch it
 * matches: the specific literals come before the generic Literal branch, and the typed-element
 * branch comes before the operator branches.
 */
package org.syvilia.base.types.inferrer;

import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.syvilia.base.expressions.expressions.AssignmentExpression;
import org.syvilia.base.expressions.expressions.BinaryExpression;
import org.syvilia.base.expressions.expressions.BinaryOperator;
import org.syvilia.base.expressions.expressions.BoolLiteral;
import org.syvilia.base.expressions.expressions.ConditionalExpression;
import org.syvilia.base.expressions.expressions.DoubleLiteral;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.expressions.expressions.FeatureCall;
import org.syvilia.base.expressions.expressions.FloatLiteral;
import org.syvilia.base.expressions.expressions.Literal;
import org.syvilia.base.expressions.expressions.LogicalRelationExpression;
import org.syvilia.base.expressions.expressions.NullLiteral;
import org.syvilia.base.expressions.expressions.ParenthesizedExpression;
import org.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import org.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import org.syvilia.base.expressions.expressions.StringLiteral;
import org.syvilia.base.expressions.expressions.TypeCastExpression;
import org.syvilia.base.expressions.expressions.UnaryExpression;
import org.syvilia.base.expressions.expressions.UnaryOperator;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypedElement;
import org.syvilia.base.types.typesystem.ITypeSystem;

/**
 * Literals give their built-in type, references the declared type of what they refer to, logical
 * expressions boolean, arithmetic the type of its operands (real if one of them is real), and the
 * other expressions the type of the part that carries their value.
 */
public class TypeSystemInferrer implements ITypeSystemInferrer {
	/**
	 * Built-ins are later compared by identity, so they must come from here, not from new TypeImpl
	 * objects.
	 */
	@Inject
	protected ITypeSystem typeSystem;

	/**
	 * A null expression matches no branch and yields a result with a null type, not an exception.
	 */
	public InferenceResult infer(Expression expression) {
		return new InferenceResult(type(expression));
	}

	/**
	 * Takes EObject rather than Expression because references and feature calls recurse into the
	 * declarations they name.
	 */
	protected Type type(EObject it) {
		if (it instanceof PrimitiveValueExpression) {
			// Unwraps to the literal inside, which the branches below then type.
			return type(((PrimitiveValueExpression) it).getValue());
		} else if (it instanceof BoolLiteral || it instanceof LogicalRelationExpression) {
			return typeSystem.getType(ITypeSystem.BOOLEAN);
		} else if (it instanceof DoubleLiteral || it instanceof FloatLiteral) {
			return typeSystem.getType(ITypeSystem.REAL);
		} else if (it instanceof StringLiteral) {
			return typeSystem.getType(ITypeSystem.STRING);
		} else if (it instanceof Literal) {
			// IntLiteral, HexLiteral and BinaryLiteral; a NullLiteral has no type of its own.
			return it instanceof NullLiteral ? null : typeSystem.getType(ITypeSystem.INTEGER);
		} else if (it instanceof ElementReferenceExpression) {
			// The referenced element goes through this same method; a TypedElement gives its
			// declared type, and anything unmatched gives null.
			return type(((ElementReferenceExpression) it).getReference());
		} else if (it instanceof FeatureCall) {
			return type(((FeatureCall) it).getFeature());
		} else if (it instanceof TypedElement) {
			// Null when the element has no type specifier.
			return ((TypedElement) it).getType();
		} else if (it instanceof BinaryExpression) {
			BinaryExpression binary = (BinaryExpression) it;
			// AND and OR are boolean whatever their operands.
			if (binary.getOperator() == BinaryOperator.AND || binary.getOperator() == BinaryOperator.OR) {
				return typeSystem.getType(ITypeSystem.BOOLEAN);
			}
			Type left = type(binary.getLeftOperand());
			Type right = type(binary.getRightOperand());
			// Real is chosen only from the right side; otherwise the left type is returned. For 1
			// + 2.0 the right is real, so real; for 2.0 + 1 the left is returned, also real; for 1
			// + 2 the result is integer.
			return typeSystem.isReal(right) ? right : left;
		} else if (it instanceof UnaryExpression) {
			UnaryExpression unary = (UnaryExpression) it;
			// NOT is boolean; other unary operators keep the operand type, so negating a real
			// stays real.
			return unary.getOperator() == UnaryOperator.NOT ? typeSystem.getType(ITypeSystem.BOOLEAN) : type(unary.getOperand());
		} else if (it instanceof PostFixUnaryExpression) {
			return type(((PostFixUnaryExpression) it).getOperand());
		} else if (it instanceof AssignmentExpression) {
			// An assignment has the type of its target, not of the assigned value.
			return type(((AssignmentExpression) it).getVarRef());
		} else if (it instanceof ConditionalExpression) {
			// Only the true case decides; the false case is never looked at.
			return type(((ConditionalExpression) it).getTrueCase());
		} else if (it instanceof ParenthesizedExpression) {
			return type(((ParenthesizedExpression) it).getExpression());
		} else if (it instanceof TypeCastExpression) {
			// A cast takes the type named by its specifier, whatever the operand's type.
			return ((TypeCastExpression) it).getTypeSpecifier().getType();
		}
		// Anything unmatched, including null, has no type.
		return null;
	}
}
