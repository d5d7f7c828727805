/*
 * Literal kind that declares no value of its own.
 */
package org.syvilia.base.expressions.expressions;

public interface NullLiteral extends Literal {
}
