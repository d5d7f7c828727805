/*
 * A built-in event spec typed as ExitEvent, which Models.onExit uses to trigger a local reaction.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.sct.model.stext.stext.ExitEvent;

public class ExitEventImpl extends BuiltinEventSpecImpl implements ExitEvent {
}
