package org.syvilia.sct.generator.core.types;

import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;

/** The name of a model type in the generated language. */
public interface ICodegenTypeSystemAccess {
	String getTargetLanguageName(Type type);

	String getTargetLanguageName(TypeSpecifier typeSpecifier);
}
