/*
 * Scope whose single member list backs both typed accessors: the declarations and reactions lists
 * are views of the members for the given type, built by the inherited view helper.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgraph.Reaction;
import org.syvilia.sct.model.sgraph.Scope;

public class ScopeImpl extends ModelObject implements Scope {
	private final EList<EObject> members = containment();

	public EList<EObject> getMembers() {
		return members;
	}

	public EList<Declaration> getDeclarations() {
		return view(getMembers(), Declaration.class);
	}

	public EList<Reaction> getReactions() {
		return view(getMembers(), Reaction.class);
	}
}
