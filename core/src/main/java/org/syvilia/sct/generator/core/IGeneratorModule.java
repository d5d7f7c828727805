package org.syvilia.sct.generator.core;

import com.google.inject.Binder;

import org.syvilia.sct.model.sgen.GeneratorEntry;

/** Binds a generator and the services it needs into the injector that runs it. */
public interface IGeneratorModule {
	void configure(GeneratorEntry entry, Binder binder);
}
