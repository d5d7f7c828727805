/*
 * Expression that refers to a state of the graph through a settable value.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sgraph.State;

public interface ActiveStateReferenceExpression extends Expression {
	State getValue();
	void setValue(State value);
}
