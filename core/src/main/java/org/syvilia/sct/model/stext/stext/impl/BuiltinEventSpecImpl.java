/*
 * Base for built-in event specs, with no data beyond the event spec.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.sct.model.stext.stext.BuiltinEventSpec;

public class BuiltinEventSpecImpl extends EventSpecImpl implements BuiltinEventSpec {
}
