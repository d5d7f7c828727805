/*
 * Step holding one condition expression, stored in the inherited child slot keyed "condition"
 * rather than in its own field.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sexec.Check;

public class CheckImpl extends StepImpl implements Check {
	public Expression getCondition() {
		return child("condition");
	}

	public void setCondition(Expression value) {
		setChild("condition", value);
	}
}
