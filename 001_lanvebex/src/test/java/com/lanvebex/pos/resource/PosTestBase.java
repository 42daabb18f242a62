/*
 * Shares one context, one opened modeler session and one resource manager across all resource
 * tests, created when the class is first loaded. Its static helpers build unique names, filters
 * and attribute tables, and turn entity arrays into name lists or name-keyed tree maps. They also
 * create deliverables from temporary files and read their content back. Every test calls the
 * manager through these shared statics, so they all act in the same session.
 */
package com.lanvebex.pos.resource;

import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceManager;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import matrix.db.Context;

/** One session on the host for all resource tests, and the few methods they share. */
abstract class PosTestBase {

	/**
	 * Static fields initialise in textual order, so ctx and the opened session exist before mgr is
	 * fetched.
	 */
	static final Context ctx = context();
	static final PLMCoreModelerSession s = session();
	static final IPLMxPosResourceManager mgr = PLMxPosManagerAccess.getResourceManager();

	static Context context() {
		return new Context("user", "pw", "ctx::VPLMAdmin.Company.Project", "vplm");
	}

	private static PLMCoreModelerSession session() {
		try {
			// Registers a fresh context from context() rather than ctx, and opens the session
			// before returning it, so no test has to open it.
			PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSession(
					PLMSessionManager.getPLMSessionManager().registerContext(context()));
			session.openSession();
			return session;
		} catch (Exception e) {
			// Wrapping the failure in an unchecked exception makes class initialisation itself
			// fail, so no test runs without a session.
			throw new IllegalStateException(e);
		}
	}

	/** A name no other test uses. */
	static String u(String prefix) {
		// UUID.toString starts with eight lowercase hex digits, so u("Q") gives something like
		// "Q1a2b3c4d".
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A filter on a PLM type (null for none) and attribute/value pairs. */
	static PLMxPosFilter filter(String type, String... attributeValues) {
		PLMxPosFilter f = new PLMxPosFilter();
		f.setPLMType(type);
		// Reads arguments in attribute/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException. Repeating an attribute adds another value, which the
		// search tests use to match any of several names.
		for (int i = 0; i < attributeValues.length; i += 2)
			f.setAttributeValue(attributeValues[i], attributeValues[i + 1]);
		return f;
	}

	static Hashtable attrs(String... keyValues) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < keyValues.length; i += 2)
			h.put(keyValues[i], keyValues[i + 1]);
		return h;
	}

	/** The stored entity with that entity's PLM identifier, or null. */
	static IPLMxPosEntity byId(IPLMxPosEntity e) {
		PLMxPosFilter f = new PLMxPosFilter();
		f.setPLMIdentifier(e.getPLMIdentifier());
		IPLMxPosEntity[] found = mgr.search(ctx, s, f);
		// The search returns null rather than an empty array when nothing matches; otherwise the
		// first hit is taken.
		return found == null ? null : found[0];
	}

	static List<String> names(IPLMxPosEntity[] entities) {
		List<String> l = new ArrayList<>();
		// A null array, which lookups return for no match, yields an empty list, so tests can
		// compare against List.of(...).
		if (entities != null)
			for (IPLMxPosEntity e : entities)
				l.add((String) e.getAttributes().get("PLM_ExternalID"));
		return l;
	}

	static Set<String> nameSet(IPLMxPosEntity[] entities) {
		return new HashSet<>(names(entities));
	}

	/** A tree result ([entity, order, level] per resource) keyed by the resource's name. */
	static Map<String, Vector> tree(Hashtable result) {
		Map<String, Vector> m = new HashMap<>();
		if (result != null)
			for (Object o : result.values())
				m.put(names(new IPLMxPosEntity[] { (IPLMxPosEntity) ((Vector) o).get(0) }).get(0), (Vector) o);
		return m;
	}

	static IPLMxPosResource[] rs(IPLMxPosResource... r) {
		return r;
	}

	static IPLMxPosDeliverable[] ds(IPLMxPosDeliverable... d) {
		return d;
	}

	/** A deliverable made from a file holding the given text. */
	static IPLMxPosDeliverable deliverable(String name, String type, String content) throws Exception {
		Path p = Files.createTempFile("dlv", ".txt");
		// The file only needs to exist while the deliverable is created, and it is removed when
		// the JVM exits.
		p.toFile().deleteOnExit();
		Files.writeString(p, content);
		return mgr.createDeliverable(s, name, type, p.toString());
	}

	static String checkOut(IPLMxPosDeliverable d) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decodes with the platform default charset, which matches Files.writeString only for
		// ASCII content like the test strings.
		d.CheckOut(s, out);
		return out.toString();
	}
}
