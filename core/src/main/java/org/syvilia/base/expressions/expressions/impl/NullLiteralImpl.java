/*
 * Literal with no value; its only state is what ModelObject provides, such as the container.
 */
package org.syvilia.base.expressions.expressions.impl;

import org.syvilia.base.expressions.expressions.NullLiteral;

public class NullLiteralImpl extends LiteralImpl implements NullLiteral {
}
