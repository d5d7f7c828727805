/*
 * An offset and a size, both plain ints; no range is enforced here.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.ecore.EObject;

public interface StateVector extends EObject {
	int getOffset();
	void setOffset(int value);
	int getSize();
	void setSize(int value);
}
