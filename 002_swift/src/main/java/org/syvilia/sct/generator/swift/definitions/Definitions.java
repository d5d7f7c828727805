package org.syvilia.sct.generator.swift.definitions;

import com.google.inject.Inject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Pair;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.types.Parameter;
import org.syvilia.base.types.Type;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;

/**
 * Builds Swift declaration snippets as plain strings. Every snippet ends with a line break, and
 * bodies are indented by one tab per level. A snippet can therefore be passed as content to
 * another generator here and will nest at the right depth.
 */
public class Definitions {

	/**
	 * These fields are filled by Guice injection. On an instance created without injection, every
	 * method that uses them throws NullPointerException.
	 */
	@Inject
	@Extension
	private NamingService namingService;

	/**
	 * typeSystem resolves built-in types by the names "void", "real", "integer", "boolean" and
	 * "string". These are used for comparisons and for the void wrappers.
	 */
	@Inject
	@Extension
	private ITypeSystem typeSystem;

	@Inject
	@Extension
	private ICodegenTypeSystemAccess codegenTypeSystemAccess;

	/**
	 * Returns a protocol snipped for the given parameters.
	 * 
	 * protocol <code>name</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the protocol.
	 * @param content The content of the protocol, like constants or method
	 *                prototypes that must be implemented.
	 *
	 * @return The protocol snipped based on the given parameters.
	 */
	public String generateProtocol(String name, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("protocol ");
		builder.append(name);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		// The two-argument append puts one tab after every line break inside content. The literal
		// tab appended just before it indents the first line. Together they turn a body "a\nb"
		// into "\ta\n\tb". Dropping either one leaves some body lines flush with the braces.
		builder.append(content, "	");
		// newLineIfNotEmpty drops a line that holds only whitespace. Empty content therefore gives
		// "protocol P {\n}\n" with no tab-only line between the braces. Content that already ends
		// in a line break leaves only a tab on the last line, which is dropped, so no blank line
		// appears before the closing brace.
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a protocol snipped for the given parameters.
	 * 
	 * protocol <code>name</code> : <code>superiorClass</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the protocol.
	 * @param superiorClass The superiorClass of the protocol e.g. the "Hashable" protocol.
	 * @param content The content of the protocol, like constants or method
	 *                prototypes that must be implemented.
	 *
	 * @return The protocol snipped based on the given parameters.
	 */
	public String generateProtocol(String name, String superiorClass, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("protocol ");
		builder.append(name);
		// superiorClass is written verbatim after " : ". Several conformances must therefore
		// arrive already joined, e.g. "Equatable, Hashable".
		builder.append(" : ");
		builder.append(superiorClass);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns an extension snipped for the given parameters.
	 * 
	 * extension <code>name</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the extension.
	 * @param content The content of the extension, like additional protocol
	 * 				  conformances.
	 *
	 * @return The extension snipped based on the given parameters.
	 */
	public String generateExtension(String name, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("extension ");
		builder.append(name);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a struct snipped for the given parameters.
	 * 
	 * struct <code>name</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the struct.
	 * @param content The content of the struct, like functions, constants or variables.
	 * 
	 * @return The struct snipped based on the given parameters.
	 */
	public String generateStruct(String name, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("struct ");
		builder.append(name);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a struct snipped for the given parameters.
	 * 
	 * struct <code>name</code> : <code>superiorClass</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the struct.
	 * @param superiorClass The protocol conformances of the struct.
	 * @param content The content of the struct, like functions, constants or variables.
	 * 
	 * @return The struct snipped based on the given parameters.
	 */
	public String generateStruct(String name, String superiorClass, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("struct ");
		builder.append(name);
		builder.append(" : ");
		builder.append(superiorClass);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a class snipped for the given parameters.
	 * 
	 * class <code>name</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the class.
	 * @param content The content of the class, like functions, constants or variables.
	 * 
	 * @return The class snipped based on the given parameters.
	 */
	public String generateClass(String name, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("class ");
		builder.append(name);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a class snipped for the given parameters.
	 * 
	 * class <code>name</code> : <code>superiorClass</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The name of the class.
	 * @param superiorClass The superior class of the class.
	 * @param content The content of the class, like functions, constants or variables.
	 * 
	 * @return The class snipped based on the given parameters.
	 */
	public String generateClass(String name, String superiorClass, String content) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("class ");
		builder.append(name);
		builder.append(" : ");
		builder.append(superiorClass);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns an enum snipped for the given parameters.
	 * 
	 * enum <code>name</code> : <code>superiorClass</code>
	 * {
	 * 		case <code>firstEntry</code>
	 *  	case <code>...</code>
	 * }
	 * 
	 * @param name The enums name.
	 * @param superiorClass The enums protocol conformances.
	 * @param firstEntry The first entry of the enum.
	 * @param entries The enums entries.
	 * 
	 * @return The enum snipped based on the given parameters.
	 */
	public String generateEnumWithSuperior(String name, String superiorClass, String firstEntry, String ...entries) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("enum ");
		builder.append(name);
		builder.append(" : ");
		builder.append(superiorClass);
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append("case ");
		// firstEntry guarantees at least one case even when entries is empty. Name "Color",
		// superior "Int", first "red" and entries "green" give "enum Color : Int {\n\tcase
		// red\n\tcase green\n}\n".
		builder.append(firstEntry, "	");
		builder.newLineIfNotEmpty();
		CharSequence[] _entries = entries;
		// Each further entry gets its own "case" line in array order. Duplicates are written as
		// given.
		for (CharSequence entry : _entries) {
			builder.append("	");
			builder.append("case ");
			builder.append(entry, "	");
			builder.newLineIfNotEmpty();
		}
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a variable snipped for the given parameters.
	 * 
	 * var <code>name</code> : <code>type</code>
	 * 
	 * @param name The name of the variable.
	 * @param type The type of the variable.
	 * 
	 * @return The variable snipped based on the given parameters.
	 */
	public String generateVariable(String name, String type) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("var ");
		builder.append(name);
		// The colon is surrounded by spaces, and the trailing newLineIfNotEmpty ends the line.
		// ("count", "Int") gives "var count : Int\n".
		builder.append(" : ");
		builder.append(type);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a variable snipped for the given parameters.
	 * 
	 * var <code>name</code> : <code>result</code>
	 * 
	 * @param name The name of the variable.
	 * @param type The type of the variable.
	 * 
	 * @return The variable snipped based on the given parameters.
	 */
	public String generateVariable(String name, Type type) {
		StringConcatenation builder = new StringConcatenation();
		// getTargetLanguageName maps the model type to its target-language spelling before
		// delegating. The output keeps the "var name : type" form.
		String var = generateVariable(name, codegenTypeSystemAccess.getTargetLanguageName(type));
		builder.append(var);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a variable snipped for the given parameters.
	 * 
	 * var <code>name</code> = <code>initialValue</code>
	 * 
	 * @param name The name of the variable.
	 * @param initialValue The values initial value.
	 * 
	 * @return The variable snipped based on the given parameters.
	 */
	public String generateVariableWithInitialValue(String name, String initialValue) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("var ");
		builder.append(name);
		builder.append(" = ");
		// No type annotation is written, so the declared type comes from initialValue alone. ("x",
		// "0") gives "var x = 0\n".
		builder.append(initialValue);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a variable snipped for the given parameters.
	 * 
	 * var <code>name</code> : <code>type</code> = <code>initialValue</code>
	 * 
	 * @param name The name of the variable.
	 * @param initialValue The values initial value.
	 * @param type The type of the variable.
	 * 
	 * @return The variable snipped based on the given parameters.
	 */
	public String generateVariableWithInitialValue(String name, String initialValue, Type type) {
		StringConcatenation builder = new StringConcatenation();
		String var = generateVariableWithInitialValue(name, initialValue, codegenTypeSystemAccess.getTargetLanguageName(type));
		builder.append(var);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}
	
	/**
	 * Writes both the type and the value: ("x", "0", "Int") gives "var x : Int = 0\n". The Type
	 * overload above delegates here after mapping the type name.
	 */
	public String generateVariableWithInitialValue(String name, String initialValue, String type) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("var ");
		builder.append(name);
		builder.append(" : ");
		builder.append(type);
		builder.append(" = ");
		builder.append(initialValue);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a constant snipped for the given parameters.
	 * 
	 * let <code>name</code> : <code>type</code>
	 * 
	 * @param name The name of the constant.
	 * @param type The type of the constant.
	 * 
	 * @return The constant snipped based on the given parameters.
	 */
	public String generateConstant(String name, String type) {
		StringConcatenation builder = new StringConcatenation();
		// Declares a constant with a type and no value. ("id", "String") gives "let id :
		// String\n".
		builder.append("let ");
		builder.append(name);
		builder.append(" : ");
		builder.append(type);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a constant snipped for the given parameters.
	 * 
	 * let <code>name</code> : <code>result</code>
	 * 
	 * @param name The name of the constant.
	 * @param type The type of the constant.
	 * 
	 * @return The constant snipped based on the given parameters.
	 */
	public String generateConstant(String name, Type type) {
		StringConcatenation builder = new StringConcatenation();
		String var = generateConstant(name, codegenTypeSystemAccess.getTargetLanguageName(type));
		builder.append(var);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a constant snipped for the given parameters.
	 * 
	 * let <code>name</code> = <code>initialValue</code>
	 * 
	 * @param name The name of the constant.
	 * @param initialValue The values initial value.
	 * 
	 * @return The constant snipped based on the given parameters.
	 */
	public String generateConstantWithInitialValue(String name, String initialValue) {
		StringConcatenation builder = new StringConcatenation();
		builder.append("let ");
		builder.append(name);
		// ("max", "10") gives "let max = 10\n". Without a type, the constant's type comes from the
		// value.
		builder.append(" = ");
		builder.append(initialValue);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a dictionary variable snipped for the given parameters.
	 * 
	 * var <code>name</code> = [<code>typeKey</code>: <code>typeValue</code>]()
	 * 
	 * @param name The name of the variable.
	 * @param typeKey The type of the dictionary keys.
	 * @param typeValue The type of the dictionary values.
	 * 
	 * @return The dictionary variable snipped based on the given parameters.
	 */
	public String generateDictionary(String name, String typeKey, String typeValue) {
		StringConcatenation builder = new StringConcatenation();
		StringConcatenation typeBuilder = new StringConcatenation();
		typeBuilder.append("[");
		typeBuilder.append(typeKey);
		typeBuilder.append(": ");
		typeBuilder.append(typeValue);
		typeBuilder.append("]()");
		// The dictionary is declared by initializing from an empty literal rather than with a type
		// annotation. Name "map", key "String" and value "Int" give "var map = [String: Int]()\n".
		String var = generateVariableWithInitialValue(name, typeBuilder.toString());
		builder.append(var);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a dictionary variable snipped for the given parameters.
	 * 
	 * var <code>name</code> = [<code>typeKey</code>: <code>typeValue</code>]()
	 * 
	 * @param name The name of the variable.
	 * @param typeKey The type of the dictionary keys.
	 * @param typeValue The type of the dictionary values.
	 * 
	 * @return The dictionary variable snipped based on the given parameters.
	 */
	public String generateDictionary(String name, Type typeKey, String typeValue) {
		StringConcatenation builder = new StringConcatenation();
		String var_0 = generateDictionary(name, codegenTypeSystemAccess.getTargetLanguageName(typeKey), typeValue);
		builder.append(var_0);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a dictionary variable snipped for the given parameters.
	 * 
	 * var <code>name</code> = [<code>typeKey</code>: <code>typeValue</code>]()
	 * 
	 * @param name The name of the variable.
	 * @param typeKey The type of the dictionary keys.
	 * @param typeValue The type of the dictionary values.
	 * 
	 * @return The dictionary variable snipped based on the given parameters.
	 */
	public String generateDictionary(String name, Type typeKey, Type typeValue) {
		StringConcatenation builder = new StringConcatenation();
		String var_0 = generateDictionary(name, codegenTypeSystemAccess.getTargetLanguageName(typeKey), codegenTypeSystemAccess.getTargetLanguageName(typeValue));
		builder.append(var_0);
		// This tab lands after the delegate's trailing line break. newLineIfNotEmpty then drops
		// that whitespace-only line, so the result matches the other dictionary overloads.
		builder.append("	");
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a <code>void</code> function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) 
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param content The functions content/body.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethod(String name, String content, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		// Delegates with the target-language name of the type system's "void" type. The delegate
		// omits the arrow only if that name matches "void" ignoring case; otherwise the name is
		// written as a result type.
		String void_ = generateMethod(name, codegenTypeSystemAccess.getTargetLanguageName(typeSystem.getType("void")), content, parameter);
		builder.append(void_);
		// The delegate's text already ends in a line break, so this call finds an empty current
		// line and adds nothing. The output equals the delegate's.
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a <code>void</code> function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>firstParameter.getKey</code>: <code>firstParameter.getValue</code>, 
	 * _ <code>parameter.name</code>: <code>parameter.typeSpecifier.targetLanguageName</code>, ...) 
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * The first parameter is saved in a pair. The first value of the pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param content The functions content/body.
	 * @param firstParameter At least one parameter is required.
	 * @param parameter Every additional parameter.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethod(String name, String content, Pair<String, String> firstParameter, EList<Parameter> parameter) {
		// Unlike the result-type overloads, this one never writes a return arrow and never looks
		// at a result type. It always produces a body-bearing declaration whose first parameter
		// comes from the pair. firstParameter must be non-null, because its key and value are read
		// unconditionally.
		StringConcatenation builder = new StringConcatenation();
		// Swift initializers are declared without the func keyword, so the name "init" is emitted
		// bare. The check is case-sensitive, so "Init" still gets func.
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(_ ");
		// The pair's key only has its first letter lower-cased and is not escaped. Names taken
		// from the list go through namingService.asEscapedName first. A key "Value" becomes
		// "value".
		String _firstLower = StringExtensions.toFirstLower(firstParameter.getKey());
		builder.append(_firstLower);
		builder.append(": ");
		String _value = firstParameter.getValue();
		builder.append(_value);
		// The comma after the first parameter is written only when the list has elements. An empty
		// list yields "func f(_ x: Int) {" rather than a dangling comma.
		int _length_1 = ((Object[])Conversions.unwrapArray(parameter, Object.class)).length;
		boolean _greaterThan = (_length_1 > 0);
		if (_greaterThan) {
			builder.append(", ");
			boolean _hasElements = false;
			for(Parameter _parameter : parameter) {
				if (!_hasElements) {
					_hasElements = true;
				} else {
					// appendImmediate places ", " directly after the previous parameter's text.
					// The flag skips it for the first element. Three parameters give "_ a: Int, _
					// b: Int, _ c: Int", with no leading or trailing comma.
					builder.appendImmediate(", ", "");
				}
				builder.append("_ ");
				String _firstLower_1 = StringExtensions.toFirstLower(namingService.asEscapedName(_parameter.getName()));
				builder.append(_firstLower_1);
				builder.append(": ");
				String _targetLanguageName = codegenTypeSystemAccess.getTargetLanguageName(_parameter.getTypeSpecifier());
				builder.append(_targetLanguageName);
			}
		}
		builder.append(") {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a <code>void</code> function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.name</code>: <code>parameter.typeSpecifier.targetLanguageName</code>, ...) 
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The functions name.
	 * @param content The functions content/body.
	 * @param parameter The functions parameters.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethod(String name, String content, EList<Parameter> parameter) {
		StringConcatenation builder = new StringConcatenation();
		String void_ = generateMethod(name, codegenTypeSystemAccess.getTargetLanguageName(typeSystem.getType("void")), content, parameter);
		builder.append(void_);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) -> <code>result</code> 
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param content The functions content/body.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethod(String name, String result, String content, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		// An empty parameter array yields "name()", since no separator is ever written.
		for(Pair<String, String> _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			String _firstLower = StringExtensions.toFirstLower(_parameter.getKey());
			builder.append(_firstLower);
			builder.append(": ");
			String _value = _parameter.getValue();
			builder.append(_value);
		}
		builder.append(")");
		// The arrow and result type are left out when result equals "void" in any letter case.
		// This is how the void wrappers produce "func f() {". A null result throws
		// NullPointerException here.
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.name</code>: <code>parameter.typeSpecifier.targetLanguageName</code>, ...) -> <code>result</code> 
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param content The functions content/body.
	 * @param parameter The functions parameters.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethod(String name, String result, String content, EList<Parameter> parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		for(Parameter _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			// The model name is escaped first and then has its first letter lower-cased. A
			// parameter "Count" becomes "count" if escaping leaves it unchanged.
			String _firstLower = StringExtensions.toFirstLower(namingService.asEscapedName(_parameter.getName()));
			builder.append(_firstLower);
			builder.append(": ");
			String _targetLanguageName = codegenTypeSystemAccess.getTargetLanguageName(_parameter.getTypeSpecifier());
			builder.append(_targetLanguageName);
		}
		builder.append(")");
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a <code>throws void</code> function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) throws
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param content The functions content/body.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodThrows(String name, String content, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		String throws_void = generateMethodThrows(name, codegenTypeSystemAccess.getTargetLanguageName(typeSystem.getType("void")), content, parameter);
		builder.append(throws_void);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) throws -> <code>result</code>
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param content The functions content/body.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodThrows(String name, String result, String content, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		for(Pair<String, String> _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			String _firstLower = StringExtensions.toFirstLower(_parameter.getKey());
			builder.append(_firstLower);
			builder.append(": ");
			String _value = _parameter.getValue();
			builder.append(_value);
		}
		// throws precedes the arrow, as in "func f(_ a: Int) throws -> Bool {". For a void result
		// the line reads "func f(_ a: Int) throws {".
		builder.append(") throws");
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a function snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.name</code>: <code>parameter.typeSpecifier.targetLanguageName</code>, ...) throws -> <code>result</code> 
	 * {
	 * 		<code>content</code>
	 * }
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param content The functions content/body.
	 * @param parameter The functions parameters.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodThrows(String name, String result, String content, EList<Parameter> parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		for(Parameter _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			String _firstLower = StringExtensions.toFirstLower(namingService.asEscapedName(_parameter.getName()));
			builder.append(_firstLower);
			builder.append(": ");
			String _targetLanguageName = codegenTypeSystemAccess.getTargetLanguageName(_parameter.getTypeSpecifier());
			builder.append(_targetLanguageName);
		}
		builder.append(") throws");
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		builder.append(" {");
		builder.newLineIfNotEmpty();
		builder.append("	");
		builder.append(content, "	");
		builder.newLineIfNotEmpty();
		builder.append("}");
		builder.newLine();
		return builder.toString();
	}

	/**
	 * Returns a <code>void</code> function prototype snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...)
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodPrototype(String name, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		String void_ = generateMethodPrototype(name, codegenTypeSystemAccess.getTargetLanguageName(typeSystem.getType("void")), parameter);
		builder.append(void_);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a function prototype snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) -> <code>result</code>
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodPrototype(String name, String result, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		for(Pair<String, String> _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			String _firstLower = StringExtensions.toFirstLower(_parameter.getKey());
			builder.append(_firstLower);
			builder.append(": ");
			String _value = _parameter.getValue();
			builder.append(_value);
		}
		builder.append(")");
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		// Prototypes have no braces and no body. The single declaration line ends with a line
		// break, so the result can be used as content of generateProtocol.
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a function prototype snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.name</code>: <code>parameter.typeSpecifier.targetLanguageName</code>, ...) -> <code>result</code> 
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param parameter The functions parameters.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodPrototype(String name, String result, EList<Parameter> parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		for(Parameter _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			String _firstLower = StringExtensions.toFirstLower(namingService.asEscapedName(_parameter.getName()));
			builder.append(_firstLower);
			builder.append(": ");
			String _targetLanguageName = codegenTypeSystemAccess.getTargetLanguageName(_parameter.getTypeSpecifier());
			builder.append(_targetLanguageName);
		}
		builder.append(")");
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a <code>throws void</code> function prototype snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) throws
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodPrototypeThrows(String name, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		String throws_void = generateMethodPrototypeThrows(name, codegenTypeSystemAccess.getTargetLanguageName(typeSystem.getType("void")), parameter);
		builder.append(throws_void);
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	/**
	 * Returns a function prototype snipped for the given parameters.
	 * 
	 * func <code>name</code>(_ <code>parameter.getKey</code>: <code>parameter.getValue</code>, ...) throws -> <code>result</code>
	 * 
	 * The functions parameters are saved in pairs. The first value in each pair is
	 * the name and the second the type. 
	 * 
	 * @param name The functions name.
	 * @param result The functions result type.
	 * @param parameter Every parameter can be passed as a comma-separated list.
	 * 
	 * @return The function snipped based on the given parameters.	
	 */
	public String generateMethodPrototypeThrows(String name, String result, Pair<String, String>... parameter) {
		StringConcatenation builder = new StringConcatenation();
		if (!"init".equals(name)) {
			builder.append("func ");
		}
		builder.append(name);
		builder.append("(");
		boolean _hasElements = false;
		for(Pair<String, String> _parameter : parameter) {
			if (!_hasElements) {
				_hasElements = true;
			} else {
				builder.appendImmediate(", ", "");
			}
			builder.append("_ ");
			String _firstLower = StringExtensions.toFirstLower(_parameter.getKey());
			builder.append(_firstLower);
			builder.append(": ");
			String _value = _parameter.getValue();
			builder.append(_value);
		}
		builder.append(") throws");
		boolean _equalsIgnoreCase = result.equalsIgnoreCase("void");
		boolean _not = (!_equalsIgnoreCase);
		if (_not) {
			builder.append(" -> ");
			builder.append(result);
		}
		// Same shape as the non-throwing prototype, with " throws" between the closing parenthesis
		// and any arrow.
		builder.newLineIfNotEmpty();
		return builder.toString();
	}

	public boolean nullOrVoid(Type type) {
		// The null check runs first, so isSame is never called with a null type. Both null and
		// void return true.
		if (((type == null) 
				|| this.typeSystem.isSame(type, 
						this.typeSystem.getType("void")))) {
			return true;
		}
		return false;
	}

	public String getInitialValueForType(Type type) {
		// Returns a literal for initializing a value of the given type. The comparison uses
		// type.getOriginType(), not the type itself.
		String _xblockexpression = null;
		{
			Type originType = null;
			if ((type != null)) {
				originType = type.getOriginType();
			}
			final Type originalType = originType;
			String _switchResult = null;
			boolean _matched = false;
			// A null type, a null origin type or void gives an empty string. Testing null here
			// also keeps it away from the isSame calls below.
			if (((originalType == null) 
					|| this.typeSystem.isSame(originalType, 
							this.typeSystem.getType("void")))) {
				_matched=true;
				_switchResult = "";
			}
			if (!_matched) {
				// Each branch is tried only if no earlier one matched. real gives "0.0", integer
				// "0", boolean "false", and string an empty quoted literal.
				boolean _isSame = this.typeSystem.isSame(originalType, 
						this.typeSystem.getType("real"));
				if (_isSame) {
					_matched=true;
					_switchResult = "0.0";
				}
			}
			if (!_matched) {
				boolean _isSame_1 = this.typeSystem.isSame(originalType, 
						this.typeSystem.getType("integer"));
				if (_isSame_1) {
					_matched=true;
					_switchResult = "0";
				}
			}
			if (!_matched) {
				boolean _isSame_2 = this.typeSystem.isSame(originalType, 
						this.typeSystem.getType("boolean"));
				if (_isSame_2) {
					_matched=true;
					_switchResult = "false";
				}
			}
			if (!_matched) {
				boolean _isSame_3 = this.typeSystem.isSame(originalType, 
						this.typeSystem.getType("string"));
				if (_isSame_3) {
					_matched=true;
					_switchResult = "\"\"";
				}
			}
			if (!_matched) {
				// Any other type yields a line comment followed by this object's toString, so no
				// value expression is produced.
				_switchResult = ("//" + this);
			}
			_xblockexpression = (_switchResult);
		}
		return _xblockexpression;
	}
}
