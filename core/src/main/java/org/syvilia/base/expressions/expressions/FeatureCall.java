/*
 * Argument expression that names a Declaration as its feature, together with an owner expression
 * for that feature.
 */
package org.syvilia.base.expressions.expressions;

import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Expression;

public interface FeatureCall extends ArgumentExpression {
	Expression getOwner();
	void setOwner(Expression value);
	Declaration getFeature();
	void setFeature(Declaration value);
}
