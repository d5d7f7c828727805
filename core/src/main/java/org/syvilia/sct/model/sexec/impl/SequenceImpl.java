/*
 * Named step made of an ordered list of steps, held in a containment list that callers fill in
 * place.
 */
package org.syvilia.sct.model.sexec.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.Step;

public class SequenceImpl extends StepImpl implements Sequence {
	private String name;
	private final EList<Step> steps = containment();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Step> getSteps() {
		return steps;
	}
}
