/*
 * Exercises a proxy's resource connections, each holding resources under one category such as
 * "Application" or "Service". Reads go from proxy to resources, from resource back to proxies and
 * proxy connections, and from connection to proxy. Add and remove calls return 0 or -1, and empty
 * lookups return null. The test ends by checking that deleting a resource or the proxy removes the
 * connections that depended on it.
 */
package com.lanvebex.pos.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.pos.resource.interfaces.IPLMxPosApplication;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosRscConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosService;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Proxies, their resource connections, and a resource's proxies. */
class ProxyTest extends PosTestBase {

	private static final String APP = "Application", SRV = "Service";

	@Test
	void proxyLinksResourcesByCategory() {
		String n = u("Px");
		IPLMxPosProxy p = mgr.createProxy(s, n, IPLMxPosProxy.Project);
		IPLMxPosApplication a = mgr.createApplication(s, n + "a"), b = mgr.createApplication(s, n + "b");
		IPLMxPosService v = mgr.createService(s, n + "v");
		assertEquals(0, p.addResources(s, APP, rs(a, b)));
		assertEquals(0, p.addResources(s, SRV, rs(v)));
		assertEquals(-1, p.addResources(s, APP, rs(a))); // already linked
		assertEquals(Set.of(n + "a", n + "b"), nameSet(p.getResources(s, APP)));
		assertEquals(List.of(n + "v"), names(p.getResources(s, SRV)));
		// A category with no connection yields null, not an empty array.
		assertNull(p.getResources(s, "Settings"));

		assertEquals(List.of(n), names(a.getProxies(s, IPLMxPosProxy.Project)));
		assertNull(a.getProxies(s, IPLMxPosProxy.Person));
		// Connection names follow proxy name + "_CNX_" + category, e.g. n + "_CNX_Application".
		assertEquals(List.of(n + "_CNX_" + APP), names(a.getProxyConnections(s, null)));
		assertNull(a.getProxyConnections(s, filter(null, "V_rsc_type", SRV)));

		IPLMxPosRscConnection c = p.getResourceConnections(s, filter(null, "V_rsc_type", APP))[0];
		assertEquals(p.getPLMIdentifier(), c.getProxy(s).getPLMIdentifier());
		assertEquals(List.of(n + "b"), names(c.getResources(s, filter(null, "PLM_ExternalID", n + "b"))));
		assertNull(c.getResources(s, filter(IPLMxPosService.PLMType)));

		// After a is removed, the lookup through a no longer finds the proxy, so removal clears
		// both directions.
		assertEquals(0, p.removeResources(s, APP, rs(a)));
		assertEquals(List.of(n + "b"), names(p.getResources(s, APP)));
		assertNull(a.getProxies(s, IPLMxPosProxy.Project));
		// The second removal of a and the removal under a category with no connection both return
		// -1.
		assertEquals(-1, p.removeResources(s, APP, rs(a)));
		assertEquals(-1, p.removeResources(s, "Settings", rs(b)));

		IPLMxPosRscConnection x = p.createResourceConnection(s, attrs("PLM_ExternalID", n + "x", "V_rsc_type", "Context"));
		assertEquals(0, x.addResources(s, rs(a)));
		// Re-reads x through the proxy before listing its resources, so the list reflects stored
		// state.
		x = p.getResourceConnections(s, filter(null, "V_rsc_type", "Context"))[0];
		assertEquals(List.of(n + "a"), names(x.getResources(s, null)));
		assertEquals(0, x.removeResources(s, rs(a)));
		// The Context connection, now empty, still exists: getResources returns null, yet three
		// connections are counted below.
		assertNull(p.getResources(s, "Context"));
		assertEquals(0, x.addResources(s, rs(b))); // b linked under two categories: its proxy comes back once
		assertEquals(List.of(n), names(b.getProxies(s, IPLMxPosProxy.Project)));
		assertEquals(3, p.getResourceConnections(s, null).length);
		assertEquals(0, p.deleteResourceConnection(s, x));
		assertEquals(2, p.getResourceConnections(s, null).length);

		// deleting a resource drops its proxy connections, deleting the proxy drops the rest
		assertEquals(0, mgr.deleteService(s, v));
		// The Service connection held only v and disappears with it, leaving just the Application
		// one.
		assertEquals(List.of(n + "_CNX_" + APP), names(p.getResourceConnections(s, null)));
		assertEquals(0, mgr.deleteProxy(s, p));
		assertNull(b.getProxies(s, IPLMxPosProxy.Project));
		assertNull(b.getProxyConnections(s, null));
	}
}
