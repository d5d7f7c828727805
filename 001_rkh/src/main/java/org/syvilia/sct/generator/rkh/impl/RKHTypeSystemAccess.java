/*
 * Maps model types to the C type names used in the RKH target code. getTargetLanguageName resolves
 * the origin type, then tests void, integer, real, boolean and string in that order, and the first
 * match wins. An unmatched type falls back to its own name. The TypeSpecifier overload unwraps its
 * type.
 */
package org.syvilia.sct.generator.rkh.impl;

import com.google.inject.Inject;

import org.eclipse.xtext.xbase.lib.Extension;
import org.syvilia.base.types.Type;
import org.syvilia.base.types.TypeSpecifier;
import org.syvilia.base.types.typesystem.ITypeSystem;
import org.syvilia.sct.generator.core.types.ICodegenTypeSystemAccess;

/**
 * Provides access to the rkh target types
 * 
 */
@SuppressWarnings("all")
public class RKHTypeSystemAccess implements ICodegenTypeSystemAccess {
	public static final String INT_TYPE = "rInt";

	public static final String REAL_TYPE = "float";

	public static final String BOOL_TYPE = "rbool_t";

	public static final String STRING_TYPE = "char *";
	
	@Inject
	@Extension
	protected ITypeSystem _iTypeSystem;
	
	public String getTargetLanguageName(final Type type) {
		String _xblockexpression = null;
		{
			// A null type or a null specifier gives a null origin, which the first test turns into
			// "void".
			final Type originalType = (type == null ? null : type.getOriginType());
			String _xifexpression = null;
			boolean _matched = false;
			if (!_matched) {
				if ((originalType == null) || _iTypeSystem.isVoid(originalType)) {
					_matched=true;
					_xifexpression = "void";
				}
			}
			if (!_matched) {
				boolean _isInteger = _iTypeSystem.isInteger(originalType);
				if (_isInteger) {
					_matched=true;
					_xifexpression = INT_TYPE;
				}
			}
			if (!_matched) {
				boolean _isReal = _iTypeSystem.isReal(originalType);
				if (_isReal) {
					_matched=true;
					_xifexpression = REAL_TYPE;
				}
			}
			if (!_matched) {
				boolean _isBoolean = _iTypeSystem.isBoolean(originalType);
				if (_isBoolean) {
					_matched=true;
					_xifexpression = BOOL_TYPE;
				}
			}
			if (!_matched) {
				boolean _isString = _iTypeSystem.isString(originalType);
				if (_isString) {
					_matched=true;
					_xifexpression = STRING_TYPE;
				}
			}
			if (!_matched) {
				// Takes the name of the given type, not of its origin type.
				_xifexpression = type.getName();
			}
			_xblockexpression = _xifexpression;
		}
		return _xblockexpression;
	}
	
	public String getTargetLanguageName(final TypeSpecifier typeSpecifier) {
		Type _type = null;
		if (typeSpecifier!=null) {
			_type=typeSpecifier.getType();
		}
		return this.getTargetLanguageName(_type);
	}
}
