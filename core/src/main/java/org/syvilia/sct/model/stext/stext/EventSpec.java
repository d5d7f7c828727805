/*
 * Common root type of event specs; it declares no members.
 */
package org.syvilia.sct.model.stext.stext;

import org.eclipse.emf.ecore.EObject;

public interface EventSpec extends EObject {
}
