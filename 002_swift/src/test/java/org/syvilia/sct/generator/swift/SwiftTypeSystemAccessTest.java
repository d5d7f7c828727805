/*
 * Checks how the Swift type system access names types: built-in types map to Swift names, a type
 * derived from a built-in takes its origin's name, and a type with neither keeps its own name.
 */
package org.syvilia.sct.generator.swift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.impl.TypeImpl;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;

public class SwiftTypeSystemAccessTest {

	@Test
	public void builtInTypesGetSwiftNamesAndOthersTheirOwn() {
		ICodegenTypeSystemAccess access = Flows.injector().getInstance(ICodegenTypeSystemAccess.class);
		ITypeSystem types = Flows.injector().getInstance(ITypeSystem.class);
		// A missing type specifier is named like void.
		assertEquals("Void", access.getTargetLanguageName((TypeSpecifier) null));
		assertEquals("Void", access.getTargetLanguageName(types.getType("void")));
		assertEquals("Bool", access.getTargetLanguageName(Flows.type("boolean")));
		assertEquals("Double", access.getTargetLanguageName(types.getType("real")));
		assertEquals("String", access.getTargetLanguageName(types.getType("string")));
		TypeImpl counter = new TypeImpl();
		counter.setName("Counter");
		// Counter has integer as its origin type, so it is written as Int rather than Counter.
		counter.setOriginType(types.getType("integer"));
		assertEquals("Int", access.getTargetLanguageName(counter));
		TypeImpl door = new TypeImpl();
		door.setName("Door");
		assertEquals("Door", access.getTargetLanguageName(door));
	}
}
