/*
 * Typed declaration that also records a Direction.
 */
package org.syvilia.base.types;

public interface Event extends TypedDeclaration {
	Direction getDirection();
	void setDirection(Direction value);
}
