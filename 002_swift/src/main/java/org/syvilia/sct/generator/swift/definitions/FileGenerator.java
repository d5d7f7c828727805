package org.syvilia.sct.generator.swift.definitions;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sgen.GeneratorEntry;

/** Writes one Swift file, name.swift, whose text a subclass builds in content. */
public abstract class FileGenerator {

	public void generateFile(IFileSystemAccess fsa, ExecutionFlow flow, GeneratorEntry entry, String name) {
		fsa.generateFile(name + ".swift", content(license(entry), flow));
	}

	/** The file's text; license is a Swift comment block, or empty. */
	protected abstract String content(String license, ExecutionFlow flow);

	/** The entry's licence text as a block comment, one " * " line per line of text. */
	protected String license(GeneratorEntry entry) {
		String text = entry.getLicenseText();
		if (text == null || text.trim().isEmpty()) {
			return "";
		}
		StringConcatenation builder = new StringConcatenation();
		builder.append("/*");
		builder.newLine();
		for (String line : text.trim().split("\r?\n")) {
			builder.append(line.trim().isEmpty() ? " *" : " * " + line);
			builder.newLine();
		}
		builder.append(" */");
		return builder.toString();
	}
}
