package org.syvilia.sct.generator.swift.definitions;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.syvilia.base.types.Parameter;
import org.syvilia.base.types.Property;
import org.syvilia.base.types.TypedDeclaration;
import org.syvilia.sct.model.sexec.ExecutionFlow;
import org.syvilia.sct.model.sexec.ExecutionState;
import org.syvilia.sct.model.sexec.Method;
import org.syvilia.sct.model.sexec.Reaction;
import org.syvilia.sct.model.sexec.Sequence;
import org.syvilia.sct.model.sexec.Step;
import org.syvilia.sct.model.sexec.extensions.SExecExtensions;
import org.syvilia.sct.model.sexec.naming.INamingService;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.stext.stext.EventDefinition;
import org.syvilia.sct.model.stext.stext.InterfaceScope;
import org.syvilia.sct.model.stext.stext.InternalScope;

/**
 * The names of the generated Swift code. The templates write some of these names literally, so
 * the fixed ones (the null state, the error case, the timer protocol) must stay as they are. One
 * instance serves an injector: initializeNamingService gives it the flow whose step functions it
 * names.
 */
public class NamingService implements INamingService {

	private static final Set<String> SWIFT_KEYWORDS = new HashSet<String>(Arrays.asList("associatedtype", "class",
			"deinit", "enum", "extension", "fileprivate", "func", "import", "init", "inout", "internal", "let", "open",
			"operator", "private", "protocol", "public", "rethrows", "static", "struct", "subscript", "typealias",
			"var", "break", "case", "continue", "default", "defer", "do", "else", "fallthrough", "for", "guard", "if",
			"in", "repeat", "return", "switch", "where", "while", "as", "catch", "false", "is", "nil", "super", "self",
			"throw", "throws", "true", "try"));

	@Inject
	@Extension
	private SExecExtensions sExecExtensions;

	private final Map<Step, String> functionNames = new HashMap<Step, String>();

	/**
	 * Names every step that becomes a function: a prefix for its kind, the name of its state and,
	 * for a reaction's check or effect or a named enter sequence, that name. A name that is taken
	 * gets a number.
	 */
	public void initializeNamingService(ExecutionFlow flow) {
		functionNames.clear();
		Set<String> used = new HashSet<String>();
		nameFunctions(sExecExtensions.checkFunctions(flow), "check", used);
		nameFunctions(sExecExtensions.effectFunctions(flow), "effect", used);
		nameFunctions(sExecExtensions.entryActionFunctions(flow), "enact", used);
		nameFunctions(sExecExtensions.exitActionFunctions(flow), "exact", used);
		nameFunctions(sExecExtensions.enterSequenceFunctions(flow), "enseq", used);
		nameFunctions(sExecExtensions.exitSequenceFunctions(flow), "exseq", used);
		nameFunctions(sExecExtensions.reactMethods(flow), "react", used);
	}

	private void nameFunctions(List<? extends Step> steps, String prefix, Set<String> used) {
		for (Step step : steps) {
			String name = prefix;
			ExecutionState state = EcoreUtil2.getContainerOfType(step, ExecutionState.class);
			if (state != null) {
				name += "_" + stateName(state);
			}
			String suffix = null;
			if (step.eContainer() instanceof Reaction) {
				suffix = ((Reaction) step.eContainer()).getName();
			} else if (step instanceof Sequence && !"default".equals(((Sequence) step).getName())) {
				suffix = ((Sequence) step).getName();
			}
			if (suffix != null && !suffix.isEmpty()) {
				name += "_" + suffix;
			}
			name = asIdentifier(name);
			String unique = name;
			for (int i = 1; !used.add(unique); i++) {
				unique = name + "_" + i;
			}
			functionNames.put(step, unique);
		}
	}

	/** The name of a step function of the initialized flow. */
	public String functionName(Step step) {
		String name = functionNames.get(step);
		if (name == null) {
			throw new IllegalStateException(
					"Not a step function of the initialized flow: a " + step.getClass().getSimpleName());
		}
		return name;
	}

	public String getShortName(Method method) {
		return functionName(method);
	}

	/**
	 * The path of state names from the top down, joined by "_". An execution state and the
	 * statechart state it comes from get the same name.
	 */
	public String stateName(Notifier it) {
		if (it instanceof ExecutionState) {
			ExecutionState state = (ExecutionState) it;
			return state.getSuperState() == null ? state.getName()
					: stateName(state.getSuperState()) + "_" + state.getName();
		} else if (it instanceof Vertex) {
			State above = EcoreUtil2.getContainerOfType(((EObject) it).eContainer(), State.class);
			return above == null ? ((Vertex) it).getName() : stateName(above) + "_" + ((Vertex) it).getName();
		}
		throw new IllegalArgumentException("Not a state: " + it.getClass().getSimpleName());
	}

	public String getNullStateName() {
		return "_NullState_";
	}

	public String statemachineClassName(ExecutionFlow flow) {
		return asName(flow.getName()) + "Statemachine";
	}

	public String statemachineInterfaceName(ExecutionFlow flow) {
		return "I" + statemachineClassName(flow);
	}

	/** "SCInterface" for the default interface, else "SCI" and the interface's name. */
	public String getInterfaceName(InterfaceScope scope) {
		String name = scope.getName();
		return name == null || name.isEmpty() ? "SCInterface" : "SCI" + asName(name);
	}

	public String getInterfaceImplName(InterfaceScope scope) {
		return getInterfaceName(scope) + "Impl";
	}

	public String getInterfaceOperationCallbackName(InterfaceScope scope) {
		return getInterfaceName(scope) + "OperationCallback";
	}

	public String getInterfaceListenerName(InterfaceScope scope) {
		return getInterfaceName(scope) + "Listener";
	}

	public String internalOperationCallbackName(InternalScope scope, ExecutionFlow flow) {
		return asName(flow.getName()) + "InternalOperationCallback";
	}

	/** Every character that cannot stand in a Swift identifier becomes "_"; a leading digit gets "_" before it. */
	public String asIdentifier(String name) {
		String id = name.replaceAll("[^A-Za-z0-9_]", "_");
		return !id.isEmpty() && Character.isDigit(id.charAt(0)) ? "_" + id : id;
	}

	/** The identifier with a lower-case first letter, in backticks if it is a Swift keyword. */
	public String asEscapedIdentifier(String name) {
		String id = StringExtensions.toFirstLower(asIdentifier(name));
		return SWIFT_KEYWORDS.contains(id) ? "`" + id + "`" : id;
	}

	/** The identifier with an upper-case first letter, to follow a prefix such as "raise". */
	public String asName(String name) {
		return StringExtensions.toFirstUpper(asIdentifier(name));
	}

	/** Like asName: with its upper-case first letter the name is never a keyword. */
	public String asEscapedName(String name) {
		return asName(name);
	}

	/** Parameters keep their spelling, as method signatures write them; other declarations are escaped. */
	public String identifier(TypedDeclaration it) {
		return it instanceof Parameter ? asIdentifier(it.getName()) : asEscapedIdentifier(it.getName());
	}

	public String getter(Property it) {
		return "get" + asName(it.getName());
	}

	public String setter(Property it) {
		return "set" + asName(it.getName());
	}

	public String assign(Property it) {
		return "assign" + asName(it.getName());
	}

	/** The name of the throwing function that reads an event's value. */
	public String getter(EventDefinition it) {
		return "get" + asName(it.getName()) + "Value";
	}

	/** The member that holds an event's value, beside its flag. */
	public String getValueIdentifier(EventDefinition it) {
		return StringExtensions.toFirstLower(asIdentifier(it.getName())) + "Value";
	}

	/** Trims the text; null gives an empty text. */
	public String trimString(String text) {
		return text == null ? "" : text.trim();
	}

	public CharSequence getImports() {
		return "import Foundation";
	}

	public boolean isEventDriven(GeneratorEntry entry) {
		return entry.isEventDriven();
	}

	public String iStatemachine() {
		return "IStatemachine";
	}

	public String iTimerCallback() {
		return "ITimerCallback";
	}

	public String iTimer() {
		return "IStatemachineTimer";
	}

	public String StatemachineError() {
		return "StatemachineError";
	}

	public String StatemachineErrorIllegalState() {
		return "illegalState";
	}
}
