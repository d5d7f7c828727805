/*
 * Marker for built-in event specs, as distinct from regular ones.
 */
package org.syvilia.sct.model.stext.stext;

public interface BuiltinEventSpec extends EventSpec {
}
