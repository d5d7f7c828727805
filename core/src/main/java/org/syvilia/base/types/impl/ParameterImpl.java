/*
 * Parameter implementation that adds nothing to TypedDeclarationImpl.
 */
package org.syvilia.base.types.impl;

import org.syvilia.base.types.Parameter;

public class ParameterImpl extends TypedDeclarationImpl implements Parameter {
}
