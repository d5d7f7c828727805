/*
 * Vertex with a settable kind: initial, shallow history or deep history.
 */
package org.syvilia.sct.model.sgraph;

public interface Entry extends Vertex {
	EntryKind getKind();
	void setKind(EntryKind value);
}
