/*
 * Int-holding literal whose value defaults to 0 until setValue is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.IntLiteral;

public class IntLiteralImpl extends LiteralImpl implements IntLiteral {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
