/*
 * Checks the user settings repository services and the project and person proxy services. eval
 * reads one selectable of a settings object through an MQL command, and proxies searches proxies
 * by external id. The first test creates repositories for a person with one assigned and one
 * unassigned project, then checks which one deletion removes. The second test creates proxies and
 * checks that deleting a person proxy removes the user settings linked to it.
 */
package com.lanvebex.pos.resource.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.matrixone.apps.common.Person;
import com.matrixone.vplm.posmodel.VPLMAdminUtil;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** User settings repositories, and the project and person proxies (the build sets ADL_ODT_TMP). */
class PLMxPosSettingsServicesTest extends PosServicesTestBase {

	private String eval(String selectable, String settings) throws Exception {
		// The arguments fill $1 to $4 as the selectable, the type, the name and a revision of ---;
		// the output ends in a newline, which the expected values include.
		return VPLMAdminUtil.mqlCommand(ctx, "eval expression $1 on businessobject $2 $3 $4",
				new String[] {selectable, "PLMPosSettingsRef", settings, "---"});
	}

	private IPLMxPosEntity[] proxies(String name) {
		PLMxPosFilter f = new PLMxPosFilter();
		f.setPLMType(IPLMxPosProxy.PLMType);
		f.setAttributeValue("PLM_ExternalID", name);
		return rm.search(ctx, f);
	}

	@Test
	void userSettingsRepositoryIsKeptWhileItsProjectIsAssigned() throws Exception {
		String owner = "P" + u;
		Person.addPerson(owner, Map.of());
		VPLMAdminUtil.assignProject(owner, "A" + u);
		// B is passed twice, and the find that follows asserts exactly one match, so the second
		// call must not add another repository.
		for (String project : new String[] {"A" + u, "B" + u, "B" + u})
			PLMxPosSettingsServices.createUserSettingsRepo(ctx, owner, project);
		assertEquals("UserSettings", find(SETTINGS, owner + "/B" + u).getAttributes().get("V_settings_type"));
		assertEquals(owner + "\n", eval("owner", owner + "/B" + u));
		assertEquals("B" + u + "\n", eval("project", owner + "/B" + u));

		// Only A is assigned to the owner, so deleting A is expected to keep its repository while
		// B's is removed.
		PLMxPosSettingsServices.deleteUserSettingsRepo(ctx, owner, "A" + u);
		PLMxPosSettingsServices.deleteUserSettingsRepo(ctx, owner, "B" + u);
		assertNotNull(find(SETTINGS, owner + "/A" + u));
		assertNull(find(SETTINGS, owner + "/B" + u));
	}

	@Test
	void projectAndPersonProxies() throws Exception {
		PLMxPosSettingsServices.createProjectProxy(ctx, "J" + u);
		// The second call for J is expected to add nothing, as the length check on the search
		// shows.
		PLMxPosSettingsServices.createProjectProxy(ctx, "J" + u);
		PLMxPosSettingsServices.createPersonProxy(ctx, "P" + u);
		IPLMxPosEntity[] project = proxies("J" + u);
		IPLMxPosEntity[] person = proxies("P" + u);
		assertEquals(1, project.length);
		assertEquals(IPLMxPosProxy.Project, project[0].getAttributes().get(IPLMxPosProxy.V_pno_type));
		assertEquals(IPLMxPosProxy.Person, person[0].getAttributes().get(IPLMxPosProxy.V_pno_type));

		// deleting the person proxy deletes its user settings too
		PLMCoreModelerSession s = open();
		((IPLMxPosProxy) person[0]).addResources(s, "UserSettings", new IPLMxPosResource[] {rm.createSettings(s, "S" + u, "UserSettings")});
		commit(s);
		PLMxPosSettingsServices.deletePersonProxy(ctx, "P" + u);
		// The search returns null rather than an empty array when no proxy matches.
		assertNull(proxies("P" + u));
		assertNull(find(SETTINGS, "S" + u));
	}
}
