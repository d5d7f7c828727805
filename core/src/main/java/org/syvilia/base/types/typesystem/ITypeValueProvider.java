package org.syvilia.base.types.typesystem;

import com.google.inject.ImplementedBy;

import org.syvilia.base.types.Type;

/** The value a variable of a type has before anything is assigned to it. */
@ImplementedBy(TypeValueProvider.class)
public interface ITypeValueProvider {
	Object defaultValue(Type type);
}
