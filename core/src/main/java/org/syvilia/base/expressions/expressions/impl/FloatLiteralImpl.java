/*
 * Float-holding literal whose value defaults to 0.0f until setValue is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.FloatLiteral;

public class FloatLiteralImpl extends LiteralImpl implements FloatLiteral {
	private float value;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
