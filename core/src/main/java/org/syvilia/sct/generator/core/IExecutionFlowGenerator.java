package org.syvilia.sct.generator.core;

import org.eclipse.xtext.generator.IFileSystemAccess;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sgen.GeneratorEntry;

/** A generator that writes its files from the execution flow of a statechart. */
public interface IExecutionFlowGenerator {
	void generate(ExecutionFlow flow, GeneratorEntry entry, IFileSystemAccess fsa);
}
