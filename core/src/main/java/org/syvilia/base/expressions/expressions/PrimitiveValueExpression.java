/*
 * Expression that places a Literal, which is not itself an Expression, into the expression tree.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Expression;

public interface PrimitiveValueExpression extends Expression {
	Literal getValue();
	void setValue(Literal value);
}
