/*
 * Base implementation that holds a name; the name is a plain field that is null until setName is
 * called.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Declaration;

public class DeclarationImpl extends ModelObject implements Declaration {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
