/*
 * An event spec that names its event through a child expression, such as the element reference
 * Models.on builds.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.stext.stext.RegularEventSpec;

public class RegularEventSpecImpl extends EventSpecImpl implements RegularEventSpec {
	public Expression getEvent() {
		return child("event");
	}

	public void setEvent(Expression value) {
		setChild("event", value);
	}
}
