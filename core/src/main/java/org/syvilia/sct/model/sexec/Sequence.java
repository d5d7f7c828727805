/*
 * A named step that holds an ordered list of steps.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.common.util.EList;

public interface Sequence extends Step {
	String getName();
	void setName(String value);
	EList<Step> getSteps();
}
