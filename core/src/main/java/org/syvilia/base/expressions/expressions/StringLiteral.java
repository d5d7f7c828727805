/*
 * Literal that stores its value as a String reference.
 */
package org.syvilia.base.expressions.expressions;

public interface StringLiteral extends Literal {
	String getValue();
	void setValue(String value);
}
