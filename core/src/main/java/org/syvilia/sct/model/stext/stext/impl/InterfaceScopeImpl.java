/*
 * A named statechart scope whose variables list keeps only the Property members, filtered out of
 * the one stored member list, as ContainmentTest checks.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Property;
import org.syvilia.sct.model.stext.stext.InterfaceScope;

public class InterfaceScopeImpl extends StatechartScopeImpl implements InterfaceScope {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Property> getVariables() {
		return view(getMembers(), Property.class);
	}
}
