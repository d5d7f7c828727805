/*
 * Transition whose source is its container and whose target is a reference the setter registers on
 * the target.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Vertex;

public class TransitionImpl extends ReactionImpl implements Transition {
	private Vertex target;

	public Vertex getSource() {
		// Casts eContainer: null when the transition has no container, ClassCastException when the
		// container is not a vertex.
		return (Vertex) eContainer();
	}

	public Vertex getTarget() {
		return target;
	}

	public void setTarget(Vertex value) {
		// Registers this transition as incoming on the new target before storing it; a null target
		// is stored without touching any list.
		if (value != null) {
			value.getIncomingTransitions().add(this);
		}
		this.target = value;
	}
}
