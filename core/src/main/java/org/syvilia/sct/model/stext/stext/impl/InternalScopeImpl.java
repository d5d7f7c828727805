/*
 * An unnamed statechart scope whose variables list keeps only the Property members of its member
 * list.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Property;
import org.syvilia.sct.model.stext.stext.InternalScope;

public class InternalScopeImpl extends StatechartScopeImpl implements InternalScope {
	public EList<Property> getVariables() {
		return view(getMembers(), Property.class);
	}
}
