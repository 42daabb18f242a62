/*
 * Checks the read services over resources and their deliverables. The first test builds a settings
 * environment, user settings and a project resource node, each holding a deliverable of a chosen
 * type, and gives the node two children. It then reads each kind back as rows mapping PLMID to
 * owner name, reads a deliverable's content, and walks from a deliverable back to its owner. The
 * second test hangs three connections on one discipline and checks which ones the owner pattern,
 * the discipline name and the deliverable type let through.
 */
package com.lanvebex.pos.resource.interfaces;

import static com.lanvebex.pos.resource.interfaces.PLMxPosResourceServices.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.matrixone.apps.domain.util.MapList;

import java.util.Map;

import org.junit.jupiter.api.Test;

class PLMxPosResourceServicesTest extends PosServicesTestBase {

	/** The rows hold exactly that deliverable, owned by that owner. */
	private static void assertOwned(MapList rows, IPLMxPosDeliverable d, String owner) {
		// column keys a TreeMap by PLMID, so the comparison with a one-entry map checks that the
		// rows hold no other deliverable id and that this id maps to that owner.
		assertEquals(Map.of(d.getPLMIdentifier(), owner), column(rows, "PLMID", "OwnerName"));
	}

	@Test
	void servicesReadWhatResourcesHold() throws Exception {
		PLMCoreModelerSession s = open();
		// Each deliverable is made from a temporary file holding CONTENT and is named with the
		// suffix u.
		IPLMxPosDeliverable ref = deliverable(s, "Ref", "CATSettings"), usr = deliverable(s, "Usr", "CATSettings");
		IPLMxPosDeliverable set = deliverable(s, "Set", "PRM"), tbl = deliverable(s, "Tbl", "PnOPickListDS");
		// In each addDeliverables call here the type key matches the type the deliverable was made
		// with.
		rm.createSettingsEnvironment(s, "Env" + u).addDeliverables(s, "CATSettings", new IPLMxPosDeliverable[] {ref});
		rm.createSettings(s, "alice/P" + u, "UserSettings").addDeliverables(s, "CATSettings", new IPLMxPosDeliverable[] {usr});
		IPLMxPosProjectResourceMngt prm = rm.createProjectResourceMngt(s, "P" + u);
		prm.addDeliverables(s, "PRM", new IPLMxPosDeliverable[] {set});
		prm.addDeliverables(s, "PnOPickListDS", new IPLMxPosDeliverable[] {tbl});
		// The application and the sub node are both children of P; getApplications is later
		// expected to list only the application.
		prm.addChildren(s, new IPLMxPosResource[] {rm.createApplication(s, "App" + u), rm.createProjectResourceMngt(s, "Sub" + u)}, new int[] {1, 2});
		commit(s);

		assertOwned(getReferenceSettings(ctx, "Env" + u), ref, "Env" + u);
		// User settings are looked up by owner and project separately, but the owner name reported
		// is the joined owner/project.
		assertOwned(getUserSettings(ctx, "alice", "P" + u), usr, "alice/P" + u);
		// Both deliverables belong to P, yet each getter is expected to return only the
		// deliverable of its own type.
		assertOwned(getProjectResourceMngts(ctx, "P" + u), set, "P" + u);
		assertOwned(getResourceTables(ctx, "P" + u), tbl, "P" + u);
		assertEquals(Map.of("App" + u, "P" + u), column(getApplications(ctx, "P" + u), "PLM_ExternalID", "OwnerName"));
		// The stream is expected to yield the bytes written by deliverable(), fetched with the
		// deliverable's type.
		assertEquals(CONTENT, new String(getResourceAsStream(ctx, tbl.getPLMIdentifier(), "PnOPickListDS").readAllBytes()));

		IPLMxPosResource[] owners = getResourcesFromDeliverableId(ctx, tbl.getPLMIdentifier());
		assertEquals(1, owners.length);
		assertEquals(prm.getPLMIdentifier(), owners[0].getPLMIdentifier());
		// The deliverable form of an owner keeps the owner's PLM identifier.
		assertEquals(prm.getPLMIdentifier(), getResourcesAsDeliverables(owners)[0].getPLMIdentifier());
		// An owner with no settings is expected to give an empty list rather than null.
		assertTrue(getUserSettings(ctx, "bob", "P" + u).isEmpty());
	}

	@Test
	void disciplineResourcesMatchTheOwnerPattern() throws Exception {
		IPLMxPosDiscipline d = rm.createDiscipline(ctx, "D" + u, "Discipline " + u);
		PLMCoreModelerSession s = open();
		IPLMxPosDeliverable a = deliverable(s, "A", "PRM"), b = deliverable(s, "B", "PRM");
		connect(s, d, "alice" + u + "_CNX_PRM", "PRM", a);
		connect(s, d, "bob" + u + "_CNX_PRM", "PRM", b);
		// This third connection is of type XML, and no lookup below returns it, so only PRM
		// connections count.
		connect(s, d, "carol" + u + "_CNX_PRM", "XML", deliverable(s, "C", "XML"));
		commit(s);

		Map<Object, Object> both = Map.of(a.getPLMIdentifier(), "alice" + u, b.getPLMIdentifier(), "bob" + u);
		assertEquals(both, column(getDisciplineResources(ctx, "*", "D" + u), "PLMID", "OwnerName"));
		// A star followed by the suffix still matches both owners, so the star stands for any
		// prefix.
		assertEquals(both, column(getDisciplineResources(ctx, "*" + u, "D" + u), "PLMID", "OwnerName"));
		assertEquals(Map.of(a.getPLMIdentifier(), "alice" + u), column(getDisciplineResources(ctx, "a*", "D" + u), "PLMID", "OwnerName"));
		// An exact name matches only its own owner, and a name without the suffix matches nothing,
		// so the pattern must cover the whole owner name.
		assertEquals(Map.of(b.getPLMIdentifier(), "bob" + u), column(getDisciplineResources(ctx, "bob" + u, "D" + u), "PLMID", "OwnerName"));
		assertTrue(getDisciplineResources(ctx, "bob", "D" + u).isEmpty());
		// An unknown discipline gives an empty list, while an empty pattern gives null.
		assertTrue(getDisciplineResources(ctx, "*", "None" + u).isEmpty());
		assertNull(getDisciplineResources(ctx, "", "D" + u));
		// The owner of a deliverable held through a connection is the discipline itself.
		assertEquals("D" + u, getResourcesFromDeliverableId(ctx, b.getPLMIdentifier())[0].getAttributes().get("V_Name"));
	}
}
