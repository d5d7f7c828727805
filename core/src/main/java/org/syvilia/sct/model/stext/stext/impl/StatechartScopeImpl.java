/*
 * A scope whose events list keeps only the Event instances among its members; the interface and
 * internal scopes extend it.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Event;
import org.syvilia.sct.model.sgraph.impl.ScopeImpl;
import org.syvilia.sct.model.stext.stext.StatechartScope;

public class StatechartScopeImpl extends ScopeImpl implements StatechartScope {
	public EList<Event> getEvents() {
		return view(getMembers(), Event.class);
	}
}
