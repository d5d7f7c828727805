/*
 * Expression wrapping one settable value expression, with no other members.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Expression;

public interface EventValueReferenceExpression extends Expression {
	Expression getValue();
	void setValue(Expression value);
}
