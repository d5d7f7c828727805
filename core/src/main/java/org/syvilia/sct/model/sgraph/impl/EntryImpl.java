package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.Entry;
import org.syvilia.sct.model.sgraph.EntryKind;

public class EntryImpl extends VertexImpl implements Entry {
	private EntryKind kind = EntryKind.INITIAL;
	private String name = "";

	public EntryKind getKind() {
		return kind;
	}

	public void setKind(EntryKind value) {
		this.kind = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
