package org.syvilia.sct.model.sgen;

import org.eclipse.emf.ecore.EObject;

/** One generator run's settings, handed with the model to a generator and to its module. */
public interface GeneratorEntry extends EObject {
}
