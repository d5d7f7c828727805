/*
 * A step with a name, parameters, a return type specifier and a body step; being a Step, it can be
 * placed wherever a step can.
 */
package org.syvilia.sct.model.sexec;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Parameter;
import org.syvilia.base.types.TypeSpecifier;

public interface Method extends Step {
	String getName();
	void setName(String value);
	EList<Parameter> getParameters();
	TypeSpecifier getTypeSpecifier();
	void setTypeSpecifier(TypeSpecifier value);
	Step getBody();
	void setBody(Step value);
}
