package org.syvilia.base.types.inferrer;

import com.google.inject.ImplementedBy;

import org.syvilia.base.types.Expression;
import org.syvilia.base.types.Type;

/** Works out the type of an expression. */
@ImplementedBy(TypeSystemInferrer.class)
public interface ITypeSystemInferrer {
	InferenceResult infer(Expression expression);

	/** The inferred type; null when the expression has none that can be told. */
	class InferenceResult {
		private final Type type;

		public InferenceResult(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}
	}
}
