/*
 * Named top-level element that owns regions and scopes.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.common.util.EList;

public interface Statechart extends CompositeElement {
	String getName();
	void setName(String value);
	EList<Scope> getScopes();
}
