/*
 * Exercises the project environment services against a live database. The first test creates an
 * environment under a parent, then renames and deletes it, and checks the name under both the
 * project resource type and the settings environment type. The second test builds a discipline, a
 * resource set, a deliverable connection and user settings around a project. It then checks that a
 * rename reaches the settings name, the bound resource set and the connection's owner name, and
 * that a delete removes the connection. Names carry the random suffix u so that runs do not clash.
 */
package com.lanvebex.pos.resource.interfaces;

import static com.lanvebex.pos.resource.interfaces.PLMxPosSettingsServices.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PLMxPosProjectEnvironmentTest extends PosServicesTestBase {

	/** The external id of the one parent of that resource. */
	private Object parentOf(String type, String id) throws Exception {
		// A session is opened only for getParents and closed right after; the helper fails unless
		// the parents map has exactly one key, then takes the first entity of that key's vector.
		PLMCoreModelerSession s = open();
		Hashtable parents = find(type, id).getParents(s, null);
		s.closeSession(true);
		assertEquals(1, parents.size());
		return ((IPLMxPosEntity) ((Vector) parents.values().iterator().next()).get(0)).getAttributes().get("PLM_ExternalID");
	}

	@Test
	void projectEnvironmentIsCreatedRenamedAndDeleted() throws Exception {
		createProjectEnvironment(ctx, "P" + u, "E" + u);
		assertEquals("E" + u, parentOf(PRM, "P" + u));
		// The same environment name is expected as two objects, one of each type, and E is the
		// parent of both.
		assertEquals("E" + u, parentOf(ENV, "P" + u));

		renameProjectEnvironment(ctx, "P" + u, "Q" + u);
		// After the rename the old name is expected under neither type.
		assertNull(find(PRM, "P" + u));
		assertNull(find(ENV, "P" + u));
		assertEquals("E" + u, parentOf(PRM, "Q" + u));
		assertEquals("E" + u, parentOf(ENV, "Q" + u));

		deleteProjectEnvironment(ctx, "Q" + u);
		assertNull(find(PRM, "Q" + u));
		assertNull(find(ENV, "Q" + u));
		// Deleting Q is expected to leave its parent E in place.
		assertNotNull(find(PRM, "E" + u));
	}

	@Test
	void environmentsMoveAndRenamesReachConnectionsAndSettings() throws Exception {
		createProjectEnvironment(ctx, "P" + u, "E" + u);
		// Creating P again with parent F is expected to move it, since parentOf still finds
		// exactly one parent, now F.
		createProjectEnvironment(ctx, "P" + u, "F" + u);
		assertEquals("F" + u, parentOf(PRM, "P" + u));
		assertEquals("F" + u, parentOf(ENV, "P" + u));

		// a discipline of P bound for P, a resource set of P, settings of a user of P
		IPLMxPosDiscipline d = rm.createDiscipline(ctx, "D" + u, "Discipline " + u);
		PLMCoreModelerSession s = open();
		IPLMxPosResource p = find(PRM, "P" + u);
		IPLMxPosDeliverable set = deliverable(s, "Set", "PRM");
		p.addChildren(s, new IPLMxPosResource[] {d}, new int[] {1});
		p.addDeliverables(s, "PRM", new IPLMxPosDeliverable[] {set});
		// The owner name reported for a connection is the part before _CNX_, as the resource
		// services test shows; the check after the rename expects that owner to become Q.
		connect(s, d, "P" + u + "_CNX_PRM", "PRM", set);
		// User settings are named owner/project, so this one is expected to follow P when it is
		// renamed.
		rm.createSettings(s, "alice/P" + u, "UserSettings");
		commit(s);

		// The rename runs after the commit, so it sees the discipline, set, connection and
		// settings in the database.
		renameProjectEnvironment(ctx, "P" + u, "Q" + u);
		assertNull(find(SETTINGS, "alice/P" + u));
		assertNotNull(find(SETTINGS, "alice/Q" + u));
		assertArrayEquals(new String[] {set.getPLMIdentifier()},
				PLMxPosManagerAccess.getProjectResourceManager().getResourceNodeByName(ctx, "Q" + u).getBoundResourceSets(ctx));
		assertEquals(Map.of(set.getPLMIdentifier(), "Q" + u),
				column(PLMxPosResourceServices.getDisciplineResources(ctx, "*", "D" + u), "PLMID", "OwnerName"));

		deleteProjectEnvironment(ctx, "Q" + u);
		// After the delete, no connection of the discipline matches any owner, so the list is
		// empty rather than null.
		assertTrue(PLMxPosResourceServices.getDisciplineResources(ctx, "*", "D" + u).isEmpty());
	}
}
