/*
 * Vertex that can own regions and scopes, with queries about its structure.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.common.util.EList;

public interface State extends Vertex, CompositeElement {
	EList<Scope> getScopes();
	EList<Reaction> getLocalReactions();
	boolean isComposite();
	boolean isSimple();
	boolean isLeaf();
	boolean isOrthogonal();
}
