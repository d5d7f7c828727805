/*
 * Literal holding a boolean, read through isValue in the JavaBeans style.
 */
package org.syvilia.base.expressions.expressions;

public interface BoolLiteral extends Literal {
	boolean isValue();
	void setValue(boolean value);
}
