/*
 * Comparison operators with their source text; getValue is the ordinal, running from SMALLER at 0
 * to NOT_EQUALS at 5, so reordering the constants changes the values.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.Enumerator;

public enum RelationalOperator implements Enumerator {
	SMALLER("<"),
	SMALLER_EQUAL("<="),
	GREATER(">"),
	GREATER_EQUAL(">="),
	EQUALS("=="),
	NOT_EQUALS("!=");

	private final String literal;

	RelationalOperator(String literal) {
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
