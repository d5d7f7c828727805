/*
 * Trigger holding a list of event specs plus a settable guard.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.common.util.EList;
import org.syvilia.sct.model.sgraph.Trigger;

public interface ReactionTrigger extends Trigger {
	EList<EventSpec> getTriggers();
	Guard getGuard();
	void setGuard(Guard value);
}
