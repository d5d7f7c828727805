/*
 * Holds a guard's condition as its single child expression in the slot named expression.
 * Models.when creates one only when the condition is not null.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.stext.stext.Guard;

public class GuardImpl extends ModelObject implements Guard {
	public Expression getExpression() {
		return child("expression");
	}

	public void setExpression(Expression value) {
		setChild("expression", value);
	}
}
