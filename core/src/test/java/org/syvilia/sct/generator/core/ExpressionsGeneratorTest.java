/*
 * Checks the text the expression generator prints for hand-built expression trees: the format of
 * each kind of literal, how compound nodes print their parts, how a cast names its type with and
 * without a bound ICodegenTypeSystemAccess, and which inputs are refused. The shared generator
 * prints every element reference as x, which keeps the expected strings fixed without any naming
 * setup.
 */
package org.syvilia.sct.generator.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.inject.Guice;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.BinaryOperator;
import org.syvilia.base.expressions.expressions.Literal;
import org.syvilia.base.expressions.expressions.PostFixOperator;
import org.syvilia.base.expressions.expressions.UnaryOperator;
import org.syvilia.base.expressions.expressions.impl.AssignmentExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.BinaryExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.BinaryLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.BoolLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.ConditionalExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.HexLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.NullLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.ParenthesizedExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PostFixUnaryExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.StringLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.TypeCastExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.UnaryExpressionImpl;
import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.TypeImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
import org.syvilia.sct.generator.core.templates.ExpressionsGenerator;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;
import org.syvilia.sct.model.stext.stext.impl.EventRaisingExpressionImpl;

public class ExpressionsGeneratorTest {
	/** A subclass that names variable references, as the generators' own subclasses do. */
	private final ExpressionsGenerator generator = new ExpressionsGenerator() {
		@Override
		public CharSequence code(EObject it) {
			// A reference prints as x whatever it points to, so the tests can leave references
			// empty; every other node goes to the base code.
			return it instanceof ElementReferenceExpressionImpl ? "x" : super.code(it);
		}
	};

	@Test
	public void literals() {
		BoolLiteralImpl bool = new BoolLiteralImpl();
		bool.setValue(true);
		HexLiteralImpl hex = new HexLiteralImpl();
		hex.setValue(255);
		BinaryLiteralImpl binary = new BinaryLiteralImpl();
		binary.setValue(5);
		StringLiteralImpl string = new StringLiteralImpl();
		string.setValue("say \"hi\"");
		assertEquals("true", code(value(bool)));
		// 255 prints as upper-case hex, 0xFF, and 5 prints as binary, 0b101.
		assertEquals("0xFF", code(value(hex)));
		assertEquals("0b101", code(value(binary)));
		// The string is wrapped in double quotes and each inner quote is escaped with a backslash:
		// say "hi" prints as "say \"hi\"".
		assertEquals("\"say \\\"hi\\\"\"", code(value(string)));
		assertEquals("NULL", code(value(new NullLiteralImpl())));
	}

	@Test
	public void compoundNodesRecurseThroughCode() {
		// Builds x *= (x + 1); the parentheses in the output come only from the
		// ParenthesizedExpression around the sum.
		BinaryExpressionImpl sum = new BinaryExpressionImpl();
		sum.setLeftOperand(new ElementReferenceExpressionImpl());
		sum.setOperator(BinaryOperator.PLUS);
		sum.setRightOperand(integer(1));
		ParenthesizedExpressionImpl parens = new ParenthesizedExpressionImpl();
		parens.setExpression(sum);
		AssignmentExpressionImpl assignment = new AssignmentExpressionImpl();
		assignment.setVarRef(new ElementReferenceExpressionImpl());
		assignment.setOperator(AssignmentOperator.MULT_ASSIGN);
		assignment.setExpression(parens);
		// Binary and assignment operators are printed with one space on each side.
		assertEquals("x *= (x + 1)", code(assignment));

		// Builds !x ? x++ : 0: NOT is printed with no space, the increment follows its operand,
		// and no parentheses are added around the condition.
		UnaryExpressionImpl not = new UnaryExpressionImpl();
		not.setOperator(UnaryOperator.NOT);
		not.setOperand(new ElementReferenceExpressionImpl());
		PostFixUnaryExpressionImpl increment = new PostFixUnaryExpressionImpl();
		increment.setOperand(new ElementReferenceExpressionImpl());
		increment.setOperator(PostFixOperator.INCREMENT);
		ConditionalExpressionImpl conditional = new ConditionalExpressionImpl();
		conditional.setCondition(not);
		conditional.setTrueCase(increment);
		conditional.setFalseCase(integer(0));
		assertEquals("!x ? x++ : 0", code(conditional));
	}

	@Test
	public void castsUseTheTargetTypeNameWhereBound() {
		// The shared generator is made with new rather than by an injector, so no type access is
		// injected and the cast prints the model type's own name.
		TypeImpl type = new TypeImpl();
		type.setName("integer");
		TypeSpecifierImpl spec = new TypeSpecifierImpl();
		spec.setType(type);
		TypeCastExpressionImpl cast = new TypeCastExpressionImpl();
		cast.setTypeSpecifier(spec);
		cast.setOperand(new ElementReferenceExpressionImpl());
		// A cast prints two pairs of parentheses, one around the type name and one around the
		// whole cast.
		assertEquals("((integer) x)", code(cast));

		// A generator built by an injector with a stub ICodegenTypeSystemAccess that maps every
		// type to int32_t; the specifier overload delegates to the type overload.
		ExpressionsGenerator bound = Guice.createInjector(binder -> binder.bind(ICodegenTypeSystemAccess.class)
				.toInstance(new ICodegenTypeSystemAccess() {
					public String getTargetLanguageName(Type t) {
						return "int32_t";
					}

					public String getTargetLanguageName(TypeSpecifier s) {
						return getTargetLanguageName(s.getType());
					}
				})).getInstance(ExpressionsGenerator.class);
		// This generator is the base class, without the subclass's printing of references as x, so
		// the operand is swapped for the literal 3.
		cast.setOperand(integer(3));
		assertEquals("((int32_t) 3)", bound.code(cast).toString());
	}

	@Test
	public void unknownNodesAndNullAreRejected() {
		// A type is refused with IllegalStateException, and so is an event-raising expression;
		// null gets IllegalArgumentException instead.
		assertThrows(IllegalStateException.class, () -> generator.code(new TypeImpl()));
		assertThrows(IllegalStateException.class, () -> generator.code(new EventRaisingExpressionImpl()));
		assertThrows(IllegalArgumentException.class, () -> generator.code(null));
	}

	private String code(EObject it) {
		// code returns a CharSequence, so it is turned into a String before it is compared with
		// the expected String.
		return generator.code(it).toString();
	}

	private static PrimitiveValueExpressionImpl value(Literal literal) {
		PrimitiveValueExpressionImpl value = new PrimitiveValueExpressionImpl();
		value.setValue(literal);
		return value;
	}

	private static PrimitiveValueExpressionImpl integer(int i) {
		IntLiteralImpl literal = new IntLiteralImpl();
		literal.setValue(i);
		return value(literal);
	}
}
