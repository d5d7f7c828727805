/*
 * Double-holding literal whose value defaults to 0.0 until setValue is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.DoubleLiteral;

public class DoubleLiteralImpl extends LiteralImpl implements DoubleLiteral {
	private double value;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
