/*
 * Reaction that links a source vertex to a settable target vertex.
 */
package org.syvilia.sct.model.sgraph;

public interface Transition extends Reaction {
	Vertex getSource();
	Vertex getTarget();
	void setTarget(Vertex value);
}
