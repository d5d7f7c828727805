/*
 * Trigger subtype with no members of its own.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.sct.model.sgraph.Trigger;

public interface DefaultTrigger extends Trigger {
}
