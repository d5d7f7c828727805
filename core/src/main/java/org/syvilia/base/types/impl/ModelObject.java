package org.syvilia.base.types.impl;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEList;

/**
 * Base of the model implementations. A child added to a containment list or set as a single
 * containment gets this object as its container, and eContents answers all children: the single
 * ones first, then the lists in the order in which the subclass declares them. eAllContents and
 * Xtext's EcoreUtil2 walk the tree through these two.
 */
public class ModelObject extends MinimalEObjectImpl {
	private EObject container;
	private final Map<String, EObject> children = new LinkedHashMap<String, EObject>();
	private final List<EList<? extends EObject>> containments = new ArrayList<EList<? extends EObject>>();

	protected <T extends EObject> EList<T> containment() {
		EList<T> list = new BasicEList<T>() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void didAdd(int index, T child) {
				adopt(child);
			}

			@Override
			protected void didSet(int index, T child, T oldChild) {
				adopt(child);
			}
		};
		containments.add(list);
		return list;
	}

	@SuppressWarnings("unchecked")
	protected <T extends EObject> T child(String feature) {
		return (T) children.get(feature);
	}

	protected void setChild(String feature, EObject child) {
		children.put(feature, child);
		adopt(child);
	}

	private void adopt(EObject child) {
		if (child instanceof ModelObject) {
			((ModelObject) child).container = this;
		}
	}

	/** A read-only list of the elements of the given type, derived from another list. */
	protected static <T> EList<T> view(Iterable<?> from, Class<T> type) {
		EList<T> list = new BasicEList<T>();
		Iterables.addAll(list, Iterables.filter(from, type));
		return ECollections.unmodifiableEList(list);
	}

	@Override
	public EObject eContainer() {
		return container;
	}

	@Override
	public InternalEObject eInternalContainer() {
		return (InternalEObject) container;
	}

	@Override
	public EList<EObject> eContents() {
		EList<EObject> contents = new BasicEList<EObject>();
		for (EObject child : children.values()) {
			if (child != null) {
				contents.add(child);
			}
		}
		for (EList<? extends EObject> list : containments) {
			contents.addAll(list);
		}
		// An InternalEList, as EMF's own contents lists are: EcoreUtil.getAllContents(Collection)
		// walks the children through basicIterator().
		return new EcoreEList.UnmodifiableEList<EObject>(this, null, contents.size(), contents.toArray());
	}
}
