package org.syvilia.sct.generator.swift;

import com.google.inject.Inject;

import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;

/** Void (also for no type at all), Bool, Int, Double and String for the built-in types; any other type by its name. */
public class SwiftTypeSystemAccess implements ICodegenTypeSystemAccess {

	@Inject
	private ITypeSystem typeSystem;

	public String getTargetLanguageName(Type type) {
		if (type == null || typeSystem.isVoid(type)) {
			return "Void";
		} else if (typeSystem.isBoolean(type)) {
			return "Bool";
		} else if (typeSystem.isInteger(type)) {
			return "Int";
		} else if (typeSystem.isReal(type)) {
			return "Double";
		} else if (typeSystem.isString(type)) {
			return "String";
		}
		return type.getName();
	}

	public String getTargetLanguageName(TypeSpecifier typeSpecifier) {
		return getTargetLanguageName(typeSpecifier == null ? null : typeSpecifier.getType());
	}
}
