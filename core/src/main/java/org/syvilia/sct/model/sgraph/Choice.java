/*
 * Marker vertex type for choice points; it adds nothing to Vertex.
 */
package org.syvilia.sct.model.sgraph;

public interface Choice extends Vertex {
}
