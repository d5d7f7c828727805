/*
 * Narrows the inherited operator to RelationalOperator by casting, so storing any other Enumerator
 * makes this getter throw ClassCastException, while null passes through unchanged.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.LogicalRelationExpression;
import org.syvilia.base.expressions.expressions.RelationalOperator;

public class LogicalRelationExpressionImpl extends BinaryExpressionImpl implements LogicalRelationExpression {
	public RelationalOperator getOperator() {
		return (RelationalOperator) super.getOperator();
	}
}
