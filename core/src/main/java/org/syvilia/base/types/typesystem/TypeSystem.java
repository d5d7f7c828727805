/*
 * Holds one shared TypeImpl for each built-in name and classifies any type by comparing its origin
 * with those objects by identity.
 */
package org.syvilia.base.types.typesystem;

import com.google.inject.Singleton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.syvilia.base.types.Type;
import org.syvilia.base.types.impl.TypeImpl;

/** The built-in types, each its own origin type. A derived type is classified by its origin. */
@Singleton
public class TypeSystem implements ITypeSystem {
	/**
	 * Static, so every instance hands out the same objects; the identity checks depend on that. An
	 * unknown name gives null from get.
	 */
	private static final Map<String, Type> BUILTINS = new LinkedHashMap<String, Type>();

	static {
		for (String name : new String[] { VOID, INTEGER, REAL, BOOLEAN, STRING }) {
			TypeImpl type = new TypeImpl();
			type.setName(name);
			BUILTINS.put(name, type);
		}
	}

	public Type getType(String name) {
		return BUILTINS.get(name);
	}

	public boolean isSame(Type type1, Type type2) {
		return type1 == type2;
	}

	public boolean isVoid(Type type) {
		return is(type, VOID);
	}

	public boolean isInteger(Type type) {
		return is(type, INTEGER);
	}

	public boolean isReal(Type type) {
		return is(type, REAL);
	}

	public boolean isBoolean(Type type) {
		return is(type, BOOLEAN);
	}

	public boolean isString(Type type) {
		return is(type, STRING);
	}

	private boolean is(Type type, String builtin) {
		// Identity, not name: a separate type named "integer" with no origin set is not integer,
		// and a null type is never any built-in.
		return type != null && type.getOriginType() == getType(builtin);
	}
}
