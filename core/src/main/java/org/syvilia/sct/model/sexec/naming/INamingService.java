package org.syvilia.sct.model.sexec.naming;

import org.syvilia.sct.model.sexec.ExecutionFlow;

/** Names the elements of one execution flow in generated code. */
public interface INamingService {
	/** Prepares the names of the flow's elements; called once before any name is asked. */
	void initializeNamingService(ExecutionFlow flow);
}
