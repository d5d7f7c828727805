/*
 * Named region of the graph holding an editable list of its vertices.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Region extends EObject {
	String getName();
	void setName(String value);
	EList<Vertex> getVertices();
}
