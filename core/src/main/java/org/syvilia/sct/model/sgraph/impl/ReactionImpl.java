/*
 * Reaction whose trigger and effect live in keyed child slots of the model object; TransitionImpl
 * extends it and adds a source and a target.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgraph.Effect;
import org.syvilia.sct.model.sgraph.Reaction;
import org.syvilia.sct.model.sgraph.Trigger;

public class ReactionImpl extends ModelObject implements Reaction {
	public Trigger getTrigger() {
		return child("trigger");
	}

	public void setTrigger(Trigger value) {
		setChild("trigger", value);
	}

	public Effect getEffect() {
		return child("effect");
	}

	public void setEffect(Effect value) {
		setChild("effect", value);
	}
}
