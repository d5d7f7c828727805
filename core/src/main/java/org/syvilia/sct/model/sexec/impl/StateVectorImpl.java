/*
 * Range of state vector slots: offset is the first slot and size the count, so
 * finalStateImpactVector walks offset through offset+size-1. Example: offset 2 and size 3 cover
 * slots 2, 3 and 4.
 */
package org.syvilia.sct.model.sexec.impl;

import org.syvilia.base.types.impl.ModelObject;
import org.syvilia.sct.model.sexec.StateVector;

public class StateVectorImpl extends ModelObject implements StateVector {
	private int offset;
	private int size;

	public int getOffset() {
		return offset;
	}

	public void setOffset(int value) {
		this.offset = value;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int value) {
		this.size = value;
	}
}
