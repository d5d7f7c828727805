/*
 * Binary expression whose operator getter is narrowed to RelationalOperator.
 */
package org.syvilia.base.expressions.expressions;

public interface LogicalRelationExpression extends BinaryExpression {
	RelationalOperator getOperator();
}
