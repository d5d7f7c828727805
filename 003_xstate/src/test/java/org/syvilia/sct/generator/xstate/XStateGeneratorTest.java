/*
 * Checks the TypeScript xstate machine generated from statecharts built in code. Each test gets a
 * fresh chart with one interface scope; helpers add regions, states, entries, transitions, local
 * reactions, events and operations, and event and op declare their definitions in that interface.
 * Most tests go through generate, which builds the generator from XStateGeneratorModule and
 * returns text; one goes through the module's ISGraphGenerator into an in-memory file system.
 * Output is compared with all whitespace removed, so the expected fragments are written without
 * spaces.
 */
package org.syvilia.sct.generator.xstate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.generator.IFileSystemAccess;
import org.eclipse.xtext.generator.InMemoryFileSystemAccess;
import org.junit.jupiter.api.Test;
import org.syvilia.base.expressions.expressions.RelationalOperator;
import org.syvilia.base.expressions.expressions.impl.ElementReferenceExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.IntLiteralImpl;
import org.syvilia.base.expressions.expressions.impl.LogicalRelationExpressionImpl;
import org.syvilia.base.expressions.expressions.impl.PrimitiveValueExpressionImpl;
import org.syvilia.base.types.Expression;
import org.syvilia.sct.generator.core.ISGraphGenerator;
import org.syvilia.sct.model.sgen.GeneratorEntry;
import org.syvilia.sct.model.sgen.impl.GeneratorEntryImpl;
import org.syvilia.sct.model.sgraph.EntryKind;
import org.syvilia.sct.model.sgraph.Region;
import org.syvilia.sct.model.sgraph.State;
import org.syvilia.sct.model.sgraph.Statechart;
import org.syvilia.sct.model.sgraph.Transition;
import org.syvilia.sct.model.sgraph.Trigger;
import org.syvilia.sct.model.sgraph.Vertex;
import org.syvilia.sct.model.sgraph.impl.ChoiceImpl;
import org.syvilia.sct.model.sgraph.impl.EntryImpl;
import org.syvilia.sct.model.sgraph.impl.RegionImpl;
import org.syvilia.sct.model.sgraph.impl.ScopeImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.StatechartImpl;
import org.syvilia.sct.model.sgraph.impl.TransitionImpl;
import org.syvilia.sct.model.stext.stext.EventSpec;
import org.syvilia.sct.model.stext.stext.ReactionEffect;
import org.syvilia.sct.model.stext.stext.ReactionTrigger;
import org.syvilia.sct.model.stext.stext.impl.AlwaysEventImpl;
import org.syvilia.sct.model.stext.stext.impl.DefaultTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.EntryEventImpl;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.EventRaisingExpressionImpl;
import org.syvilia.sct.model.stext.stext.impl.ExitEventImpl;
import org.syvilia.sct.model.stext.stext.impl.GuardImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.LocalReactionImpl;
import org.syvilia.sct.model.stext.stext.impl.OperationDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionEffectImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.RegularEventSpecImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

public class XStateGeneratorTest {
	private final Statechart chart = new StatechartImpl();
	private final InterfaceScopeImpl iface = new InterfaceScopeImpl();

	{
		// Runs for each test's fresh instance: it names the chart and attaches the interface that
		// event and op add their definitions to.
		chart.setName("Light Switch");
		chart.getScopes().add(iface);
	}

	@Test
	public void machineThroughModule() {
		VariableDefinitionImpl count = new VariableDefinitionImpl();
		count.setName("count");
		iface.getMembers().add(count);
		Region main = region(chart.getRegions(), "main");
		State off = state(main, "Off");
		State on = state(main, "On");
		// The initial entry's transition to Off becomes initial:'Off' rather than a node of its
		// own.
		transition(entry(main, EntryKind.INITIAL), off, null, null);
		ReactionTrigger trigger = trigger(event("flip"));
		trigger.setGuard(guard(ref(op("powered"))));
		// flip with the guard powered and the effects light then log gives cond:'powered' and an
		// actions list in the same order. Each operation also gets a stub in the actions or guards
		// map.
		transition(off, on, trigger, effect(op("light"), op("log")));

		GeneratorEntry entry = new GeneratorEntryImpl();
		InMemoryFileSystemAccess fsa = new InMemoryFileSystemAccess();
		Guice.createInjector(binder -> new XStateGeneratorModule().configure(entry, binder))
				.getInstance(ISGraphGenerator.class).generate(chart, entry, fsa);
		// The file name keeps the chart's space. flat removes all whitespace, including inside
		// strings and comments, so the stub comment for light is matched as
		// Addfunctionalityforlight.
		String ts = flat(fsa.getTextFiles().get(IFileSystemAccess.DEFAULT_OUTPUT + "Light Switch.ts"));

		assertTrue(ts.startsWith("import{Machine,"), ts);
		// With a single top region the machine takes that region's name, main, as its id. The
		// interface variable count appears in the context as null.
		assertTrue(ts.contains("exportconstLightSwitch=Machine({id:'main',context:{count:null},initial:'Off',"), ts);
		assertTrue(ts.contains("Off:{type:'atomic',id:'Off',on:{flip:{target:'#On',cond:'powered',actions:['light','log']}},}"), ts);
		assertTrue(ts.contains(",{actions:{light:function(context:any,event:EventObject){//Addfunctionalityforlight},log:"), ts);
		// A guard stub returns false, while an action stub has no return.
		assertTrue(ts.contains("guards:{powered:function(context:any,event:EventObject){//Addfunctionalityforpoweredreturnfalse;}}});"), ts);
	}

	@Test
	public void operationsWrittenOnceInFirstUseOrder() {
		State a = state(region(chart.getRegions(), "main"), "A");
		OperationDefinitionImpl log = op("log");
		OperationDefinitionImpl beep = op("beep");
		OperationDefinitionImpl ready = op("ready");
		ReactionTrigger first = trigger(event("e1"));
		first.setGuard(guard(ref(ready)));
		transition(a, a, first, effect(log, beep));
		ReactionTrigger second = trigger(event("e2"));
		second.setGuard(guard(ref(ready)));
		// The second transition uses the same operations in the opposite order and the same guard.
		// The maps must still list log before beep, and ready only once.
		transition(a, a, second, effect(beep, log));
		String ts = generate();
		assertTrue(ts.contains("actions:{log:function(context:any,event:EventObject){//Addfunctionalityforlog},"
				+ "beep:function(context:any,event:EventObject){//Addfunctionalityforbeep}},"
				+ "guards:{ready:function(context:any,event:EventObject){//Addfunctionalityforreadyreturnfalse;}}});"), ts);
	}

	@Test
	public void oneTopRegionAgainstSeveral() {
		state(region(chart.getRegions(), "left side"), "A");
		// One top region gives no parallel machine; after a second region is added, the same chart
		// is generated again.
		assertFalse(generate().contains("type:'parallel'"));
		state(region(chart.getRegions(), "right"), "B");
		String ts = generate();
		// With two top regions the machine takes the chart's name as its id and becomes parallel.
		// Each region becomes a child with its own id and an empty context, and, having no initial
		// entry, gets initial ''.
		assertTrue(ts.contains("Machine({id:'LightSwitch',type:'parallel',context:{},states:{leftside:{id:'leftside',"), ts);
		assertTrue(ts.contains("},right:{id:'right',context:{},initial:'',states:{B:"), ts);
	}

	@Test
	public void compositeAndOrthogonalStates() {
		Region main = region(chart.getRegions(), "main");
		StateImpl composite = state(main, "Composite");
		state(region(composite.getRegions(), "inner"), "Child");
		StateImpl orthogonal = state(main, "Orthogonal");
		state(region(orthogonal.getRegions(), "r1"), "X");
		state(region(orthogonal.getRegions(), "r2"), "Y");
		String ts = generate();
		// One inner region makes a compound state whose states are the region's vertices; with no
		// initial entry it gets initial ''.
		assertTrue(ts.contains("Composite:{type:'compound',id:'Composite',on:{},initial:'',states:{Child:{type:'atomic',id:'Child',on:{},}}}"), ts);
		// Two inner regions make a parallel state whose children are the regions themselves.
		assertTrue(ts.contains("Orthogonal:{type:'parallel',id:'Orthogonal',on:{},states:{r1:{id:'r1',context:{},initial:'',states:{X:"), ts);
		assertTrue(ts.contains("},r2:{id:'r2',context:{},initial:'',states:{Y:"), ts);
	}

	@Test
	public void historyEntries() {
		Region main = region(chart.getRegions(), "main");
		transition(entry(main, EntryKind.INITIAL), state(main, "A"), null, null);
		entry(main, EntryKind.DEEP_HISTORY).setName("deep");
		entry(main, EntryKind.SHALLOW_HISTORY).setName("shallow");
		String ts = generate();
		// History entries become nodes of type history beside A, keeping their names as ids and
		// their kind as deep or shallow. The initial entry gives no node.
		assertTrue(ts.contains("initial:'A',states:{A:{type:'atomic',id:'A',on:{},},"
				+ "deep:{type:'history',id:'deep',history:'deep',},shallow:{type:'history',id:'shallow',history:'shallow',}}"), ts);
	}

	@Test
	public void historyEnteredFromOutside() {
		Region main = region(chart.getRegions(), "main");
		State standby = state(main, "Standby");
		StateImpl player = state(main, "Player");
		Region inner = region(player.getRegions(), "inner");
		transition(entry(inner, EntryKind.INITIAL), state(inner, "Playing"), null, null);
		EntryImpl memory = entry(inner, EntryKind.SHALLOW_HISTORY);
		memory.setName("memory");
		transition(standby, memory, trigger(event("power")), null);
		String ts = generate();
		// A transition into a history entry targets that entry's id, '#memory', even though the
		// entry lies inside Player.
		assertTrue(ts.contains("Standby:{type:'atomic',id:'Standby',on:{power:{target:'#memory'}},}"), ts);
		assertTrue(ts.contains("Player:{type:'compound',id:'Player',on:{},initial:'Playing',states:{Playing:"), ts);
		assertTrue(ts.contains("memory:{type:'history',id:'memory',history:'shallow',}"), ts);
	}

	@Test
	public void entryAndExitReactions() {
		StateImpl state = state(region(chart.getRegions(), "main"), "A");
		ScopeImpl scope = new ScopeImpl();
		state.getScopes().add(scope);
		reaction(scope, new EntryEventImpl(), effect(op("heat"), op("fan")));
		reaction(scope, new ExitEventImpl(), effect(op("cool")));
		// Local reactions on the entry and exit events become the entry and exit action lists, in
		// the order of their effects.
		assertTrue(generate().contains("A:{type:'atomic',id:'A',entry:['heat','fan'],exit:['cool'],on:{},}"));
	}

	@Test
	public void choices() {
		Region main = region(chart.getRegions(), "main");
		ChoiceImpl choice = new ChoiceImpl();
		choice.setName("Check");
		main.getVertices().add(choice);
		ReactionTrigger guarded = new ReactionTriggerImpl();
		guarded.setGuard(guard(ref(op("full"))));
		transition(choice, state(main, "Full"), guarded, null);
		State empty = state(main, "Empty");
		transition(choice, empty, new DefaultTriggerImpl(), effect(op("fill"), op("log")));
		ChoiceImpl fallback = new ChoiceImpl();
		fallback.setName("Fallback");
		main.getVertices().add(fallback);
		transition(fallback, empty, null, effect(op("log")));
		String ts = generate();
		// A choice with several outgoing transitions writes an array under the eventless key '',
		// with the guarded transition before the default and no type field.
		assertTrue(ts.contains("Check:{id:'Check',on:{'':[{target:'#Full',cond:'full'},{target:'#Empty',actions:['fill','log']}]}}"), ts);
		// A choice with a single outgoing transition writes one object instead of an array.
		assertTrue(ts.contains("Fallback:{id:'Fallback',on:{'':{target:'#Empty',actions:['log']}}}"), ts);
		assertTrue(ts.contains("guards:{full:"), ts);
	}

	@Test
	public void eventKinds() {
		Region main = region(chart.getRegions(), "main");
		State a = state(main, "A");
		State b = state(main, "B");
		// Each event of one trigger gets its own key with the same target.
		transition(a, b, trigger(event("e1"), event("e2")), null);
		// An always trigger is written under the eventless key ''.
		transition(a, b, trigger(new AlwaysEventImpl()), null);
		VariableDefinitionImpl count = new VariableDefinitionImpl();
		count.setName("count");
		LogicalRelationExpressionImpl greater = new LogicalRelationExpressionImpl();
		greater.setLeftOperand(ref(count));
		greater.setOperator(RelationalOperator.GREATER);
		IntLiteralImpl three = new IntLiteralImpl();
		three.setValue(3);
		PrimitiveValueExpressionImpl value = new PrimitiveValueExpressionImpl();
		value.setValue(three);
		greater.setRightOperand(value);
		ReactionTrigger noEvent = new ReactionTriggerImpl();
		noEvent.setGuard(guard(greater));
		// A trigger with only a guard is eventless too; its condition is the expression's text,
		// count>3 once flattened.
		transition(b, a, noEvent, null);
		ReactionTrigger emptyGuard = trigger(event("e3"));
		emptyGuard.setGuard(new GuardImpl());
		// A guard with no expression gives cond:'', because expressionGenerate turns a null
		// expression into empty text.
		transition(b, a, emptyGuard, null);
		String ts = generate();
		assertTrue(ts.contains("e1:{target:'#B'}"), ts);
		assertTrue(ts.contains("e2:{target:'#B'}"), ts);
		assertTrue(ts.contains("'':{target:'#B'}"), ts);
		assertTrue(ts.contains("'':{target:'#A',cond:'count>3'}"), ts);
		assertTrue(ts.contains("e3:{target:'#A',cond:''}"), ts);
	}

	@Test
	public void raisedEvents() {
		State a = state(region(chart.getRegions(), "main"), "A");
		EventDefinitionImpl done = new EventDefinitionImpl();
		done.setName("done");
		EventRaisingExpressionImpl raise = new EventRaisingExpressionImpl();
		raise.setEvent(ref(done));
		ReactionEffect effect = effect(op("log"));
		effect.getActions().add(raise);
		transition(a, a, trigger(event("go")), effect);
		// The raise action is written as its text, raise done, next to the operation names in the
		// same list.
		assertTrue(generate().contains("go:{target:'#A',actions:['log','raisedone']}"));
	}

	private String generate() {
		GeneratorEntry entry = new GeneratorEntryImpl();
		// Calls XStateGenerator directly for the text, with no file system; a new injector is made
		// on each call.
		return flat(Guice.createInjector(binder -> new XStateGeneratorModule().configure(entry, binder))
				.getInstance(XStateGenerator.class).generate(chart));
	}

	private static String flat(CharSequence text) {
		// Removes every run of whitespace, including inside quoted strings and comments.
		return text.toString().replaceAll("\\s+", "");
	}

	private static Region region(List<Region> regions, String name) {
		Region region = new RegionImpl();
		region.setName(name);
		regions.add(region);
		return region;
	}

	private static StateImpl state(Region region, String name) {
		StateImpl state = new StateImpl();
		state.setName(name);
		region.getVertices().add(state);
		return state;
	}

	private static EntryImpl entry(Region region, EntryKind kind) {
		EntryImpl entry = new EntryImpl();
		entry.setKind(kind);
		region.getVertices().add(entry);
		return entry;
	}

	/**
	 * The transition joins the source's outgoing list before its target is set.
	 */
	private static void transition(Vertex source, Vertex target, Trigger trigger, ReactionEffect effect) {
		Transition transition = new TransitionImpl();
		transition.setTrigger(trigger);
		transition.setEffect(effect);
		source.getOutgoingTransitions().add(transition);
		transition.setTarget(target);
	}

	/**
	 * A local reaction becomes a member of the given scope, triggered by the single event spec
	 * passed in.
	 */
	private static void reaction(ScopeImpl scope, EventSpec event, ReactionEffect effect) {
		LocalReactionImpl reaction = new LocalReactionImpl();
		reaction.setTrigger(trigger(event));
		reaction.setEffect(effect);
		scope.getMembers().add(reaction);
	}

	private EventSpec event(String name) {
		EventDefinitionImpl event = new EventDefinitionImpl();
		event.setName(name);
		iface.getMembers().add(event);
		RegularEventSpecImpl spec = new RegularEventSpecImpl();
		// The spec points at the definition through a reference, which XStateExpressions writes as
		// the event's plain name.
		spec.setEvent(ref(event));
		return spec;
	}

	private OperationDefinitionImpl op(String name) {
		OperationDefinitionImpl operation = new OperationDefinitionImpl();
		operation.setName(name);
		iface.getMembers().add(operation);
		return operation;
	}

	private static ElementReferenceExpressionImpl ref(EObject element) {
		ElementReferenceExpressionImpl reference = new ElementReferenceExpressionImpl();
		reference.setReference(element);
		return reference;
	}

	private static ReactionTrigger trigger(EventSpec... events) {
		ReactionTrigger trigger = new ReactionTriggerImpl();
		// List.of copies the varargs array and throws NullPointerException on a null event.
		trigger.getTriggers().addAll(List.of(events));
		return trigger;
	}

	private static GuardImpl guard(Expression expression) {
		GuardImpl guard = new GuardImpl();
		guard.setExpression(expression);
		return guard;
	}

	private ReactionEffect effect(OperationDefinitionImpl... operations) {
		ReactionEffect effect = new ReactionEffectImpl();
		for (OperationDefinitionImpl operation : operations) {
			// Each operation becomes a reference action in argument order, which fixes the order
			// of the generated actions list.
			effect.getActions().add(ref(operation));
		}
		return effect;
	}
}
