/*
 * Named statechart scope that also lists its variable properties.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Property;

public interface InterfaceScope extends StatechartScope {
	String getName();
	void setName(String value);
	EList<Property> getVariables();
}
