/*
 * Synchronization vertex; it adds nothing to the vertex base class.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.Synchronization;

public class SynchronizationImpl extends VertexImpl implements Synchronization {
}
