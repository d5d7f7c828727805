/*
 * Root EObject supertype shared by every expression node.
 */
package org.syvilia.base.types;

import org.eclipse.emf.ecore.EObject;

public interface Expression extends EObject {
}
