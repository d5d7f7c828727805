/*
 * Pairs one execution state with a step; it is not a step itself.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.ecore.EObject;

public interface StateCase extends EObject {
	ExecutionState getState();
	void setState(ExecutionState value);
	Step getStep();
	void setStep(Step value);
}
