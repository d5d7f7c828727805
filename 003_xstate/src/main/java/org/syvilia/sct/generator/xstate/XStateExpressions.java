package org.syvilia.sct.generator.xstate;

import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.xbase.lib.Extension;
import org.syvilia.base.expressions.expressions.ElementReferenceExpression;
import org.syvilia.base.types.Event;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.generator.core.templates.ExpressionsGenerator;
import org.syvilia.sct.model.stext.stext.EventRaisingExpression;

/**
 * Renders expressions as the names the machine is written with: a reference to an operation (or a
 * variable) gives its qualified name, the key of the actions and guards maps (or of the context), and
 * a reference to an event gives the event's name, its key in "on".
 */
public class XStateExpressions extends ExpressionsGenerator {
	@Inject
	@Extension
	protected IQualifiedNameProvider _iQualifiedNameProvider;

	/** A missing expression, such as the expression of an empty guard, gives empty text. */
	public CharSequence expressionGenerate(final Expression it) {
		if ((it == null)) {
			return "";
		}
		return this.code(it);
	}

	protected CharSequence _code(final ElementReferenceExpression it) {
		EObject _reference = it.getReference();
		if ((_reference instanceof Event)) {
			return ((Event) _reference).getName();
		}
		return this._iQualifiedNameProvider.getFullyQualifiedName(_reference).toString();
	}

	/** Like the other actions that call no operation, a raised event is written as its text. */
	protected CharSequence _code(final EventRaisingExpression it) {
		return "raise " + this.code(it.getEvent());
	}

	@Override
	public CharSequence code(final EObject it) {
		if (it instanceof ElementReferenceExpression) {
			return _code((ElementReferenceExpression) it);
		} else if (it instanceof EventRaisingExpression) {
			return _code((EventRaisingExpression) it);
		} else {
			return super.code(it);
		}
	}
}
