/*
 * Four unary operators with their source text; getValue is the ordinal, so POSITIVE is 0 and NOT
 * is 3.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.Enumerator;

public enum UnaryOperator implements Enumerator {
	POSITIVE("+"),
	NEGATIVE("-"),
	COMPLEMENT("~"),
	NOT("!");

	private final String literal;

	UnaryOperator(String literal) {
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}

	public String getName() {
		return name();
	}

	public int getValue() {
		return ordinal();
	}
}
