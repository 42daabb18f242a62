/*
 * Checks resource nodes over a project tree: their type, children and parent, the binding of
 * resource sets, and the searches that find nodes by a bound set. A discipline placed under two
 * projects takes its parent, and its bindings, from the manager's current project. That choice is
 * shared state, and an AfterEach clears it so that no test sees another test's choice. The last
 * test checks that binding and unbinding throw when no context is given.
 */
package com.lanvebex.pos.resource.managers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.pos.resource.interfaces.IPLMxPosDiscipline;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceMngt;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceNode;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.interfaces.PosServicesTestBase;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PLMxPosResourceNodeTest extends PosServicesTestBase {

	private final IPLMxPosProjectResourceManager pm = PLMxPosManagerAccess.getProjectResourceManager();

	@AfterEach
	void noCurrentProject() {
		pm.setCurrentProjectForDiscipline(null);
	}

	private static String[] names(IPLMxPosResourceNode[] nodes) {
		// Names are sorted so that the array checks do not depend on the order in which nodes come
		// back.
		return sorted(Arrays.stream(nodes).map(IPLMxPosResourceNode::getNodeName).toArray(String[]::new));
	}

	@Test
	void nodesOfAProjectTreeAndTheResourceSetsBoundToThem() throws Exception {
		PLMCoreModelerSession s = open();
		IPLMxPosProjectResourceMngt ext = rm.createProjectResourceMngt(s, "Ext" + u);
		IPLMxPosProjectResourceMngt prj = rm.createProjectResourceMngt(s, "Prj" + u);
		// Ext becomes Prj's parent and so the root of this tree.
		ext.addChildren(s, new IPLMxPosResource[] {prj}, new int[] {1});
		// The application is a child of Prj, yet the child-node check later lists only the
		// discipline.
		prj.addChildren(s, new IPLMxPosResource[] {rm.createApplication(s, "App" + u)}, new int[] {1});
		String set = deliverable(s, "Set", "PRM").getPLMIdentifier();
		commit(s);
		((IPLMxPosDiscipline) prj).createSubDiscipline(ctx, "Disc" + u, "Discipline " + u);

		IPLMxPosResourceNode node = pm.getResourceNodeByName(ctx, "Prj" + u);
		IPLMxPosResourceNode disc = pm.getResourceNodeByName(ctx, "Disc" + u);
		assertEquals("Project", node.getNodeType());
		assertEquals("Discipline", disc.getNodeType());
		assertArrayEquals(new String[] {"Disc" + u}, names(node.getChildNodes(ctx)));
		assertEquals("Ext" + u, node.getParentNode(ctx).getNodeName());
		assertEquals("Prj" + u, disc.getParentNode(ctx).getNodeName());
		// Ext has no parent, so the walk upward ends in null at the root.
		assertNull(node.getParentNode(ctx).getParentNode(ctx));

		node.bindResourceSet(ctx, set);
		// With the set bound at both Prj and Disc, both nodes are found by it, while the root
		// search gives only Ext because both sit under it.
		disc.bindResourceSet(ctx, set);
		assertArrayEquals(new String[] {set}, node.getBoundResourceSets(ctx));
		assertArrayEquals(new String[] {"Disc" + u, "Prj" + u}, names(pm.getResourceNodesByResourceSet(ctx, set)));
		assertArrayEquals(new String[] {"Ext" + u}, names(pm.getRootResourceNodes(ctx, set)));
	}

	@Test
	void aDisciplineOfTwoProjectsFollowsTheCurrentProject() throws Exception {
		IPLMxPosDiscipline d = rm.createDiscipline(ctx, "D" + u, "Discipline " + u);
		PLMCoreModelerSession s = open();
		// The same discipline is added under two projects, so its parent depends on the current
		// project.
		rm.createProjectResourceMngt(s, "A" + u).addChildren(s, new IPLMxPosResource[] {d}, new int[] {1});
		rm.createProjectResourceMngt(s, "B" + u).addChildren(s, new IPLMxPosResource[] {d}, new int[] {1});
		String set = deliverable(s, "Set", "PRM").getPLMIdentifier();
		commit(s);
		IPLMxPosResourceNode node = pm.getResourceNodeByName(ctx, "D" + u);

		// the project of the context's role, "Project", is neither parent
		assertNull(node.getParentNode(ctx));
		// Choosing B makes B the parent and sends the binding below to B.
		pm.setCurrentProjectForDiscipline("B" + u);
		assertEquals("B" + u, node.getParentNode(ctx).getNodeName());
		node.bindResourceSet(ctx, set);
		assertArrayEquals(new String[] {set}, node.getBoundResourceSets(ctx));
		// B has no parent, so B is itself the root for the bound set.
		assertArrayEquals(new String[] {"B" + u}, names(pm.getRootResourceNodes(ctx, set)));

		// the binding is the one of project B
		pm.setCurrentProjectForDiscipline("A" + u);
		assertEquals("A" + u, node.getParentNode(ctx).getNodeName());
		// With A current, the node has no bound set and the result is null rather than an empty
		// array.
		assertNull(node.getBoundResourceSets(ctx));
		// Unbinding while A is current leaves B's binding in place, so the node is still found by
		// the set.
		node.unbindResourceSet(ctx, set);
		assertArrayEquals(new String[] {"D" + u}, names(pm.getResourceNodesByResourceSet(ctx, set)));

		pm.setCurrentProjectForDiscipline("B" + u);
		node.unbindResourceSet(ctx, set);
		assertNull(node.getBoundResourceSets(ctx));
		// Once the last binding is gone, the root search also gives null.
		assertNull(pm.getRootResourceNodes(ctx, set));
	}

	@Test
	void aBindingOrUnbindingThatFailsIsReported() throws Exception {
		PLMCoreModelerSession s = open();
		rm.createProjectResourceMngt(s, "F" + u);
		String set = deliverable(s, "Set", "PRM").getPLMIdentifier();
		commit(s);
		IPLMxPosResourceNode node = pm.getResourceNodeByName(ctx, "F" + u);

		// no context to open a session with: neither the binding nor the unbinding is done
		assertThrows(RuntimeException.class, () -> node.bindResourceSet(null, set));
		// Each call is expected to throw rather than return without doing anything.
		assertThrows(RuntimeException.class, () -> node.unbindResourceSet(null, set));
	}
}
