/*
 * Keeps the owner expression as a contained ModelObject child, which eContents lists before the
 * inherited arguments; the feature Declaration is only referenced by a plain field, so it keeps
 * its own container.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.FeatureCall;
import org.syvilia.base.types.Declaration;
import org.syvilia.base.types.Expression;

public class FeatureCallImpl extends ArgumentExpressionImpl implements FeatureCall {
	private Declaration feature;

	public Expression getOwner() {
		return child("owner");
	}

	public void setOwner(Expression value) {
		setChild("owner", value);
	}

	public Declaration getFeature() {
		return feature;
	}

	public void setFeature(Declaration value) {
		this.feature = value;
	}
}
