/*
 * Guice bindings for the Swift generator: the execution-flow generator, the code-generation type
 * system access, and one shared NamingService that also answers for INamingService.
 */
package org.syvilia.sct.generator.swift;

import com.google.inject.Binder;
import com.google.inject.Scopes;

import org.syvilia.sct.generator.core.IExecutionFlowGenerator;
import org.syvilia.sct.generator.core.IGeneratorModule;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;
import org.syvilia.sct.generator.swift.definitions.NamingService;
import org.syvilia.sct.model.sexec.naming.INamingService;
import org.syvilia.sct.model.sgen.GeneratorEntry;

public class SwiftGeneratorModule implements IGeneratorModule {

	@Override
	public void configure(GeneratorEntry entry, Binder binder) {
		// The entry parameter goes unused, so every generator entry gets the same bindings.
		binder.bind(IExecutionFlowGenerator.class).to(SwiftGenerator.class);
		binder.bind(ICodegenTypeSystemAccess.class).to(SwiftTypeSystemAccess.class);
		// Singleton scope makes every INamingService and NamingService injection in this injector
		// share the one instance that generate initializes.
		binder.bind(NamingService.class).in(Scopes.SINGLETON);
		binder.bind(INamingService.class).to(NamingService.class).in(Scopes.SINGLETON);
	}
}
