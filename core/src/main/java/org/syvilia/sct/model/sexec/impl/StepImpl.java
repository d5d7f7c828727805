/*
 * Common base of the execution steps; it adds only a free-text comment field to the model object.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sexec.Step;

public class StepImpl extends ModelObject implements Step {
	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(String value) {
		this.comment = value;
	}
}
