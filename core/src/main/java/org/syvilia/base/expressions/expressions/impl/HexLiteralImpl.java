/*
 * Int-holding literal whose value defaults to 0 until setValue is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.HexLiteral;

public class HexLiteralImpl extends LiteralImpl implements HexLiteral {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
