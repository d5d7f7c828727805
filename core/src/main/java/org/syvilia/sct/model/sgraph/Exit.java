/*
 * Marker vertex type for exit points; it adds nothing to Vertex.
 */
package org.syvilia.sct.model.sgraph;

public interface Exit extends Vertex {
}
