/*
 * Typed declaration with const and readonly flags and an initial value expression.
 */
package org.syvilia.base.types;

public interface Property extends TypedDeclaration {
	boolean isConst();
	void setConst(boolean value);
	boolean isReadonly();
	void setReadonly(boolean value);
	Expression getInitialValue();
	void setInitialValue(Expression value);
}
