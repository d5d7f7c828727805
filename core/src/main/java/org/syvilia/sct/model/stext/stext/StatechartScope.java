/*
 * Scope subtype that adds a list of the events it declares.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Event;
import org.syvilia.sct.model.sgraph.Scope;

public interface StatechartScope extends Scope {
	EList<Event> getEvents();
}
