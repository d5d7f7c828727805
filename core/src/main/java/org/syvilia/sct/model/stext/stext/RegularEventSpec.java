/*
 * Event spec that names its event through a settable expression.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Expression;

public interface RegularEventSpec extends EventSpec {
	Expression getEvent();
	void setEvent(Expression value);
}
