/*
 * A built-in event spec typed as EntryEvent, which Models.onEntry uses to trigger a local
 * reaction.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.sct.model.stext.stext.EntryEvent;

public class EntryEventImpl extends BuiltinEventSpecImpl implements EntryEvent {
}
