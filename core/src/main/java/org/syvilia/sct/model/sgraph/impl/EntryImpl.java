package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.EntryKind;

public class EntryImpl extends VertexImpl implements Entry {
	private EntryKind kind = EntryKind.INITIAL;

	/** An entry's name is empty unless it is given one. */
	public EntryImpl() {
		setName("");
	}

	public EntryKind getKind() {
		return kind;
	}

	public void setKind(EntryKind value) {
		this.kind = value;
	}
}
