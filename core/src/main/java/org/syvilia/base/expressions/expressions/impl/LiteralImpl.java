/*
 * Shared ModelObject base for the literal implementations; it adds no state of its own.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.Literal;
import org.syvilia.base.types.impl.ModelObject;

public class LiteralImpl extends ModelObject implements Literal {
}
