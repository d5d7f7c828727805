/*
 * Literal that stores its value as a plain int.
 */
package org.syvilia.base.expressions.expressions;

public interface HexLiteral extends Literal {
	int getValue();
	void setValue(int value);
}
