/*
 * Plain Java enum of three directions; unlike the operator enums, it is not an EMF Enumerator.
 */
package org.syvilia.base.types;

public enum Direction {
	IN, OUT, LOCAL
}
