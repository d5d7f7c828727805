/*
 * Literal that stores its value as a double-precision number.
 */
package org.syvilia.base.expressions.expressions;

public interface DoubleLiteral extends Literal {
	double getValue();
	void setValue(double value);
}
