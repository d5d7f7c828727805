/*
 * Turns one statechart into C source text through four injected file generators, each handed the
 * whole chart, and hands every text to the file system access under its name. The only value
 * derived here is the capitalised identifier, and all five file names are built from it, so the
 * names stay in step with the include lines the generators write.
 */
package org.syvilia.sct.generator.rkh;

import com.google.inject.Inject;

import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.generator.rkh.files.RKHActionHeaderGenerator;
import org.syvilia.sct.generator.rkh.files.RKHActionImplGenerator;
import org.syvilia.sct.generator.rkh.files.RKHHeaderGenerator;
import org.syvilia.sct.generator.rkh.files.RKHImplGenerator;
import org.syvilia.sct.generator.rkh.impl.RKHNaming;
import org.syvilia.sct.generator.rkh.impl.RKHNamingService;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgraph.Statechart;

/**
 * Writes the five C files of one RKH active object. A chart named "blinky" gives Blinky.h,
 * Blinky.c, BlinkyAct.c, BlinkyAct.h and BlinkyActRequired.h: the names that the generated
 * include lines use.
 */
public class RKHGenerator implements ISGraphGenerator {

	/**
	 * Guice fills each of these fields when it builds the generator, so RKHGenerator has to be
	 * obtained from the injector, as TestChart.generate does, and not created with new.
	 */
	@Inject
	@Extension
	private RKHHeaderGenerator _rKHHeaderGenerator;

	@Inject
	@Extension
	private RKHImplGenerator _rKHImplGenerator;

	@Inject
	@Extension
	private RKHActionImplGenerator _rKHActionImplGenerator;

	@Inject
	@Extension
	private RKHActionHeaderGenerator _rKHActionHeaderGenerator;

	@Inject
	@Extension
	private RKHNamingService _rKHNamingService;

	@Inject
	@Extension
	private RKHNaming _rKHNaming;

	@Override
	public void generate(Statechart sc, GeneratorEntry entry, IFileSystemAccess fsa) {
		// The chart name is made into an identifier before its first letter is raised, so "blinky"
		// becomes "Blinky" and the files are Blinky.h and Blinky.c, as RKHGeneratorTest expects.
		String name = StringExtensions.toFirstUpper(_rKHNamingService.asIdentifier(sc.getName()));
		String act = _rKHNaming.act(name);
		fsa.generateFile(_rKHNaming.h(name), _rKHHeaderGenerator.header(sc));
		fsa.generateFile(_rKHNaming.c(name), _rKHImplGenerator.implementation(sc));
		fsa.generateFile(_rKHNaming.c(act), _rKHActionImplGenerator.actionImplementation(sc));
		fsa.generateFile(_rKHNaming.h(act), _rKHActionHeaderGenerator.actionHeader(sc));
		// The required header's name is built from the action base name, so with the test chart it
		// is BlinkyActRequired.h.
		fsa.generateFile(_rKHNaming.h(_rKHNaming.required(act)), _rKHActionHeaderGenerator.actionRequiredHeader(sc));
	}
}
