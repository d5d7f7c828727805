package org.syvilia.sct.generator.swift.definitions;

import org.syvilia.sct.generator.swift.SwiftExpressionsGenerator;

/** The Swift text of an expression, as SwiftExpressionsGenerator writes it. */
public class ExpressionCode extends SwiftExpressionsGenerator {
}
