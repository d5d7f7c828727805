/*
 * Named reaction of an execution state, with a check and an effect step in keyed child slots;
 * unlike most nodes here it is a plain model object, not a step.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sexec.Check;
import org.syvilia.sct.model.sexec.Reaction;
import org.syvilia.sct.model.sexec.Step;

public class ReactionImpl extends ModelObject implements Reaction {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Check getCheck() {
		return child("check");
	}

	public void setCheck(Check value) {
		setChild("check", value);
	}

	public Step getEffect() {
		return child("effect");
	}

	public void setEffect(Step value) {
		setChild("effect", value);
	}
}
