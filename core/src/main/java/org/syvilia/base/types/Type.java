/*
 * Named type that can point to another Type as its origin.
 */
package org.syvilia.base.types;

import org.eclipse.emf.ecore.EObject;

public interface Type extends EObject {
	String getName();
	void setName(String value);
	Type getOriginType();
	void setOriginType(Type value);
}
