package org.syvilia.sct.model.sgen;

import org.eclipse.emf.ecore.EObject;

/** One generator run's settings, handed with the model to a generator and to its module. */
public interface GeneratorEntry extends EObject {
	/** The licence text that heads every generated file; null or empty for none. */
	String getLicenseText();

	void setLicenseText(String value);

	/** Whether the generated machine runs a cycle as soon as an event is raised. */
	boolean isEventDriven();

	void setEventDriven(boolean value);
}
