/*
 * Model element that carries a settable name.
 */
package org.syvilia.base.types;

import org.eclipse.emf.ecore.EObject;

public interface Declaration extends EObject {
	String getName();
	void setName(String value);
}
