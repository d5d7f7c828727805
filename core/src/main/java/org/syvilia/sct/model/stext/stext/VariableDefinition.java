/*
 * Variable declaration of the text model; it adds nothing to Property.
 */
package org.syvilia.sct.model.stext.stext;

import org.syvilia.base.types.Property;

public interface VariableDefinition extends Property {
}
