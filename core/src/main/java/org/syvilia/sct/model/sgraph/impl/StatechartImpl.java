/*
 * Named statechart: its regions come from the composite element base, while its scopes list is its
 * own, built by the inherited containment helper.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.sct.model.sgraph.Scope;
import org.syvilia.sct.model.sgraph.Statechart;

public class StatechartImpl extends CompositeElementImpl implements Statechart {
	private String name;
	private final EList<Scope> scopes = containment();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Scope> getScopes() {
		return scopes;
	}
}
