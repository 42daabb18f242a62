/*
 * Checks how the project resource manager finds nodes from a context. The corporate node is named
 * after the context's solution, and a fixed TeamCorporate name is used instead while new typing is
 * active. The project node is named by the part of a ctx:: role after the company, and it can also
 * be found by a V_Name given to the lookup.
 */
package com.lanvebex.pos.resource.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.plmsolution.SolutionServices;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceManager;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.interfaces.PosServicesTestBase;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

/** The corporate node of the context's solution and the node of the context's project. */
class PLMxPosProjectResourceManagerTest extends PosServicesTestBase {

	private final IPLMxPosProjectResourceManager pm = PLMxPosManagerAccess.getProjectResourceManager();

	@Test
	void corporateNodeOfTheContextsSolution() throws Exception {
		// Before a solution is set and its corporate node exists, the lookup is expected to throw.
		assertThrows(RuntimeException.class, () -> pm.getCorporateResourceNode(ctx));

		PLMCoreModelerSession s = open();
		rm.createProjectResourceMngt(s, "Sol" + u + "Corporate");
		rm.createProjectResourceMngt(s, "TeamCorporate");
		commit(s);
		// The solution is set on the context, so the next lookup is expected to find the node of
		// that name plus Corporate.
		SolutionServices.setSolution(ctx, "Sol" + u);
		assertEquals("Sol" + u + "Corporate", pm.getCorporateResourceNode(ctx).getNodeName());
		// The typing flag is static, so it is reset in finally to keep later tests from seeing it
		// on.
		IPLMDictionaryPublicFactory.setNewTypingActivated(true);
		try {
			assertEquals("TeamCorporate", pm.getCorporateResourceNode(ctx).getNodeName());
		} finally {
			IPLMDictionaryPublicFactory.setNewTypingActivated(false);
		}
	}

	@Test
	void nodeOfTheContextsProject() throws Exception {
		// The current project is manager state that outlives a test, so it is cleared before the
		// lookups.
		pm.setCurrentProjectForDiscipline(null);
		PLMCoreModelerSession s = open();
		rm.createProjectResourceMngt(s, "Prj" + u);
		// Other's V_Name becomes Named, so the second lookup finds it by that V_Name rather than
		// by its external id.
		rm.createProjectResourceMngt(s, "Other" + u).updateAttribute(s, "V_Name", "Named" + u);
		commit(s);
		// The role ends in Prj plus the suffix, so that project's node is expected from the first
		// lookup.
		Context c = new Context("user", "pw", "ctx::VPLMAdmin.Company.Prj" + u, "vplm");

		assertEquals("Prj" + u, pm.getResourceNodeForCurrentContext(c, null).getNodeName());
		assertEquals("Other" + u, pm.getResourceNodeForCurrentContext(c, "Named" + u).getNodeName());
		// a role that is no "ctx::" role names no project
		assertNull(pm.getResourceNodeForCurrentContext(new Context("user", "pw", "VPLMAdmin.Company.Prj" + u, "vplm"), null));
	}
}
