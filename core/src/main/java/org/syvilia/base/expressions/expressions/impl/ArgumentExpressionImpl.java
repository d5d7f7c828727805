/*
 * Holds the argument expressions in a ModelObject containment list, so each added argument gets
 * this node as its container and appears in eContents.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.expressions.expressions.ArgumentExpression;
import org.syvilia.base.types.Expression;
import org.syvilia.base.types.impl.ExpressionImpl;

public class ArgumentExpressionImpl extends ExpressionImpl implements ArgumentExpression {
	private final EList<Expression> expressions = containment();

	public EList<Expression> getExpressions() {
		return expressions;
	}
}
