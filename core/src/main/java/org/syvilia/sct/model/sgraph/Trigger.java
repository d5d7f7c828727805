/*
 * Marker type for whatever fires a reaction; it has no members.
 */
package org.syvilia.sct.model.sgraph;

import org.eclipse.emf.ecore.EObject;

public interface Trigger extends EObject {
}
