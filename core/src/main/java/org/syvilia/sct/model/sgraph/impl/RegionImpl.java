/*
 * Named region whose vertices are kept in a list built by the inherited containment helper and
 * filled in place by callers.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.Vertex;

public class RegionImpl extends ModelObject implements Region {
	private String name;
	private final EList<Vertex> vertices = containment();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Vertex> getVertices() {
		return vertices;
	}
}
