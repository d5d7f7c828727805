/*
 * The two kinds of time event spec: after and every.
 */
package org.syvilia.sct.model.stext.stext;

public enum TimeEventType {
	AFTER, EVERY
}
