/*
 * Marks an sgraph trigger as a DefaultTrigger, adding no state or behavior to TriggerImpl.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.sct.model.sgraph.impl.TriggerImpl;
import org.syvilia.sct.model.stext.stext.DefaultTrigger;

public class DefaultTriggerImpl extends TriggerImpl implements DefaultTrigger {
}
