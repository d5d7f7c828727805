/*
 * A step that carries one condition expression.
 */
package org.syvilia.sct.model.sexec;

import org.syvilia.base.types.Expression;

public interface Check extends Step {
	Expression getCondition();
	void setCondition(Expression value);
}
