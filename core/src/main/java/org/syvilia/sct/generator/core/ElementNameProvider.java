package org.syvilia.sct.generator.core;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.naming.QualifiedName;
import org.syvilia.base.types.Declaration;
import org.syvilia.sct.model.sgraph.Vertex;

/**
 * Names a declaration or a vertex by its own name alone, one segment, so that the name can stand
 * as an identifier or a key in generated code. Anything without a name gets null.
 */
public class ElementNameProvider extends IQualifiedNameProvider.AbstractImpl {
	public QualifiedName getFullyQualifiedName(EObject obj) {
		String name = null;
		if (obj instanceof Declaration) {
			name = ((Declaration) obj).getName();
		} else if (obj instanceof Vertex) {
			name = ((Vertex) obj).getName();
		}
		return name == null ? null : QualifiedName.create(name);
	}
}
