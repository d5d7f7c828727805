/*
 * Event implementation that adds a Direction field on top of TypedDeclarationImpl; the field is
 * null until setDirection is called.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Direction;
import org.syvilia.base.types.Event;

public class EventImpl extends TypedDeclarationImpl implements Event {
	private Direction direction;

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction value) {
		this.direction = value;
	}
}
