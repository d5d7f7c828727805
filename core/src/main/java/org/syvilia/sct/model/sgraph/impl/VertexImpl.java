/*
 * Named vertex that keeps outgoing transitions in a list from the inherited containment helper,
 * while TransitionImpl.getSource reads the source from eContainer. Incoming transitions go in a
 * plain BasicEList that TransitionImpl.setTarget appends to.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Vertex;

public class VertexImpl extends ModelObject implements Vertex {
	private String name;
	private final EList<Transition> outgoingTransitions = containment();
	/**
	 * Plain list, so incoming transitions are only referenced here, not held as children.
	 */
	private final EList<Transition> incomingTransitions = new BasicEList<Transition>();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Transition> getOutgoingTransitions() {
		return outgoingTransitions;
	}

	public EList<Transition> getIncomingTransitions() {
		return incomingTransitions;
	}
}
