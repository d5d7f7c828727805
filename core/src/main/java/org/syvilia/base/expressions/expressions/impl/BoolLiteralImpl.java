/*
 * Boolean-holding literal whose value defaults to false until setValue is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.BoolLiteral;

public class BoolLiteralImpl extends LiteralImpl implements BoolLiteral {
	private boolean value;

	public boolean isValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
