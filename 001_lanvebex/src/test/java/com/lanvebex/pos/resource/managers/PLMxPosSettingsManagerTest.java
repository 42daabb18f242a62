/*
 * Checks the settings manager against a live database. It covers opening admin and user settings
 * environments, writing, reading and overwriting settings streams, and copying user streams into a
 * project environment. It also covers the refusal of unknown names, a wrong mode and a null
 * stream. Helpers open a session for a fixed admin context, wrap a string in a stream, gzip a
 * string so that the stream's available() count is short of its length, and collect what a read
 * call writes. Each test runs every call on one session, which stays open until the flush or close
 * at its end.
 */
package com.lanvebex.pos.resource.managers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosUserSettingsEnvironment;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.interfaces.PLMxPosResourceServices;
import com.lanvebex.pos.resource.interfaces.PLMxPosSettingsServices;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import matrix.db.Context;
import org.junit.jupiter.api.Test;

class PLMxPosSettingsManagerTest {

	/**
	 * A full random UUID keeps each test's environment and owner names apart across runs.
	 */
	private final String id = UUID.randomUUID().toString();
	private final Context ctx = new Context("admin", "", "ctx::VPLMAdmin.Company.Default", "vplm");
	private final IPLMxPosSettingsManager manager = PLMxPosManagerAccess.getSettingsManager();

	private PLMCoreModelerSession open() throws Exception {
		PLMCoreModelerSession s = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(ctx));
		s.openSession();
		return s;
	}

	private static ByteArrayInputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	/** A stream whose available() is short of its length. */
	private static InputStream gzip(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
			// The GZIP stream is closed before its bytes are taken, so the compressed data is
			// complete.
			zip.write(text.getBytes());
		}
		// An InflaterInputStream reports an available() of 1 until its end, so the later check
		// that B reads back in full shows that setSettingsStreams does not stop at available().
		return new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static String out(Consumer<ByteArrayOutputStream> read) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The read call writes into a fresh buffer, which is decoded with the default charset, the
		// same one getBytes used.
		read.accept(stream);
		return stream.toString();
	}

	@Test
	void userSettingsAreWrittenReadAndCopiedIntoAProjectEnvironment() throws Exception {
		String b = "layers=12;colors=by-layer", top = "top" + id, mid = "mid" + id, leaf = "leaf" + id, owner = "owner" + id;
		// These calls build three levels, leaf under mid under top, so leaf's parents are expected
		// nearest first: mid, then top.
		PLMxPosSettingsServices.createProjectEnvironment(ctx, mid, top);
		PLMxPosSettingsServices.createProjectEnvironment(ctx, leaf, mid);
		PLMCoreModelerSession s = open();
		// The user settings named owner/prj are created first so that the User environment below
		// opens on that name.
		assertNotNull(PLMxPosManagerAccess.getResourceManager().createSettings(s, owner + "/prj", IPLMxPosSettings.User));

		IPLMxPosUserSettingsEnvironment env = manager.initSettingsEnvironment(s, leaf, IPLMxPosSettingsManager.Admin);
		assertArrayEquals(new String[] {mid, top}, env.getParentUserSettingsEnvironmentNames(s));
		// A top-level environment has no parents and gives null rather than an empty array.
		assertNull(manager.initSettingsEnvironment(s, top, IPLMxPosSettingsManager.Admin).getParentUserSettingsEnvironmentNames(s));

		IPLMxPosUserSettingsEnvironment mine = manager.initSettingsEnvironment(s, owner + "/prj", IPLMxPosSettingsManager.User);
		assertEquals(0, mine.setSettingsStreams(s, "A.CATSettings", in("a1")));
		assertEquals(0, mine.setSettingsStreams(s, "B.CATSettings", gzip(b)));
		// Writing A again is expected to replace a1, so reading A gives a2.
		assertEquals(0, mine.setSettingsStreams(s, "A.CATSettings", in("a2")));
		assertEquals("a2", out(o -> mine.getSettingsStreams(s, "A.CATSettings", o)));
		// An unknown settings name writes nothing to the stream.
		assertEquals("", out(o -> mine.getSettingsStreams(s, "C.CATSettings", o)));
		String all = out(o -> mine.getAllSettingsStreams(s, o));
		// All streams are expected to be joined with no separator, in either order.
		assertTrue(all.equals("a2" + b) || all.equals(b + "a2"), all);

		assertEquals(0, mine.copyUserSettingsStreams(s, leaf));
		assertEquals(0, mine.setSettingsStreams(s, "A.CATSettings", in("a3")));
		// The copy is repeated after A changes, and the checks expect the copy to overwrite: the
		// environment holds a3 and a single B.
		assertEquals(0, mine.copyUserSettingsStreams(s, leaf));
		assertEquals("a3", out(o -> env.getSettingsStreams(s, "A.CATSettings", o)));
		assertEquals(b, out(o -> env.getSettingsStreams(s, "B.CATSettings", o)));
		// The length is the two characters of a3 plus the text of b, so the environment holds
		// exactly those two streams after both copies.
		assertEquals(2 + b.length(), out(o -> env.getAllSettingsStreams(s, o)).length());

		// The flush is expected to report SUCCEEDED before the services read the stored rows.
		assertEquals(CommitReport.SUCCEEDED, s.flushSession().getGlobalStatus());
		s.closeSession(true);
		// Two rows each for leaf and for the owner's prj settings match the two stream names
		// written.
		assertEquals(2, PLMxPosResourceServices.getReferenceSettings(ctx, leaf).size());
		assertEquals(2, PLMxPosResourceServices.getUserSettings(ctx, owner, "prj").size());
	}

	@Test
	void unknownEnvironmentsAndTargetsAreRefused() throws Exception {
		// A null parent makes this a top-level environment.
		PLMxPosSettingsServices.createProjectEnvironment(ctx, "env" + id, null);
		PLMCoreModelerSession s = open();
		assertNull(manager.initSettingsEnvironment(s, "none" + id, IPLMxPosSettingsManager.Admin));
		// A project environment is not opened in User mode, and 7 is not one of the modes, so each
		// call is expected to give null.
		assertNull(manager.initSettingsEnvironment(s, "env" + id, IPLMxPosSettingsManager.User));
		assertNull(manager.initSettingsEnvironment(s, "env" + id, 7));

		IPLMxPosUserSettingsEnvironment env = manager.initSettingsEnvironment(s, "env" + id, IPLMxPosSettingsManager.Admin);
		assertEquals(0, env.setSettingsStreams(s, "A.CATSettings", in("a")));
		assertEquals(-1, env.copyUserSettingsStreams(s, "none" + id));
		// A null stream is refused with -1 and leaves A as it was, as the read of all streams
		// shows.
		assertEquals(-1, env.setSettingsStreams(s, "B.CATSettings", null));
		assertEquals("a", out(o -> env.getAllSettingsStreams(s, o)));
		s.closeSession(true);
	}
}
