/*
 * Marker vertex type for final states; it adds nothing to Vertex.
 */
package org.syvilia.sct.model.sgraph;

public interface FinalState extends Vertex {
}
