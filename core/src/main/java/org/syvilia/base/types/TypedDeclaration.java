/*
 * Joins Declaration and TypedElement, giving a name plus a type specifier.
 */
package org.syvilia.base.types;

public interface TypedDeclaration extends Declaration, TypedElement {
}
