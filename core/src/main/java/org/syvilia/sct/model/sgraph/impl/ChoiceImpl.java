/*
 * Choice vertex; all of its behaviour comes from the vertex base class.
 */
package org.syvilia.sct.model.sgraph.impl;

import org.syvilia.sct.model.sgraph.Choice;

public class ChoiceImpl extends VertexImpl implements Choice {
}
