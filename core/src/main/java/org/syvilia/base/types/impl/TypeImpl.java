/*
 * A named model type whose origin defaults to the type itself.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Type;

public class TypeImpl extends ModelObject implements Type {
	private String name;
	private Type originType;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Type getOriginType() {
		// An unset origin makes the type its own origin, which TypeSystem relies on for built-ins.
		return originType == null ? this : originType;
	}

	public void setOriginType(Type value) {
		this.originType = value;
	}
}
