/*
 * A trigger made of a contained list of event specs plus an optional guard. The list instance is
 * fixed and returned live for callers to fill, while the guard sits in the inherited child slot
 * named guard.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.sct.model.sgraph.impl.TriggerImpl;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.Guard;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;

public class ReactionTriggerImpl extends TriggerImpl implements ReactionTrigger {
	private final EList<EventSpec> triggers = containment();

	public EList<EventSpec> getTriggers() {
		return triggers;
	}

	public Guard getGuard() {
		return child("guard");
	}

	public void setGuard(Guard value) {
		setChild("guard", value);
	}
}
