/*
 * Typed declaration that owns an ordered list of parameters.
 */
package org.syvilia.base.types;

import org.eclipse.emf.common.util.EList;

public interface Operation extends TypedDeclaration {
	EList<Parameter> getParameters();
}
