package org.syvilia.sct.model.sexec.extensions;

/** Questions about an execution flow that the generators ask. */
public class SExecExtensions {
}
