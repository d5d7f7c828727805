/*
 * Exit vertex; it adds nothing to the vertex base class.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.Exit;

public class ExitImpl extends VertexImpl implements Exit {
}
