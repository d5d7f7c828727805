/*
 * Guard wrapping one settable expression; ReactionTrigger holds one.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.ecore.EObject;
import org.syvilia.base.types.Expression;

public interface Guard extends EObject {
	Expression getExpression();
	void setExpression(Expression value);
}
