/*
 * Exercises deliverables attached to resources through typed deliverable connections, navigating
 * both ways: resource to connection to deliverable, and deliverable back to its resources and
 * connections. Adds and removes return 0 on success and -1 when nothing changes. A lookup with no
 * match returns null rather than an empty array. The second test also checks content round trips
 * through check-in and check-out, and that both fail once the deliverable is gone.
 */
package com.lanvebex.pos.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.pos.resource.interfaces.IPLMxPosApplication;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDlvConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosService;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The deliverables of a resource, deliverable connections, a deliverable's own calls. */
class DeliverableTest extends PosTestBase {

	private static final String CAT = IPLMxPosDeliverable.CATSettings, PRM = IPLMxPosDeliverable.PRM;

	@Test
	void resourceKeepsDeliverablesByType() throws Exception {
		String n = u("Dl");
		IPLMxPosSettings r = mgr.createSettings(s, n, IPLMxPosSettings.Admin);
		IPLMxPosDeliverable d1 = deliverable(n + "1", CAT, "a"), d2 = deliverable(n + "2", PRM, "b");
		assertEquals(0, r.addDeliverables(s, CAT, ds(d1)));
		assertEquals(0, r.addDeliverables(s, PRM, ds(d2)));
		assertEquals(-1, r.addDeliverables(s, CAT, ds(d1))); // already there
		assertEquals(List.of(n + "1"), names(r.getDeliverables(s, CAT)));
		assertEquals(List.of(n + "2"), names(r.getDeliverables(s, PRM)));
		assertNull(r.getDeliverables(s, "Other"));
		// A null filter counts every connection of r, here the CAT one and the PRM one.
		assertEquals(2, r.getDeliverableConnections(s, null).length);

		IPLMxPosDlvConnection c = r.getDeliverableConnections(s, filter(null, "V_dlv_type", PRM))[0];
		assertEquals(r.getPLMIdentifier(), c.getResource(s).getPLMIdentifier());
		assertEquals(List.of(n + "2"), names(c.getDeliverables(s, null)));
		assertEquals(0, c.addDeliverable(s, d1.getPLMIdentifier()));
		// Reads the connection again from r, so the duplicate add below is judged against stored
		// state rather than the object that made the first add.
		c = r.getDeliverableConnections(s, filter(null, "V_dlv_type", PRM))[0];
		assertEquals(-1, c.addDeliverable(s, d1.getPLMIdentifier()));
		assertEquals(Set.of(n + "1", n + "2"), nameSet(c.getDeliverables(s, null)));
		assertEquals(List.of(n), names(d1.getResources(s, null))); // held by two connections of r: r comes back once
		// Filtering on V_dlv_type PRM keeps d2 but drops d1, even though the PRM connection holds
		// d1; the filter tests each deliverable's own type, not the connection's.
		assertEquals(List.of(n + "2"), names(c.getDeliverables(s, filter(null, "V_dlv_type", PRM))));
		assertEquals(0, c.removeDeliverables(s, ds(d2)));
		// r.getDeliverables(s, PRM) still returns d1, a CAT deliverable, because it reads whatever
		// the PRM connection holds.
		assertEquals(List.of(n + "1"), names(r.getDeliverables(s, PRM)));

		assertEquals(0, r.removeDeliverables(s, CAT, ds(d1)));
		// Emptying the CAT connection makes the lookup return null, but the connection itself
		// stays, which is why three connections are counted once X is added.
		assertNull(r.getDeliverables(s, CAT));
		assertEquals(-1, r.removeDeliverables(s, "Other", ds(d1)));

		IPLMxPosDlvConnection x = r.createDeliverableConnection(s, attrs("PLM_ExternalID", n + "x", "V_dlv_type", "X"));
		assertEquals(0, x.addDeliverables(s, ds(d2)));
		assertEquals(List.of(n + "2"), names(r.getDeliverables(s, "X")));
		assertEquals(3, r.getDeliverableConnections(s, null).length);
		assertEquals(0, r.deleteDeliverableConnection(s, x));
		assertNull(r.getDeliverables(s, "X"));
		assertEquals(2, r.getDeliverableConnections(s, null).length);
	}

	@Test
	void deliverableKnowsItsResourcesAndStream() throws Exception {
		String n = u("Dv");
		IPLMxPosDeliverable d = deliverable(n, CAT, "v1");
		assertNull(d.getResources(s, null));
		IPLMxPosApplication a = mgr.createApplication(s, n + "a");
		IPLMxPosService v = mgr.createService(s, n + "v");
		a.addDeliverables(s, CAT, ds(d));
		v.addDeliverables(s, PRM, ds(d));
		assertEquals(Set.of(n + "a", n + "v"), nameSet(d.getResources(s, null)));
		assertEquals(List.of(n + "v"), names(d.getResources(s, filter(IPLMxPosService.PLMType))));
		assertEquals(2, d.getDeliverableConnections(s, null).length);
		// Connection names follow resource name + "_CNX_" + deliverable type, e.g. n + "v_CNX_PRM"
		// for the service.
		assertEquals(List.of(n + "v_CNX_" + PRM), names(d.getDeliverableConnections(s, filter(null, "V_dlv_type", PRM))));
		// deleting a resource drops its connections
		assertEquals(0, mgr.deleteService(s, v));
		assertEquals(List.of(n + "a_CNX_" + CAT), names(d.getDeliverableConnections(s, null)));

		// "v1" is the text written to the temporary file when the deliverable was made.
		assertEquals("v1", checkOut(d));
		// a stream whose available() is short of its length is read whole
		d.CheckIn(s, new SequenceInputStream(new ByteArrayInputStream("feed=".getBytes()), new ByteArrayInputStream("0.4mm".getBytes())));
		assertEquals("feed=0.4mm", checkOut(d));
		// once the deliverable is deleted, check-in and check-out fail instead of passing for done
		assertEquals(0, mgr.deleteDeliverable(s, d));
		assertThrows(RuntimeException.class, () -> d.CheckIn(s, new ByteArrayInputStream("v2".getBytes())));
		assertThrows(RuntimeException.class, () -> checkOut(d));
	}
}
