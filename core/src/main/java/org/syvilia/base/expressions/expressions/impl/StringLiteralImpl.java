/*
 * String-holding literal whose value is null until setValue is called.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.StringLiteral;

public class StringLiteralImpl extends LiteralImpl implements StringLiteral {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
