/*
 * Reaction subtype for local reactions; it adds no members.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.sct.model.sgraph.Reaction;

public interface LocalReaction extends Reaction {
}
