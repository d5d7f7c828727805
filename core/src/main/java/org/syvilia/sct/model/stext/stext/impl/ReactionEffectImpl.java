/*
 * An effect that holds an ordered list of action expressions. The list is created once as a
 * containment list, and the same live list is returned, so callers append to it directly.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sgraph.impl.EffectImpl;
import org.syvilia.sct.model.stext.stext.ReactionEffect;

public class ReactionEffectImpl extends EffectImpl implements ReactionEffect {
	private final EList<Expression> actions = containment();

	public EList<Expression> getActions() {
		return actions;
	}
}
