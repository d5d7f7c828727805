/*
 * Expression that holds the referenced state in a plain field rather than a keyed child slot, so
 * setting it only stores the reference.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.base.types.impl.ExpressionImpl;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.stext.stext.ActiveStateReferenceExpression;

public class ActiveStateReferenceExpressionImpl extends ExpressionImpl implements ActiveStateReferenceExpression {
	private State value;

	public State getValue() {
		return value;
	}

	public void setValue(State value) {
		this.value = value;
	}
}
