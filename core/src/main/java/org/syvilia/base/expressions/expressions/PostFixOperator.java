/*
 * The two postfix operators with their source text; getValue is the ordinal, so INCREMENT is 0 and
 * DECREMENT is 1.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.Enumerator;

public enum PostFixOperator implements Enumerator {
	INCREMENT("++"),
	DECREMENT("--");

	private final String literal;

	PostFixOperator(String literal) {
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
