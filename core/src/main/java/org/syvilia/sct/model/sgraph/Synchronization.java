/*
 * Marker vertex type for synchronization points; it adds nothing to Vertex.
 */
package org.syvilia.sct.model.sgraph;

public interface Synchronization extends Vertex {
}
