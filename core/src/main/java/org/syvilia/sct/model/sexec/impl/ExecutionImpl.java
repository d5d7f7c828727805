/*
 * Step that runs one statement expression, held in the inherited child slot keyed "statement"; it
 * keeps no other data.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sexec.Execution;

public class ExecutionImpl extends StepImpl implements Execution {
	public Expression getStatement() {
		return child("statement");
	}

	public void setStatement(Expression value) {
		setChild("statement", value);
	}
}
