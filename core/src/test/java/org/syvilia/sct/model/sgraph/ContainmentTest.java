/*
 * Builds a small statechart by hand and checks what containment and the paired references provide.
 * Sources and incoming transitions are filled from one side, eContents and eAllContents come back
 * in a fixed order, and type-filtered searches find the expected objects. The typed lists read
 * from scopes and states are checked against the stored members, including that additions through
 * them are refused.
 */
package org.syvilia.sct.model.sgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.junit.jupiter.api.Test;
import org.syvilia.sct.model.sgraph.impl.EntryImpl;
import org.syvilia.sct.model.sgraph.impl.RegionImpl;
import org.syvilia.sct.model.sgraph.impl.StateImpl;
import org.syvilia.sct.model.sgraph.impl.StatechartImpl;
import org.syvilia.sct.model.sgraph.impl.TransitionImpl;
import org.syvilia.sct.model.stext.stext.LocalReaction;
import org.syvilia.sct.model.stext.stext.impl.EventDefinitionImpl;
import org.syvilia.sct.model.stext.stext.impl.GuardImpl;
import org.syvilia.sct.model.stext.stext.impl.InterfaceScopeImpl;
import org.syvilia.sct.model.stext.stext.impl.LocalReactionImpl;
import org.syvilia.sct.model.stext.stext.impl.ReactionTriggerImpl;
import org.syvilia.sct.model.stext.stext.impl.VariableDefinitionImpl;

/** A chart: interface { in event e; var x }, region with entry -> A, A with a local reaction. */
public class ContainmentTest {
	@Test
	public void containersAndContents() {
		StatechartImpl chart = new StatechartImpl();
		InterfaceScopeImpl scope = new InterfaceScopeImpl();
		EventDefinitionImpl e = new EventDefinitionImpl();
		VariableDefinitionImpl x = new VariableDefinitionImpl();
		scope.getMembers().add(e);
		scope.getMembers().add(x);
		chart.getScopes().add(scope);
		RegionImpl region = new RegionImpl();
		chart.getRegions().add(region);
		EntryImpl entry = new EntryImpl();
		StateImpl a = new StateImpl();
		region.getVertices().add(entry);
		region.getVertices().add(a);
		TransitionImpl t = new TransitionImpl();
		ReactionTriggerImpl trigger = new ReactionTriggerImpl();
		GuardImpl guard = new GuardImpl();
		trigger.setGuard(guard);
		t.setTrigger(trigger);
		// Only the entry's outgoing list and setTarget are set; the transition's source and a's
		// incoming list are filled in from these.
		entry.getOutgoingTransitions().add(t);
		t.setTarget(a);
		InterfaceScopeImpl local = new InterfaceScopeImpl();
		LocalReactionImpl reaction = new LocalReactionImpl();
		local.getMembers().add(reaction);
		a.getScopes().add(local);

		// The guard lives in the trigger, which lives in t.
		assertSame(t, guard.eContainer().eContainer());
		assertSame(entry, t.getSource());
		assertEquals(List.of(t), a.getIncomingTransitions());
		assertSame(chart, EcoreUtil2.getRootContainer(reaction));
		assertSame(a, EcoreUtil2.getContainerOfType(reaction, State.class));
		// The region comes before the scope although the scope was added first, so content order
		// is not insertion order.
		assertEquals(List.of(region, scope), chart.eContents());
		// Each object comes before its contents, and t follows entry because entry's outgoing list
		// holds it.
		assertEquals(List.of(region, entry, t, trigger, guard, a, local, reaction, scope, e, x),
				IteratorExtensions.toList(chart.eAllContents()));
		assertEquals(List.of(x), EcoreUtil2.eAllOfType(chart, VariableDefinitionImpl.class));
		// getAllContents over a's scopes includes each scope itself, not only what the scope
		// holds.
		assertEquals(List.of(local, reaction), IteratorExtensions.toList(EcoreUtil2.getAllContents(a.getScopes())));

		// The lists read under other names are views of the one stored list.
		assertEquals(List.of(e), scope.getEvents());
		assertEquals(List.of(x), scope.getVariables());
		assertEquals(List.of(e, x), scope.getDeclarations());
		assertEquals(List.of(reaction), local.getReactions());
		assertSame(reaction, a.getLocalReactions().get(0));
		// The state's local reaction list refuses additions; reactions enter through a scope's
		// members instead.
		assertThrows(UnsupportedOperationException.class, () -> a.getLocalReactions().add((LocalReaction) reaction));
	}
}
