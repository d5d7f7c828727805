/*
 * The same type lookup as the typed declaration, on a plain model object: the specifier is a child
 * under "typeSpecifier".
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.TypedElement;

public class TypedElementImpl extends ModelObject implements TypedElement {
	public TypeSpecifier getTypeSpecifier() {
		return child("typeSpecifier");
	}

	public void setTypeSpecifier(TypeSpecifier value) {
		setChild("typeSpecifier", value);
	}

	public Type getType() {
		// No specifier gives a null type.
		return getTypeSpecifier() == null ? null : getTypeSpecifier().getType();
	}
}
