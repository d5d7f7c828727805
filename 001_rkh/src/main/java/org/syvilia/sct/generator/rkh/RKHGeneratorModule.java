package org.syvilia.sct.generator.rkh;

import com.google.inject.Binder;

import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.syvilia.sct.generator.core.ElementNameProvider;
import org.syvilia.sct.generator.core.IGeneratorModule;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;
import org.syvilia.sct.generator.rkh.impl.RKHTypeSystemAccess;
import org.syvilia.sct.model.sgen.GeneratorEntry;

public class RKHGeneratorModule implements IGeneratorModule {

	@Override
	public void configure(GeneratorEntry entry, Binder binder) {
		binder.bind(ISGraphGenerator.class).to(RKHGenerator.class);
		// Variables are declared and used under their own one-segment names.
		binder.bind(IQualifiedNameProvider.class).to(ElementNameProvider.class);
		// The expression generator names the target type of a cast through this, in C.
		binder.bind(ICodegenTypeSystemAccess.class).to(RKHTypeSystemAccess.class);
	}
}
