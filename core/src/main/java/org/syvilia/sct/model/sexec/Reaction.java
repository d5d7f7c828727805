/*
 * A named pair of a check and an effect step; it is not a step itself.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.ecore.EObject;

public interface Reaction extends EObject {
	String getName();
	void setName(String value);
	Check getCheck();
	void setCheck(Check value);
	Step getEffect();
	void setEffect(Step value);
}
