/*
 * Named method of the execution model that is itself a step; its parameters sit in a containment
 * list, and its return type specifier and body step sit in keyed child slots.
 */
package org.syvilia.sct.model.sexec.impl;

import org.eclipse.emf.common.util.EList;
import org.syvilia.base.types.Parameter;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.sct.model.sexec.Method;
import org.syvilia.sct.model.sexec.Step;

public class MethodImpl extends StepImpl implements Method {
	private String name;
	/**
	 * Built once by the inherited containment helper and never replaced; callers add parameters to
	 * the returned list.
	 */
	private final EList<Parameter> parameters = containment();

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public EList<Parameter> getParameters() {
		return parameters;
	}

	public TypeSpecifier getTypeSpecifier() {
		return child("typeSpecifier");
	}

	public void setTypeSpecifier(TypeSpecifier value) {
		setChild("typeSpecifier", value);
	}

	public Step getBody() {
		return child("body");
	}

	public void setBody(Step value) {
		setChild("body", value);
	}
}
