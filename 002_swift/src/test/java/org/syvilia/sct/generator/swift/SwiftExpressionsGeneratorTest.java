/*
 * Checks the Swift text that ExpressionCode gives for expression model objects built by hand. It
 * covers assignments and reads of interface and internal variables, constants, string comparison,
 * raised and tested events, event values, time events, operation calls and parameters. Most tests
 * add members to the scopes that the constructor attaches to one shared flow, then compare the
 * returned text exactly.
 */
package org.syvilia.sct.generator.swift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.syvilia.sct.generator.swift.Flows.*;

import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.BinaryOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.BinaryExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.LogicalRelationExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.NullLiteralImpl;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.sct.generator.swift.definitions.ExpressionCode;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sexec.impl.TimeEventImpl;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.EventRaisingExpressionImpl;
import org.syvilia.sct.model.stext.stext.impl.EventValueReferenceExpressionImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.InternalScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.OperationDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/** Expressions as the templates get them, through ExpressionCode; interface members go through sCInterface. */
public class SwiftExpressionsGeneratorTest {
	/**
	 * Obtained through Guice rather than built directly, so its injected collaborators are filled
	 * in.
	 */
	private final ExpressionCode code = injector().getInstance(ExpressionCode.class);
	private final ExecutionFlowImpl flow = flow("E", 1);
	private final InterfaceScopeImpl iface = new InterfaceScopeImpl();
	private final InternalScopeImpl internal = new InternalScopeImpl();

	/**
	 * JUnit creates a new instance for each test, so every test starts with a fresh flow. That
	 * flow holds the unnamed interface scope first and the internal scope second; the unnamed
	 * interface is what gives the sCInterface prefix.
	 */
	public SwiftExpressionsGeneratorTest() {
		flow.getScopes().add(iface);
		flow.getScopes().add(internal);
	}

	@Test
	public void assignmentsGoThroughSettersAndReadsThroughGetterCalls() {
		VariableDefinitionImpl count = variable(iface, "count", "integer");
		VariableDefinitionImpl secret = variable(internal, "secret", "integer");
		assertEquals("sCInterface.setCount(5)", code(assign(count, AssignmentOperator.ASSIGN, integer(5))));
		// count += 2 is expanded: the setter receives the getter's current value followed by + 2.
		assertEquals("sCInterface.setCount(sCInterface.getCount() + 2)", code(assign(count, AssignmentOperator.ADD_ASSIGN, integer(2))));
		// Inside an assignment a variable is read directly, and a compound right side keeps its parentheses.
		BinaryExpressionImpl sum = new BinaryExpressionImpl();
		sum.setLeftOperand(ref(count));
		sum.setOperator(BinaryOperator.PLUS);
		sum.setRightOperand(integer(1));
		assertEquals("sCInterface.setCount(sCInterface.getCount() * (sCInterface.count + 1))",
				code(assign(count, AssignmentOperator.MULT_ASSIGN, sum)));
		// An assignment within an expression needs a value: the assign method gives it.
		assertEquals("sCInterface.setCount(assignSecret(3))",
				code(assign(count, AssignmentOperator.ASSIGN, assign(secret, AssignmentOperator.ASSIGN, integer(3)))));
		// Outside an assignment, reads go through getters: the interface variable through
		// sCInterface, the internal one through the machine's own getSecret(). A null literal
		// becomes Swift's nil.
		assertEquals("sCInterface.getCount()", code(ref(count)));
		assertEquals("getSecret()", code(ref(secret)));
		assertEquals("nil", code(new NullLiteralImpl()));
	}

	@Test
	public void constantsAreReadAsTheInstanceMembersTheyAreDeclaredAs() {
		VariableDefinitionImpl count = variable(iface, "count", "integer");
		VariableDefinitionImpl maxTries = variable(iface, "maxTries", "integer");
		maxTries.setConst(true);
		VariableDefinitionImpl limit = variable(internal, "limit", "integer");
		limit.setConst(true);
		// A constant has no getter. The interface constant is read as a member of sCInterface and
		// the internal constant by its bare name, while the non-constant target still gets its
		// setter.
		assertEquals("sCInterface.setCount(sCInterface.maxTries)", code(assign(count, AssignmentOperator.ASSIGN, ref(maxTries))));
		assertEquals("sCInterface.setCount(limit)", code(assign(count, AssignmentOperator.ASSIGN, ref(limit))));
	}

	@Test
	public void stringsAreComparedWithTheOperator() {
		LogicalRelationExpressionImpl differs = new LogicalRelationExpressionImpl();
		differs.setLeftOperand(ref(variable(iface, "label", "string")));
		differs.setOperator(RelationalOperator.NOT_EQUALS);
		differs.setRightOperand(string("jammed"));
		// Strings are compared with != directly, with no spaces around the operator and the
		// literal kept in double quotes.
		assertEquals("sCInterface.getLabel()!=\"jammed\"", code(differs));
	}

	@Test
	public void eventsAreRaisedAndTestedByName() {
		EventDefinitionImpl go = event(iface, "go", Direction.IN);
		EventDefinitionImpl done = event(iface, "done", Direction.OUT);
		done.setTypeSpecifier(type("integer"));
		EventRaisingExpressionImpl raiseGo = new EventRaisingExpressionImpl();
		raiseGo.setEvent(ref(go));
		// An event without a type is raised with no argument; done has an integer type, so its
		// value 7 is passed to raiseDone.
		assertEquals("sCInterface.raiseGo()", code(raiseGo));
		EventRaisingExpressionImpl raiseDone = new EventRaisingExpressionImpl();
		raiseDone.setEvent(ref(done));
		raiseDone.setValue(integer(7));
		assertEquals("sCInterface.raiseDone(7)", code(raiseDone));
		// A plain reference to an event reads its flag member, not a getter.
		assertEquals("sCInterface.go", code(ref(go)));
	}

	@Test
	public void eventValuesAreReadThroughTheThrowingGetter() {
		InterfaceScopeImpl user = new InterfaceScopeImpl();
		user.setName("user");
		// A named interface scope is added so the member prefix comes from its name: user gives
		// sCIUser instead of sCInterface.
		flow.getScopes().add(user);
		EventDefinitionImpl codeEvent = event(user, "code", Direction.IN);
		codeEvent.setTypeSpecifier(type("integer"));
		EventValueReferenceExpressionImpl value = new EventValueReferenceExpressionImpl();
		value.setValue(ref(codeEvent));
		// The event's value getter is called with try!, and the whole read is parenthesized.
		assertEquals("(try! sCIUser.getCodeValue())", code(value));
	}

	@Test
	public void timeEventsOperationsAndParameters() {
		ExecutionStateImpl a = state(flow, "A", null, 0);
		ExecutionStateImpl b = state(flow, "B", null, 0);
		TimeEventImpl first = new TimeEventImpl();
		TimeEventImpl second = new TimeEventImpl();
		a.getTimeEvents().add(first);
		b.getTimeEvents().add(second);
		// Time events are numbered by their order across the flow's states. A's comes first with
		// index 0, so the one on B is timeEvents[1].
		assertEquals("timeEvents[1]", code(ref(second)));

		OperationDefinitionImpl log = new OperationDefinitionImpl();
		log.setName("log");
		iface.getMembers().add(log);
		ElementReferenceExpressionImpl call = ref(log);
		call.getExpressions().add(ref(variable(iface, "count", "integer")));
		// The callback is optional; the call unwraps it.
		assertEquals("sCInterface.operationCallback!.log(sCInterface.getCount())", code(call));

		ParameterImpl tryTransition = new ParameterImpl();
		tryTransition.setName("tryTransition");
		// A parameter reference is written as the bare name, with no scope prefix.
		assertEquals("tryTransition", code(ref(tryTransition)));
	}

	/**
	 * Renders through the injected ExpressionCode and turns the CharSequence into a String, so
	 * assertEquals compares text.
	 */
	private String code(org.eclipse.emf.ecore.EObject it) {
		return code.code(it).toString();
	}
}
