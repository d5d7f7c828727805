/*
 * Built-in event spec named exit; it adds no members.
 */
package org.syvilia.sct.model.stext.stext;

public interface ExitEvent extends BuiltinEventSpec {
}
