/*
 * Units a time event value can be given in, from seconds down to nanoseconds.
 */
package org.syvilia.sct.model.stext.stext;

public enum TimeUnit {
	SECOND, MILLISECOND, MICROSECOND, NANOSECOND
}
