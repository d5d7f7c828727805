/*
 * Always event spec; all of its behaviour comes from the built-in base.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.sct.model.stext.stext.AlwaysEvent;

public class AlwaysEventImpl extends BuiltinEventSpecImpl implements AlwaysEvent {
}
