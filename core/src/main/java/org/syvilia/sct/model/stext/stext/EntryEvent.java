/*
 * Built-in event spec named entry; it adds no members.
 */
package org.syvilia.sct.model.stext.stext;

public interface EntryEvent extends BuiltinEventSpec {
}
