/*
 * Holds the one type that a typed declaration or element names, as a plain field.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;

public class TypeSpecifierImpl extends ModelObject implements TypeSpecifier {
	private Type type;

	public Type getType() {
		return type;
	}

	public void setType(Type value) {
		this.type = value;
	}
}
