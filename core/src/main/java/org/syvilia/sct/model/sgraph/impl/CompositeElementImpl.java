/*
 * Owner of regions whose list is built once by the inherited containment helper; StatechartImpl
 * inherits it, while StateImpl keeps its own list.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgraph.CompositeElement;
import org.syvilia.sct.model.sgraph.Region;

public class CompositeElementImpl extends ModelObject implements CompositeElement {
	private final EList<Region> regions = containment();

	public EList<Region> getRegions() {
		return regions;
	}
}
