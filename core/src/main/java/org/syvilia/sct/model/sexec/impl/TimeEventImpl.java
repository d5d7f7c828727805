/*
 * A declared time event whose only own data is the periodic flag; everything else comes from the
 * declaration base.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.impl.DeclarationImpl;
import org.syvilia.sct.model.sexec.TimeEvent;

public class TimeEventImpl extends DeclarationImpl implements TimeEvent {
	private boolean periodic;

	public boolean isPeriodic() {
		return periodic;
	}

	public void setPeriodic(boolean value) {
		this.periodic = value;
	}
}
