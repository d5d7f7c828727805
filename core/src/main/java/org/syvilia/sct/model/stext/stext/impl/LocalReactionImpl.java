/*
 * Types the sgraph ReactionImpl as a LocalReaction, which is placed among a state's scope members.
 */
package org.syvilia.sct.model.stext.stext.impl;

import org.syvilia.sct.model.sgraph.impl.ReactionImpl;
import org.syvilia.sct.model.stext.stext.LocalReaction;

public class LocalReactionImpl extends ReactionImpl implements LocalReaction {
}
