/*
 * Int-holding literal whose value defaults to 0 until setValue is called; the value is not a model
 * child.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.BinaryLiteral;

public class BinaryLiteralImpl extends LiteralImpl implements BinaryLiteral {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
