/*
 * Typed declaration kind that adds no members of its own.
 */
package org.syvilia.base.types;

public interface Parameter extends TypedDeclaration {
}
