package com.lanvebex.pos.resource.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.matrixone.apps.domain.util.MapList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import matrix.db.Context;

/** What the services tests share: a context, unique names, sessions and a little data. */
public abstract class PosServicesTestBase {

	protected static final String PRM = "PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef";
	protected static final String ENV = "PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef";
	protected static final String SETTINGS = "PLMPosSettings/PLMPosSettingsRef";
	protected static final String CONTENT = "resource content";

	/**
	 * The role ends in the project "Project" after "ctx::".
	 */
	protected final Context ctx = new Context("user", "pw", "ctx::VPLMAdmin.Company.Project", "vplm");
	/**
	 * Eight hex digits of a random UUID, suffixed to names so tests do not meet each other's data.
	 */
	protected final String u = UUID.randomUUID().toString().substring(0, 8);
	protected final IPLMxPosResourceManager rm = PLMxPosManagerAccess.getResourceManager();

	protected PLMCoreModelerSession open() throws Exception {
		// The context is registered again on each open.
		PLMCoreModelerSession s = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(ctx));
		s.openSession();
		return s;
	}

	protected static void commit(PLMCoreModelerSession s) throws Exception {
		// Changes are flushed before the session is closed.
		s.flushSession();
		s.closeSession(true);
	}

	/** A deliverable of that type, made from a file. */
	protected IPLMxPosDeliverable deliverable(PLMCoreModelerSession s, String name, String type) throws Exception {
		Path file = Files.createTempFile(name, ".txt");
		Files.writeString(file, CONTENT);
		// The temporary file is removed when the JVM exits, not once the deliverable is made.
		file.toFile().deleteOnExit();
		return rm.createDeliverable(s, name + u, type, file.toString());
	}

	/** A deliverable connection of the resource holding one deliverable. */
	protected static void connect(PLMCoreModelerSession s, IPLMxPosResource r, String name, String type, IPLMxPosDeliverable d) {
		Hashtable<String, String> atts = new Hashtable<>();
		atts.put("PLM_ExternalID", name);
		atts.put("V_dlv_type", type);
		r.createDeliverableConnection(s, atts).addDeliverables(s, new IPLMxPosDeliverable[] {d});
	}

	/** The one entity of that type with that external id, or null. */
	protected IPLMxPosResource find(String type, String id) {
		PLMxPosFilter f = new PLMxPosFilter();
		f.setPLMType(type);
		f.setAttributeValue("PLM_ExternalID", id);
		IPLMxPosEntity[] found = rm.search(ctx, f);
		// search gives null for no match; more than one match fails the test.
		if (found == null)
			return null;
		assertEquals(1, found.length, id);
		return (IPLMxPosResource) found[0];
	}

	/** Each row of the list: the value of key, mapped to the value of other. */
	protected static Map<Object, Object> column(MapList rows, String key, String other) {
		// A TreeMap, so equality ignores row order; a repeated key keeps its last value, and a
		// null key throws.
		Map<Object, Object> m = new TreeMap<>();
		for (Object row : rows)
			m.put(((Map) row).get(key), ((Map) row).get(other));
		return m;
	}

	protected static String[] sorted(String... names) {
		// Sorts the given array in place and returns that same array.
		Arrays.sort(names);
		return names;
	}
}
