/*
 * The base of every step, carrying only a comment string.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.ecore.EObject;

public interface Step extends EObject {
	String getComment();
	void setComment(String value);
}
