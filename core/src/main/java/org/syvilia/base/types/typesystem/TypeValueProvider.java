package org.syvilia.base.types.typesystem;

import com.google.inject.Inject;

import org.syvilia.base.types.Type;

/** 0, 0.0, false and the empty string for the built-in types; null for void and for other types. */
public class TypeValueProvider implements ITypeValueProvider {
	@Inject
	protected ITypeSystem typeSystem;

	public Object defaultValue(Type type) {
		if (typeSystem.isInteger(type)) {
			return Integer.valueOf(0);
		} else if (typeSystem.isReal(type)) {
			return Double.valueOf(0.0);
		} else if (typeSystem.isBoolean(type)) {
			return Boolean.FALSE;
		} else if (typeSystem.isString(type)) {
			return "";
		}
		return null;
	}
}
