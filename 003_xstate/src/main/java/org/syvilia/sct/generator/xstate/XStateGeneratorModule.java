/*
 * Binds the xstate generator, and binds the element name provider that XStateExpressions uses to
 * turn referenced operations and variables into qualified names; the entry is not read.
 */
package org.syvilia.sct.generator.xstate;

import com.google.inject.Binder;

import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.syvilia.sct.generator.core.ElementNameProvider;
import org.syvilia.sct.generator.core.IGeneratorModule;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.model.sgen.GeneratorEntry;

public class XStateGeneratorModule implements IGeneratorModule {

	@Override
	public void configure(GeneratorEntry entry, Binder binder) {
		binder.bind(ISGraphGenerator.class).to(XStateGenerator.class);
		binder.bind(IQualifiedNameProvider.class).to(ElementNameProvider.class);
	}
}
