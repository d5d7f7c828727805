/*
 * Effect made of an ordered, editable list of action expressions.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.model.sgraph.Effect;

public interface ReactionEffect extends Effect {
	EList<Expression> getActions();
}
