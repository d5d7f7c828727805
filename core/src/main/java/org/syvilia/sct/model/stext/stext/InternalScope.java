/*
 * Unnamed statechart scope that exposes its variable properties.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Property;

public interface InternalScope extends StatechartScope {
	EList<Property> getVariables();
}
