/*
 * EObject that points at the Type it specifies.
 */
package org.syvilia.base.types;

import org.eclipse.emf.ecore.EObject;

public interface TypeSpecifier extends EObject {
	Type getType();
	void setType(Type value);
}
