/*
 * Final state vertex; its name and transitions come from the vertex base.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.FinalState;

public class FinalStateImpl extends VertexImpl implements FinalState {
}
