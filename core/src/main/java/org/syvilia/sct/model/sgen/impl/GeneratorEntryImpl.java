package org.syvilia.sct.model.sgen.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgen.GeneratorEntry;

public class GeneratorEntryImpl extends ModelObject implements GeneratorEntry {
}
