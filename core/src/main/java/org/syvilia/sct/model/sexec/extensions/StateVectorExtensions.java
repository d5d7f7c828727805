package org.syvilia.sct.model.sexec.extensions;

import java.util.ArrayList;
import java.util.List;

import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.StateVector;

/** Questions about the slots of a flow's state vector. */
public class StateVectorExtensions {
	/**
	 * One list per slot of the flow's state vector: the top-level final states whose own vector
	 * range covers that slot. A final state nested in a composite ends only its region, never the
	 * machine, so it is left out.
	 */
	@SuppressWarnings("unchecked")
	public List<ExecutionState>[] finalStateImpactVector(ExecutionFlow flow) {
		List<ExecutionState>[] vector = new List[flow.getStateVector().getSize()];
		for (int i = 0; i < vector.length; i++) {
			vector[i] = new ArrayList<ExecutionState>();
		}
		for (ExecutionState state : flow.getStates()) {
			if (state.isFinal() && state.getSuperState() == null) {
				StateVector range = state.getStateVector();
				for (int i = range.getOffset(); i < range.getOffset() + range.getSize(); i++) {
					vector[i].add(state);
				}
			}
		}
		return vector;
	}

	/** True if every slot has at least one final state. */
	public boolean isCompletelyCovered(List<ExecutionState>[] vector) {
		for (List<ExecutionState> slot : vector) {
			if (slot.isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
