/*
 * A time event spec whose type and unit are plain fields and whose duration is a child expression
 * in the slot named value.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.stext.stext.TimeEventSpec;
import org.syvilia.sct.model.stext.stext.TimeEventType;
import org.syvilia.sct.model.stext.stext.TimeUnit;

public class TimeEventSpecImpl extends EventSpecImpl implements TimeEventSpec {
	/**
	 * AFTER and SECOND are the defaults, so a spec given only a value, as Models.afterSeconds
	 * builds, means after that many seconds.
	 */
	private TimeEventType type = TimeEventType.AFTER;
	private TimeUnit unit = TimeUnit.SECOND;

	public TimeEventType getType() {
		return type;
	}

	public void setType(TimeEventType value) {
		this.type = value;
	}

	public Expression getValue() {
		return child("value");
	}

	public void setValue(Expression value) {
		setChild("value", value);
	}

	public TimeUnit getUnit() {
		return unit;
	}

	public void setUnit(TimeUnit value) {
		this.unit = value;
	}
}
