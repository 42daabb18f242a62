/*
 * Checks the lookups between proxies and administration objects in both directions. A person, an
 * organization, a project and a role are created, and one proxy of the matching kind is made for
 * each. Each lookup must return the object named by the proxy, and the reverse lookup must return
 * the proxy of that object's name. The null cases use extra names that are given no administration
 * object, no proxy or two proxies.
 */
package com.lanvebex.pos.resource.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.matrixone.apps.common.Organization;
import com.matrixone.apps.common.Person;
import com.matrixone.vplm.posmodel.VPLMProject;
import com.matrixone.vplm.posmodel.VPLMRole;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The person, organization, project and role of a proxy, and the proxy of each. */
class PLMxPosProxyServicesTest extends PosServicesTestBase {

	@Test
	void proxiesAndTheAdministrationObjectsOfTheirName() throws Exception {
		// The administration objects are created before any proxy; K and Q exist only for the null
		// cases at the end.
		Person.addPerson("P" + u, Map.of());
		Person.addPerson("Q" + u, Map.of());
		Organization.addOrganization("O" + u);
		VPLMProject.addProject("J" + u);
		VPLMProject.addProject("K" + u);
		VPLMRole.addRole("R" + u);
		PLMCoreModelerSession s = open();
		IPLMxPosProxy person = rm.createProxy(s, "P" + u, IPLMxPosProxy.Person);
		IPLMxPosProxy org = rm.createProxy(s, "O" + u, IPLMxPosProxy.Organization);
		IPLMxPosProxy project = rm.createProxy(s, "J" + u, IPLMxPosProxy.Project);
		IPLMxPosProxy role = rm.createProxy(s, "R" + u, IPLMxPosProxy.Role);
		// X has no administration object behind it, although its proxy is still created with kind
		// Person.
		IPLMxPosProxy unknown = rm.createProxy(s, "X" + u, IPLMxPosProxy.Person);
		// Two proxies share Q's name, so the lookup from that person is expected to return null
		// rather than pick one of them.
		rm.createProxy(s, "Q" + u, IPLMxPosProxy.Person);
		rm.createProxy(s, "Q" + u, IPLMxPosProxy.Person);
		commit(s);

		Person p = PLMxPosProxyServices.getPersonFromProxy(ctx, person);
		Organization o = PLMxPosProxyServices.getOrganizationFromProxy(ctx, org);
		VPLMProject j = PLMxPosProxyServices.getProjectFromProxy(ctx, project);
		VPLMRole r = PLMxPosProxyServices.getRoleFromProxy(ctx, role);
		// Each returned object is checked by the name it reads through the context.
		assertEquals("P" + u, p.getName(ctx));
		assertEquals("O" + u, o.getName(ctx));
		assertEquals("J" + u, j.getName(ctx));
		assertEquals("R" + u, r.getName(ctx));
		// The reverse lookups are compared by PLM identifier, not by object identity.
		assertEquals(person.getPLMIdentifier(), PLMxPosProxyServices.getProxyFromPerson(ctx, p).getPLMIdentifier());
		assertEquals(org.getPLMIdentifier(), PLMxPosProxyServices.getProxyFromOrganization(ctx, o).getPLMIdentifier());
		assertEquals(project.getPLMIdentifier(), PLMxPosProxyServices.getProxyFromProject(ctx, j).getPLMIdentifier());
		assertEquals(role.getPLMIdentifier(), PLMxPosProxyServices.getProxyFromRole(ctx, r).getPLMIdentifier());

		// a proxy whose name the administration does not know, a project without proxy, a person with two
		assertNull(PLMxPosProxyServices.getPersonFromProxy(ctx, unknown));
		// The same unknown proxy is passed for all four kinds, so each lookup is expected to
		// return null whatever kind the proxy declares.
		assertNull(PLMxPosProxyServices.getOrganizationFromProxy(ctx, unknown));
		assertNull(PLMxPosProxyServices.getProjectFromProxy(ctx, unknown));
		assertNull(PLMxPosProxyServices.getRoleFromProxy(ctx, unknown));
		// K's VPLMProject is built from its name here and has no proxy.
		assertNull(PLMxPosProxyServices.getProxyFromProject(ctx, new VPLMProject("K" + u)));
		assertNull(PLMxPosProxyServices.getProxyFromPerson(ctx, Person.getPerson(ctx, "Q" + u)));
	}
}
