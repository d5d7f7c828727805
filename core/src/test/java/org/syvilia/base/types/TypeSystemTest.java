/*
 * Checks the type system services: looking up built-in types and classifying them, deriving types
 * through an origin type, the default value of each built-in type, and the types inferred for a
 * reference, a sum and a comparison. Each test builds model objects directly and passes them to
 * the services, so no parser or resource is involved.
 */
package org.syvilia.base.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.BinaryOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.BinaryExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.DoubleLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.LogicalRelationExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.types.impl.TypeImpl;
import org.syvilia.base.types.impl.TypeSpecifierImpl;
import org.syvilia.base.types.inferrer.ITypeSystemInferrer;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.base.types.typesystem.ITypeValueProvider;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/** The services as a generator's injector supplies them, with no binding of their own. */
public class TypeSystemTest {
	/**
	 * One injector serves every lookup; ts is taken from it once and later compared with a second
	 * lookup from the same injector.
	 */
	private final Injector injector = Guice.createInjector();
	private final ITypeSystem ts = injector.getInstance(ITypeSystem.class);

	@Test
	public void builtinAndDerivedTypes() {
		Type integer = ts.getType("integer");
		assertSame(integer, integer.getOriginType());
		// A second ITypeSystem from the same injector must return the very same integer Type
		// object, so built-in types can be compared by identity.
		assertSame(integer, injector.getInstance(ITypeSystem.class).getType("integer"));
		assertTrue(ts.isInteger(integer));
		assertFalse(ts.isInteger(ts.getType("boolean")));
		assertFalse(ts.isReal(integer));
		// A null type gets the answer false rather than an exception.
		assertFalse(ts.isVoid(null));

		// A named type whose origin is integer counts as integer for isInteger, yet isSame still
		// tells it apart from integer itself.
		TypeImpl counter = new TypeImpl();
		counter.setName("counter");
		counter.setOriginType(integer);
		assertTrue(ts.isInteger(counter));
		assertFalse(ts.isSame(counter, integer));

		// With no origin set, a type is its own origin, matches none of the five built-in
		// predicates, and getType does not find it by name.
		TypeImpl struct = new TypeImpl();
		struct.setName("point");
		assertSame(struct, struct.getOriginType());
		assertFalse(ts.isInteger(struct) || ts.isReal(struct) || ts.isBoolean(struct) || ts.isString(struct) || ts.isVoid(struct));
		assertNull(ts.getType("point"));
	}

	@Test
	public void defaultValues() {
		ITypeValueProvider values = injector.getInstance(ITypeValueProvider.class);
		// These defaults are compared through toString, so only their printed forms are fixed: 0,
		// 0.0 and false.
		assertEquals("0", values.defaultValue(ts.getType("integer")).toString());
		assertEquals("0.0", values.defaultValue(ts.getType("real")).toString());
		assertEquals("false", values.defaultValue(ts.getType("boolean")).toString());
		// The string default is compared as it is returned, without toString, and void has no
		// default at all.
		assertEquals("", values.defaultValue(ts.getType("string")));
		assertNull(values.defaultValue(ts.getType("void")));
	}

	@Test
	public void inferredTypes() {
		ITypeSystemInferrer inferrer = injector.getInstance(ITypeSystemInferrer.class);
		// A reference takes the type of its target's specifier, which is string here.
		VariableDefinitionImpl x = new VariableDefinitionImpl();
		TypeSpecifierImpl spec = new TypeSpecifierImpl();
		spec.setType(ts.getType("string"));
		x.setTypeSpecifier(spec);
		ElementReferenceExpressionImpl ref = new ElementReferenceExpressionImpl();
		ref.setReference(x);
		assertSame(ts.getType("string"), inferrer.infer(ref).getType());

		// An int literal plus a double literal under PLUS is inferred as real.
		BinaryExpressionImpl sum = new BinaryExpressionImpl();
		sum.setOperator(BinaryOperator.PLUS);
		sum.setLeftOperand(value(new IntLiteralImpl()));
		sum.setRightOperand(value(new DoubleLiteralImpl()));
		assertSame(ts.getType("real"), inferrer.infer(sum).getType());

		// This comparison has only a left operand, yet it is still inferred as boolean.
		LogicalRelationExpressionImpl less = new LogicalRelationExpressionImpl();
		less.setOperator(RelationalOperator.SMALLER);
		less.setLeftOperand(value(new IntLiteralImpl()));
		assertSame(ts.getType("boolean"), inferrer.infer(less).getType());
	}

	/**
	 * Operands take expressions, so a literal is wrapped in a PrimitiveValueExpressionImpl before
	 * use.
	 */
	private static PrimitiveValueExpressionImpl value(org.syvilia.base.expressions.expressions.Literal literal) {
		PrimitiveValueExpressionImpl value = new PrimitiveValueExpressionImpl();
		value.setValue(literal);
		return value;
	}
}
