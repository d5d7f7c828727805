package org.syvilia.sct.generator.swift;

import com.google.inject.Inject;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Pair;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;
import org.syvilia.sct.generator.swift.definitions.Definitions;
import org.syvilia.sct.generator.swift.definitions.FileGenerator;
import org.syvilia.sct.generator.swift.definitions.NamingService;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sgen.GeneratorEntry;

/**
 * Writes the declarations that every generated state machine shares and the other two files only
 * name: the state machine, timer callback and timer protocols and the error enum. The text does not
 * depend on the flow, so machines generated into one folder share the file.
 */
public class IStatemachine extends FileGenerator {
	@Inject
	@Extension
	private NamingService namingService;

	@Inject
	@Extension
	private Definitions definitions;

	@Inject
	@Extension
	private ITypeSystem typeSystem;

	@Inject
	@Extension
	private ICodegenTypeSystemAccess codegenTypeSystemAccess;

	public void generateIStatemachine(final ExecutionFlow flow, final GeneratorEntry entry, final IFileSystemAccess fsa) {
		this.generateFile(fsa, flow, entry, this.namingService.iStatemachine());
	}

	/**
	 * The requirements match what the state machine class declares, throws included. The timer's
	 * eventID is the index of the time event, as timeElapsed and timeEvents use it.
	 */
	protected String content(final String license, final ExecutionFlow flow) {
		final String bool = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("boolean"));
		final String integer = this.codegenTypeSystemAccess.getTargetLanguageName(this.typeSystem.getType("integer"));
		final String callback = this.namingService.iTimerCallback();
		StringConcatenation _builder = new StringConcatenation();
		_builder.append(license);
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		StringConcatenation _builder_1 = new StringConcatenation();
		_builder_1.append(this.definitions.generateMethodPrototypeThrows("initialize"));
		_builder_1.append(this.definitions.generateMethodPrototypeThrows("enter"));
		_builder_1.append(this.definitions.generateMethodPrototype("exit"));
		_builder_1.append(this.definitions.generateMethodPrototype("isActive", bool));
		_builder_1.append(this.definitions.generateMethodPrototype("isFinal", bool));
		_builder_1.append(this.definitions.generateMethodPrototypeThrows("runCycle"));
		_builder.append(this.definitions.generateProtocol(this.namingService.iStatemachine(), _builder_1.toString()));
		_builder.newLine();
		_builder.append(this.definitions.generateProtocol(callback,
				this.definitions.generateMethodPrototype("timeElapsed", Pair.<String, String>of("eventID", integer))));
		_builder.newLine();
		StringConcatenation _builder_2 = new StringConcatenation();
		_builder_2.append(this.definitions.generateMethodPrototype("setTimer", Pair.<String, String>of("callback", callback),
				Pair.<String, String>of("eventID", integer), Pair.<String, String>of("time", integer),
				Pair.<String, String>of("isPeriodic", bool)));
		_builder_2.append(this.definitions.generateMethodPrototype("unsetTimer", Pair.<String, String>of("callback", callback),
				Pair.<String, String>of("eventID", integer)));
		_builder.append(this.definitions.generateProtocol(this.namingService.iTimer(), _builder_2.toString()));
		_builder.newLine();
		_builder.append(this.definitions.generateEnumWithSuperior(this.namingService.StatemachineError(), "Error",
				this.namingService.StatemachineErrorIllegalState() + "(message: String)"));
		return _builder.toString();
	}
}
