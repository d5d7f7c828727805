/*
 * Literal node that stores its value as a Java int.
 */
package org.syvilia.base.expressions.expressions;

public interface BinaryLiteral extends Literal {
	int getValue();
	void setValue(int value);
}
