/*
 * State vertex that owns regions and scopes; each of its structural queries derives from the
 * region count alone. With no regions a state is both simple and a leaf, with one or more regions
 * it is composite, and with two or more it is also orthogonal.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.syvilia.sct.model.sgraph.Reaction;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.State;

public class StateImpl extends VertexImpl implements State {
	private final EList<Region> regions = containment();
	private final EList<Scope> scopes = containment();

	public EList<Region> getRegions() {
		return regions;
	}

	public EList<Scope> getScopes() {
		return scopes;
	}

	public EList<Reaction> getLocalReactions() {
		// Flattens the reactions of every scope into one sequence, then passes it to the inherited
		// view helper typed as Reaction.
		return view(IterableExtensions.flatMap(getScopes(), Scope::getReactions), Reaction.class);
	}

	public boolean isComposite() {
		return !getRegions().isEmpty();
	}

	public boolean isSimple() {
		return getRegions().isEmpty();
	}

	public boolean isLeaf() {
		return getRegions().isEmpty();
	}

	public boolean isOrthogonal() {
		return getRegions().size() > 1;
	}
}
