/*
 * Built-in event spec named always; it adds no members.
 */
package org.syvilia.sct.model.stext.stext;

public interface AlwaysEvent extends BuiltinEventSpec {
}
