/*
 * A typed declaration with const and readonly flags and an optional initial value expression,
 * stored as a child under a string key.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Property;

public class PropertyImpl extends TypedDeclarationImpl implements Property {
	private boolean const_;
	private boolean readonly;

	public boolean isConst() {
		return const_;
	}

	public void setConst(boolean value) {
		this.const_ = value;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean value) {
		this.readonly = value;
	}

	public Expression getInitialValue() {
		// Must use the same key, "initialValue", as setInitialValue or the value is never found.
		return child("initialValue");
	}

	public void setInitialValue(Expression value) {
		setChild("initialValue", value);
	}
}
