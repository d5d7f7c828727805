/*
 * Pair of a settable trigger and a settable effect; Transition extends this type.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.ecore.EObject;

public interface Reaction extends EObject {
	Trigger getTrigger();
	void setTrigger(Trigger value);
	Effect getEffect();
	void setEffect(Effect value);
}
