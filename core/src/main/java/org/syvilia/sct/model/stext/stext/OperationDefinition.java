/*
 * Operation declaration of the text model; it adds no members.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Operation;

public interface OperationDefinition extends Operation {
}
