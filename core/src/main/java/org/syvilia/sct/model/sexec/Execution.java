/*
 * A step that carries one statement expression.
 */
package org.syvilia.sct.model.sexec;

import org.syvilia.base.types.Expression;

public interface Execution extends Step {
	Expression getStatement();
	void setStatement(Expression value);
}
