/*
 * Runs the real generator through the shared test injector and checks what the five files contain.
 * First it checks the set of file names and some whole lines of each file. Then it checks that the
 * files agree with each other: the action header must declare the action file's functions in the
 * same order, and every name used in the implementation tables must be declared somewhere.
 */
package org.syvilia.sct.generator.rkh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvilia.sct.generator.rkh.TestChart.assertLines;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RKHGeneratorTest {

	@Test
	void writesTheFilesThatTheIncludeLinesNameAndDeclaresAllThatTheyUse() {
		Map<String, String> files = new TestChart().generate();
		// files is a TreeMap of bare file names, so this fails on a missing file, an extra file,
		// or a file name with different case.
		assertEquals(Set.of("Blinky.h", "Blinky.c", "BlinkyAct.c", "BlinkyAct.h", "BlinkyActRequired.h"), files.keySet());
		String h = files.get("Blinky.h"), c = files.get("Blinky.c"), act = files.get("BlinkyAct.c"),
				actH = files.get("BlinkyAct.h"), required = files.get("BlinkyActRequired.h");
		assertLines(h, "#ifndef __BLINKY_H__", "RKH_SMA_DCLR(blinky);", "typedef struct Blinky Blinky;", "    rInt rate;");
		assertLines(c, "#include \"Blinky.h\"", "#include \"BlinkyAct.h\"",
				"RKH_SMA_CREATE(Blinky, blinky, BlinkyPrio, HCAL, &Idle, Blinky_ToIdleExt0, NULL);", "RKH_SMA_DEF_PTR(blinky);");
		assertLines(act, " *  \\file       BlinkyAct.c", "#include \"BlinkyAct.h\"", "#include \"BlinkyActRequired.h\"",
				"\tme->rate = 2;", "\tsetLed(0);");
		assertLines(actH, " *  \\file       BlinkyAct.h", "#ifndef __BLINKYACT_H__", "#define __BLINKYACT_H__", "#include \"Blinky.h\"");
		assertLines(required, " *  \\file       BlinkyActRequired.h", "#ifndef __BLINKYACTREQUIRED_H__",
				"void setLed(rInt on);", "rbool_t isReady(void);");

		// The action header declares exactly the functions that the action file defines, in order.
		List<String> defined = new ArrayList<>();
		// A definition puts its return type and a trailing space on one line and the name with its
		// parameters on the next; the two groups are rejoined as the prototype the header should
		// hold, for example "void Blinky_enLedOn(Blinky *const me);".
		Matcher definition = Pattern.compile("(?m)^(void|rbool_t) \n(\\w+\\(.*\\))$").matcher(act);
		while (definition.find()) {
			defined.add(definition.group(1) + " " + definition.group(2) + ";");
		}
		// Eight is the test chart's count: four effects (ToIdleExt0, IdleToBlinkingExt1,
		// LedOffToLedOffLoc2, Blinky_C0ToBlinkyFinalExt8), one entry and one exit action of LedOn,
		// and two guards.
		assertEquals(8, defined.size());
		// Only prototype lines in the action header end with ");", so comparing lists checks both
		// the set of functions and their order.
		assertEquals(defined, actH.lines().filter(line -> line.endsWith(");")).toList());

		// Every state and function that the tables name is declared in the header or the action header.
		Matcher used = Pattern.compile("&(\\w+)|\\b(Blinky_\\w+)").matcher(c);
		while (used.find()) {
			String name = used.group(1) != null ? used.group(1) : used.group(2);
			// A state passes if a declaration line such as "RKH_DCLR_BASIC_STATE Idle, LedOn,
			// LedOff;" names it as a whole word; a function passes if the action header has its
			// name followed by "(".
			assertTrue(Pattern.compile("(?m)^RKH_DCLR_\\w+ .*\\b" + name + "\\b").matcher(h).find()
					|| actH.contains(" " + name + "("), name);
		}
	}
}
