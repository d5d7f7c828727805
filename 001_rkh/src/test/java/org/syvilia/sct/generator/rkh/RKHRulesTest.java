/*
 * Checks single rules of the generated C by calling the file generators and naming services on a
 * TestChart directly, without writing files. JUnit makes a new outer instance for each test, even
 * in the nested groups, so each test gets its own chart and may change it before it renders. The
 * nested groups cover states and their tables, history and choice, time events, function names,
 * expression code, and type names.
 */
package org.syvilia.sct.generator.rkh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvilia.sct.generator.rkh.TestChart.*;

import java.util.Map;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.AssignmentOperator;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.TypeCastExpressionImpl;
import org.syvilia.base.types.Type;
import org.syvilia.base.types.impl.TypeImpl;
import org.syvilia.sct.generator.rkh.files.RKHActionHeaderGenerator;
import org.syvilia.sct.generator.rkh.files.RKHActionImplGenerator;
import org.syvilia.sct.generator.rkh.files.RKHHeaderGenerator;
import org.syvilia.sct.generator.rkh.files.RKHImplGenerator;
import org.syvilia.sct.generator.rkh.impl.RKHExpressionsGenerator;
import org.syvilia.sct.generator.rkh.impl.RKHExtensions;
import org.syvilia.sct.generator.rkh.impl.RKHNamingService;
import org.syvilia.sct.generator.rkh.impl.RKHTypeSystemAccess;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.TimeUnit;

/** The rules that the generated C rests on, on the shared chart (see TestChart). */
class RKHRulesTest {
	/**
	 * Each test starts from this fresh chart, so tests that rename states or add triggers do not
	 * affect one another.
	 */
	final TestChart t = new TestChart();
	final RKHNamingService naming = get(RKHNamingService.class);
	final RKHExpressionsGenerator expressions = get(RKHExpressionsGenerator.class);

	static <T> T get(Class<T> type) {
		return INJECTOR.getInstance(type);
	}

	/**
	 * These helpers render one file each from the chart as it is at the moment of the call, so a
	 * test has to change the chart before it calls them.
	 */
	String header() {
		return get(RKHHeaderGenerator.class).header(t.chart).toString();
	}

	String implementation() {
		return get(RKHImplGenerator.class).implementation(t.chart).toString();
	}

	String actions() {
		return get(RKHActionImplGenerator.class).actionImplementation(t.chart).toString();
	}

	@Nested
	class StateAndTransitionTables {
		@Test
		void statesAreDeclaredAndCreatedWithTheirEntryExitAndParent() {
			assertLines(header(), "RKH_DCLR_BASIC_STATE Idle, LedOn, LedOff;", "RKH_DCLR_COMP_STATE Blinking;",
					"RKH_DCLR_FINAL_STATE BlinkyFinal;");
			// Idle has no entry or exit action and lies in the top region, which gives NULL twice
			// and RKH_ROOT; LedOn gets its two action functions and its composite parent
			// &Blinking.
			assertLines(implementation(), "RKH_CREATE_BASIC_STATE(Idle, NULL, NULL, RKH_ROOT, NULL);",
					"RKH_CREATE_BASIC_STATE(LedOn, Blinky_enLedOn, Blinky_exLedOn, &Blinking, NULL);",
					"RKH_CREATE_FINAL_STATE(BlinkyFinal, RKH_NULL);");
		}

		@Test
		void aStatesTableHasARowPerTransitionThenPerInternalReaction() {
			String c = implementation();
			// In Idle's table the transition rows come before any internal reaction row; the
			// evResume row targets the history pseudostate by its own name.
			assertTrue(c.contains("RKH_CREATE_TRANS_TABLE(Idle)\n"
					+ "\tRKH_TRREG(evToggle, Blinky_isCondIdleToBlinking1, Blinky_IdleToBlinkingExt1, &Blinking),\n"
					+ "\tRKH_TRREG(evResume, NULL, NULL, &BlinkingHist),\nRKH_END_TRANS_TABLE\n"), c);
			assertTrue(c.contains("RKH_CREATE_TRANS_TABLE(LedOff)\n\tRKH_TRREG(evToggle, NULL, NULL, &LedOn),\n"
					+ "\tRKH_TRINT(evResume, NULL, Blinky_LedOffToLedOffLoc2),\nRKH_END_TRANS_TABLE\n"), c);
		}

		@Test
		void aCompositeStatesNameIsTheSameIdentifierWhereverItIsDeclaredCreatedOrReferredTo() {
			// The space is not allowed in a C identifier, and the renamed state must come out as
			// the same Blinking_mode in the declaration, the history storage, the child's parent
			// pointer and the trace call.
			t.blinking.setName("Blinking mode");
			assertLines(header(), "RKH_DCLR_COMP_STATE Blinking_mode;");
			assertLines(implementation(), "RKH_CREATE_HISTORY_STORAGE(Blinking_mode);",
					"RKH_CREATE_COMP_REGION_STATE(Blinking_mode, NULL, NULL, RKH_ROOT, &LedOn, NULL, RKH_SHISTORY, NULL, NULL, NULL, "
							+ "RKH_GET_HISTORY_STORAGE(Blinking_mode));",
					"RKH_CREATE_BASIC_STATE(LedOn, Blinky_enLedOn, Blinky_exLedOn, &Blinking_mode, NULL);");
			assertLines(actions(), "\tRKH_TR_FWK_STATE(me, &Blinking_mode);");
		}

		@Test
		void theImplementationFileNamesItselfAsItIsWritten() {
			assertLines(implementation(), " *  \\file       Blinky.c");
		}

		@Test
		void theInitialActionIsTheTopLevelInitialTransitionsOnly() {
			// Here the top-level initial transition has no effect and only the inner initial
			// transition has one, so the initial action slot of RKH_SMA_CREATE must be NULL.
			t.toIdle.setEffect(null);
			t.innerInitial.getOutgoingTransitions().get(0).setEffect(effect(assign(t.count, AssignmentOperator.ASSIGN, value(5))));
			assertLines(implementation(), "RKH_SMA_CREATE(Blinky, blinky, BlinkyPrio, HCAL, &Idle, NULL, NULL);");
			assertFalse(actions().contains("RKH_TR_FWK_AO(me);"), actions());
		}
	}

	@Nested
	class HistoryAndChoice {
		@Test
		void aShallowHistoryHasStorageAndADefaultTargetAndCanBeEntered() {
			// With a default transition from the history to LedOff, the composite's
			// default-history slot becomes &LedOff; without one, the shared chart gives NULL
			// there, as the renaming test shows.
			transition(t.history, t.ledOff, null);
			assertLines(header(), "RKH_DCLR_SHIST_STATE BlinkingHist;");
			String c = implementation();
			assertTrue(c.contains("RKH_CREATE_HISTORY_STORAGE(Blinking);\nRKH_CREATE_COMP_REGION_STATE(Blinking, NULL, NULL, "
					+ "RKH_ROOT, &LedOn, NULL, RKH_SHISTORY, NULL, NULL, &LedOff, RKH_GET_HISTORY_STORAGE(Blinking));"), c);
			assertLines(c, "\tRKH_TRREG(evResume, NULL, NULL, &BlinkingHist),");
		}

		@Test
		void aHistoryWithNoNameGivesAnEmptyStateName() {
			// A history with no name still gives a state name, the empty string, instead of
			// failing.
			t.history.setName(null);
			assertEquals("", naming.getStateName(t.history).toString());
		}

		@Test
		void aChoiceHasItsGuardedBranchesThenTheElseBranch() {
			assertLines(header(), "RKH_DCLR_CHOICE_STATE Blinky_C0;");
			String c = implementation();
			assertLines(c, "\tRKH_TRREG(evStop, NULL, NULL, &Blinky_C0),", "RKH_CREATE_CHOICE_STATE(Blinky_C0);");
			// The guarded branch is listed before ELSE even though TestChart adds the else
			// transition first, because ELSE must be the last row of a branch table.
			assertTrue(c.contains("RKH_CREATE_BRANCH_TABLE(Blinky_C0)\n\tRKH_BRANCH(Blinky_isCondBlinky_C0ToBlinkyFinal8, "
					+ "Blinky_Blinky_C0ToBlinkyFinalExt8, &BlinkyFinal),\n\tRKH_BRANCH(ELSE, NULL, &Idle),\nRKH_END_BRANCH_TABLE\n"), c);
		}
	}

	@Nested
	class TimeEvents {
		@Test
		void aTimeEventsSignalObjectAndWaitTimeShareItsIndex() {
			// For the first time event the three names share index 0: the signal evTout0, the
			// object tmEvtObj0 and the macro WaitTime0.
			assertEquals("evTout0", naming.getEventName(t.oneSecond).toString());
			assertEquals("tmEvtObj0", naming.getTimeObjectName(t.oneSecond));
			assertEquals("WaitTime0", naming.getWaitTimeDefinition(t.oneSecond));
			assertLines(header(), "    RKHTmEvt tmEvtObj0;");
			assertLines(implementation(), "\tRKH_TRREG(evTout0, NULL, NULL, &LedOff),");
			assertLines(actions(), "#define WaitTime0\tRKH_TIME_SEC(1)", "\tRKH_SET_STATIC_EVENT(&me->tmEvtObj0, evTout0);",
					"\tRKH_TMR_ONESHOT(&me->tmEvtObj0.tmr, RKH_UPCAST(RKH_SMA_T, me), WaitTime0);", "\trkh_tmr_stop(&me->tmEvtObj0.tmr);");
		}

		@Test
		void eachUnitBecomesMillisecondsOrSecondsOfTicks() {
			RKHExtensions extensions = get(RKHExtensions.class);
			// Units below a millisecond are written as a division inside RKH_TIME_MS, so one
			// microsecond is RKH_TIME_MS((1)/1000); each entry is checked on its own, so the map's
			// unordered iteration does not matter.
			Map.of(TimeUnit.SECOND, "RKH_TIME_SEC(1)", TimeUnit.MILLISECOND, "RKH_TIME_MS(1)",
					TimeUnit.MICROSECOND, "RKH_TIME_MS((1)/1000)", TimeUnit.NANOSECOND, "RKH_TIME_MS((1)/1000000)")
					.forEach((unit, ticks) -> {
						t.oneSecond.setUnit(unit);
						assertEquals(ticks, extensions.getTimeToTicks(t.oneSecond), unit.name());
					});
		}
	}

	@Nested
	class FunctionNames {
		@Test
		void guardsAndEffectsAreNamedByChartSourceTargetAndIndex() {
			// Guard and effect of one transition carry the same trailing index, 1 for Idle to
			// Blinking; "Ext" marks a transition effect and "Loc" a local reaction.
			assertEquals("Blinky_isCondIdleToBlinking1",
					naming.functionName(((ReactionTrigger) t.toBlinking.getTrigger()).getGuard()).toString());
			assertEquals("Blinky_IdleToBlinkingExt1", naming.functionName(t.toBlinking.getEffect()).toString());
			assertEquals("Blinky_ToIdleExt0", naming.functionName(t.toIdle.getEffect()).toString());
			assertEquals("Blinky_LedOffToLedOffLoc2", naming.functionName(t.resumeInLedOff.getEffect()).toString());
			assertEquals("Blinky_enLedOn", naming.entryFunctionName(t.ledOn).toString());
			assertEquals("Blinky_exLedOn", naming.exitFunctionName(t.ledOn).toString());
		}

		@Test
		void actionFunctionsTakeMeAndEffectsAndGuardsAlsoTheEvent() {
			assertLines(actions(), "Blinky_IdleToBlinkingExt1(Blinky *const me, RKH_EVT_T *pe)",
					"Blinky_isCondIdleToBlinking1(Blinky *const me, RKH_EVT_T *pe)", "Blinky_enLedOn(Blinky *const me)");
		}

		@Test
		void aLocalReactionOnTwoEventsHasOneFunction() {
			((ReactionTrigger) t.resumeInLedOff.getTrigger()).getTriggers().add(spec(t.evStop));
			String signature = "Blinky_LedOffToLedOffLoc2(Blinky *const me, RKH_EVT_T *pe)";
			assertEquals(1, actions().lines().filter(signature::equals).count(), actions());
			assertEquals(1, get(RKHActionHeaderGenerator.class).actionHeader(t.chart).toString().lines()
					.filter(("void " + signature + ";")::equals).count());
		}
	}

	@Nested
	class Expressions {
		String code(org.syvilia.base.types.Expression expression) {
			return expressions.code(expression).toString();
		}

		@Test
		void interfaceVariablesAreMembersOfMeAndInternalOnesStatics() {
			// The interface variable rate is read through the me pointer, while the internal
			// variable count is written by its plain name.
			assertEquals("me->rate > 0", code(compare(ref(t.rate), RelationalOperator.GREATER, value(0))));
			assertEquals("count", code(ref(t.count)));
			// count was given no initial value in TestChart, yet its static definition starts at
			// 0.
			assertLines(actions(), "static rInt count = 0;", "\tme->rate = 2;", "\tcount += 1;",
					"\treturn (me->rate > 0) ? true : false;");
		}

		@Test
		void operationsAreCalledByTheirNameWithTheirArguments() {
			// Arguments keep the rule for variables, so rate passed as an argument still becomes
			// me->rate.
			assertEquals("setLed(me->rate, 1)", code(call(t.setLed, ref(t.rate), value(1))));
			assertEquals("isReady()", code(call(t.isReady)));
		}

		@Test
		void raisingAnOutEventPublishesItsEventObject() {
			// An out event is raised by publishing the address of its static event object, which
			// the action file defines as evDoneObj.
			assertEquals("rkh_pubsub_publish(0, &evDoneObj, me)", code(raise(t.evDone)));
			assertLines(actions(), "static RKH_STATIC_EVENT(evDoneObj, evDone);", "\trkh_pubsub_publish(0, &evDoneObj, me);");
		}
	}

	@Nested
	class TypeNames {
		@Test
		void builtInTypesAndTypesDerivedFromThemHaveRkhNames() {
			RKHTypeSystemAccess access = get(RKHTypeSystemAccess.class);
			// Each built-in type name is looked up in the injector's type system and mapped to its
			// RKH or C name.
			Map.of("void", "void", "integer", "rInt", "real", "float", "boolean", "rbool_t", "string", "char *")
					.forEach((type, name) -> assertEquals(name, access.getTargetLanguageName(TYPES.getType(type)), type));
			// counter takes integer as its origin, so it maps to rInt; Color has no origin and
			// keeps its own name; a null type maps to void.
			TypeImpl counter = new TypeImpl(), color = new TypeImpl();
			counter.setName("counter");
			counter.setOriginType(TYPES.getType("integer"));
			color.setName("Color");
			assertEquals("rInt", access.getTargetLanguageName(counter));
			assertEquals("Color", access.getTargetLanguageName(color));
			assertEquals("void", access.getTargetLanguageName((Type) null));
		}

		@Test
		void aCastNamesItsTargetTypeInC() {
			TypeCastExpressionImpl cast = new TypeCastExpressionImpl();
			cast.setOperand(ref(t.rate));
			cast.setTypeSpecifier(type("real"));
			// The target type of the cast is named through RKHTypeSystemAccess, which the module
			// binds, so real becomes float.
			assertEquals("((float) me->rate)", expressions.code(cast).toString());
		}
	}
}
