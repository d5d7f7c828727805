/*
 * Any model element that owns an editable list of regions.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CompositeElement extends EObject {
	EList<Region> getRegions();
}
