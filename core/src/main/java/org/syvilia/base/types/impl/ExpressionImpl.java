/*
 * Common ModelObject base of the expression implementations; it adds no state.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Expression;

public class ExpressionImpl extends ModelObject implements Expression {
}
