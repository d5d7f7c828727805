/*
 * Arithmetic, logical, bitwise and shift operators for binary expressions, each with its source
 * text; getValue is the ordinal, for example PLUS is 0 and RIGHT_SHIFT is 11.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.Enumerator;

public enum BinaryOperator implements Enumerator {
	PLUS("+"),
	MINUS("-"),
	MUL("*"),
	DIV("/"),
	MOD("%"),
	AND("&&"),
	OR("||"),
	BITWISE_AND("&"),
	BITWISE_OR("|"),
	BITWISE_XOR("^"),
	LEFT_SHIFT("<<"),
	RIGHT_SHIFT(">>");

	private final String literal;

	BinaryOperator(String literal) {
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
