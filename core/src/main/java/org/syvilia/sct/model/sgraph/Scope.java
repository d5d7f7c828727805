/*
 * Group of member objects, also exposed as separate lists of its declarations and its reactions.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.syvilia.base.types.Declaration;

public interface Scope extends EObject {
	EList<EObject> getMembers();
	EList<Declaration> getDeclarations();
	EList<Reaction> getReactions();
}
