/*
 * Checks the Swift naming service: escaping and sanitizing of identifiers, and the interface,
 * callback and machine names derived from scope and flow names. It also checks the function and
 * state names computed once initializeNamingService has seen a flow. NamingService is taken from
 * the Flows injector, and each test builds its own model.
 */
package org.syvilia.sct.generator.swift.definitions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.syvilia.sct.generator.swift.Flows.*;

import org.junit.jupiter.api.Test;
import org.syvilia.base.types.Direction;
import org.syvilia.base.types.impl.ParameterImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionFlowImpl;
import org.syvilia.sct.model.sexec.impl.ExecutionStateImpl;
import org.syvilia.sct.model.sgraph.impl.RegionImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.InternalScopeImpl;

public class NamingServiceTest {
	private final NamingService names = injector().getInstance(NamingService.class);

	@Test
	public void identifiersAreEscapedWhereTheyCouldBeKeywords() {
		assertEquals("`default`", names.asEscapedIdentifier("default"));
		// The interface member is declared escaped and read with a lower-case first letter: the same name.
		assertEquals("sCInterface", names.asEscapedIdentifier("SCInterface"));
		// 2nd-step becomes _2nd_step: the hyphen turns into an underscore, and an underscore is
		// prepended because an identifier cannot start with a digit.
		assertEquals("_2nd_step", names.asIdentifier("2nd-step"));
		assertEquals("Go", names.asName("go"));
		InternalScopeImpl scope = new InternalScopeImpl();
		assertEquals("`default`", names.identifier(variable(scope, "default", "integer")));
		// The value identifier appends Value to the name. defaultValue is no keyword, so it stays
		// unescaped, while the variable named default is escaped.
		assertEquals("defaultValue", names.getValueIdentifier(event(scope, "default", Direction.IN)));
		// Parameters are read as the method signature declares them, unescaped.
		ParameterImpl parameter = new ParameterImpl();
		parameter.setName("tryTransition");
		assertEquals("tryTransition", names.identifier(parameter));
		// A null string is trimmed to empty text.
		assertEquals("", names.trimString(null));
	}

	@Test
	public void interfacesAndTheMachineAreNamedAfterTheirScopeAndFlow() {
		ExecutionFlowImpl flow = flow("door", 1);
		InterfaceScopeImpl unnamed = new InterfaceScopeImpl();
		InterfaceScopeImpl user = new InterfaceScopeImpl();
		user.setName("user");
		assertEquals("SCInterface", names.getInterfaceName(unnamed));
		// A named scope's interface name is SCI followed by the name with its first letter raised,
		// user giving SCIUser, and the impl and callback names add their suffixes to it.
		assertEquals("SCIUserImpl", names.getInterfaceImplName(user));
		assertEquals("SCIUserOperationCallback", names.getInterfaceOperationCallbackName(user));
		// The internal callback name takes the flow's name with its first letter raised, door
		// giving Door.
		assertEquals("DoorInternalOperationCallback", names.internalOperationCallbackName(new InternalScopeImpl(), flow));
		assertEquals("IDoorStatemachine", names.statemachineInterfaceName(flow));
	}

	@Test
	public void functionNamesAreUniqueAndStatesAreNamedAsInTheChart() {
		ExecutionFlowImpl flow = flow("F", 1);
		ExecutionStateImpl a = state(flow, "A", null, 0);
		ExecutionStateImpl c = state(flow, "C", null, 0);
		ExecutionStateImpl x = state(flow, "X", c, 0);
		reaction(a, "tr", null);
		reaction(a, "tr", null);
		x.getEnterSequences().add(sequence("history"));
		names.initializeNamingService(flow);
		assertEquals("check_A_tr", names.functionName(a.getReactions().get(0).getCheck()));
		// Two reactions of A share the name tr, so the second check function gets the suffix _1
		// and the names stay unique.
		assertEquals("check_A_tr_1", names.functionName(a.getReactions().get(1).getCheck()));
		assertEquals("enseq_C_X", names.functionName(x.getEnterSequences().get(0)));
		// An enter sequence with its own name gets that name appended after the state's name, C_X.
		assertEquals("enseq_C_X_history", names.functionName(x.getEnterSequences().get(1)));
		assertEquals("react_A", names.getShortName(a.getReactMethod()));

		StateImpl chartC = new StateImpl();
		chartC.setName("C");
		RegionImpl region = new RegionImpl();
		chartC.getRegions().add(region);
		StateImpl chartX = new StateImpl();
		chartX.setName("X");
		region.getVertices().add(chartX);
		assertEquals("C_X", names.stateName(x));
		// The chart state X, reached through a region of a state named C, gets the same name as
		// the execution state X, so both kinds of model resolve to C_X.
		assertEquals(names.stateName(x), names.stateName(chartX));
	}
}
