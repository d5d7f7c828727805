/*
 * Literal that stores its value as a single-precision float.
 */
package org.syvilia.base.expressions.expressions;

public interface FloatLiteral extends Literal {
	float getValue();
	void setValue(float value);
}
