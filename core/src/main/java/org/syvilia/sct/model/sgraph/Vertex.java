/*
 * Named node of the graph with lists of its outgoing and incoming transitions.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Vertex extends EObject {
	String getName();
	void setName(String value);
	EList<Transition> getOutgoingTransitions();
	EList<Transition> getIncomingTransitions();
}
