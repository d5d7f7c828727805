/*
 * Event declaration of the text model; it adds nothing to Event.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Event;

public interface EventDefinition extends Event {
}
