/*
 * Fixed set of assignment operators, each carrying its source text; as an EMF Enumerator it
 * reports that text, its constant name and its position.
 */
package org.syvilia.base.expressions.expressions;

import org.eclipse.emf.common.util.Enumerator;

public enum AssignmentOperator implements Enumerator {
	ASSIGN("="),
	MULT_ASSIGN("*="),
	DIV_ASSIGN("/="),
	MOD_ASSIGN("%="),
	ADD_ASSIGN("+="),
	SUB_ASSIGN("-="),
	LEFT_SHIFT_ASSIGN("<<="),
	RIGHT_SHIFT_ASSIGN(">>="),
	AND_ASSIGN("&="),
	XOR_ASSIGN("^="),
	OR_ASSIGN("|=");

	private final String literal;

	AssignmentOperator(String literal) {
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}

	public String getName() {
		return name();
	}

	/**
	 * The value is the ordinal, so ASSIGN is 0 and OR_ASSIGN is 10; inserting or reordering
	 * constants shifts every value after the change.
	 */
	public int getValue() {
		return ordinal();
	}
}
