package org.syvilia.base.types.typesystem;

import com.google.inject.ImplementedBy;

import org.syvilia.base.types.Type;

/** The built-in types void, integer, real, boolean and string, and questions about types. */
@ImplementedBy(TypeSystem.class)
public interface ITypeSystem {
	String VOID = "void";
	String INTEGER = "integer";
	String REAL = "real";
	String BOOLEAN = "boolean";
	String STRING = "string";

	/** The built-in type of that name, or null. */
	Type getType(String name);

	boolean isSame(Type type1, Type type2);

	/** True for the built-in void and for every type derived from it; likewise for the others. */
	boolean isVoid(Type type);

	boolean isInteger(Type type);

	boolean isReal(Type type);

	boolean isBoolean(Type type);

	boolean isString(Type type);
}
