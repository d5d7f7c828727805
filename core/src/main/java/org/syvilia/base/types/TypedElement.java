/*
 * Element with a settable TypeSpecifier and a Type accessor that has no setter.
 */
package org.syvilia.base.types;

import org.eclipse.emf.ecore.EObject;

public interface TypedElement extends EObject {
	TypeSpecifier getTypeSpecifier();
	void setTypeSpecifier(TypeSpecifier value);
	Type getType();
}
