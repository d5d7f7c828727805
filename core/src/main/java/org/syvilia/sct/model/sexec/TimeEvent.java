/*
 * A declaration that also carries a periodic flag.
 */
package org.syvilia.sct.model.sexec;

import org.syvilia.base.types.Declaration;

public interface TimeEvent extends Declaration {
	boolean isPeriodic();
	void setPeriodic(boolean value);
}
