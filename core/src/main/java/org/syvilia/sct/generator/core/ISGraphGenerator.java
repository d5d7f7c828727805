package org.syvilia.sct.generator.core;

import org.eclipse.xtext.generator.IFileSystemAccess;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgraph.Statechart;

/** A generator that writes its files straight from a statechart. */
public interface ISGraphGenerator {
	void generate(Statechart sc, GeneratorEntry entry, IFileSystemAccess fsa);
}
