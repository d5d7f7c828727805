/*
 * Field-backed holder of the generator entry settings: the licence text, null until set, and the
 * event-driven flag, false until set.
 */
package org.syvilia.sct.model.sgen.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sgen.GeneratorEntry;

public class GeneratorEntryImpl extends ModelObject implements GeneratorEntry {
	private String licenseText;
	private boolean eventDriven;

	public String getLicenseText() {
		return licenseText;
	}

	public void setLicenseText(String value) {
		this.licenseText = value;
	}

	public boolean isEventDriven() {
		return eventDriven;
	}

	public void setEventDriven(boolean value) {
		this.eventDriven = value;
	}
}
