/*
 * Kinds of entry vertex: initial, shallow history or deep history.
 */
package org.syvilia.sct.model.sgraph;

public enum EntryKind {
	INITIAL, SHALLOW_HISTORY, DEEP_HISTORY
}
