/*
 * Time event spec with a type (after or every), a value expression and a time unit.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Expression;

public interface TimeEventSpec extends EventSpec {
	TimeEventType getType();
	void setType(TimeEventType value);
	Expression getValue();
	void setValue(Expression value);
	TimeUnit getUnit();
	void setUnit(TimeUnit value);
}
