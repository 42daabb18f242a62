// Stand-in for the PLM server's dictionary (the host provides the real one).
// Reads the project's PLM types from plm-schema.txt on the class path, one line per type:
// Package/Type kind parent|- [attribute:flags,...] with flags r (read), w (write), m (multi-valued), i (identifier).
package com.lanvebex.vplm.modeler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public final class PLMCoreDictionaryServices {

	public static final List<String> KINDS = List.of("reference", "instance", "representation", "connection");

	private static final Map<String, String[]> types = new LinkedHashMap<>();	// type -> {kind, parent}
	private static final Map<String, Map<String, String>> ownAttributes = new HashMap<>();	// type -> attribute -> flags

	static {
		InputStream in = PLMCoreDictionaryServices.class.getClassLoader().getResourceAsStream("plm-schema.txt");
		if (in == null)
			in = Thread.currentThread().getContextClassLoader().getResourceAsStream("plm-schema.txt");
		if (in == null)
			throw new IllegalStateException("plm-schema.txt not found on the class path");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] fields = line.split("\\s+");
				if (fields.length < 3 || !KINDS.contains(fields[1]))
					throw new IllegalStateException("Bad schema line: " + line);
				types.put(fields[0], new String[] { fields[1], fields[2].equals("-") ? null : fields[2] });
				Map<String, String> attributes = new LinkedHashMap<>();
				if (fields.length > 3)
					for (String attribute : fields[3].split(",")) {
						String[] nameFlags = attribute.split(":");
						attributes.put(nameFlags[0], nameFlags.length > 1 ? nameFlags[1] : "r");
					}
				ownAttributes.put(fields[0], attributes);
			}
		}
		catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private PLMCoreDictionaryServices() {
	}

	public static String kindOf(String type) {
		String[] def = types.get(type);
		return def == null ? null : def[0];
	}

	public static String parentOf(String type) {
		String[] def = types.get(type);
		return def == null ? null : def[1];
	}

	public static boolean inherits(String type, String ancestor) {
		for (String t = type; t != null; t = parentOf(t))
			if (t.equals(ancestor))
				return true;
		return false;
	}

	// The type of that kind in that package, null if none
	public static String typeOf(String packageName, String kind) {
		for (Map.Entry<String, String[]> entry : types.entrySet())
			if (entry.getKey().startsWith(packageName + "/") && entry.getValue()[0].equals(kind))
				return entry.getKey();
		return null;
	}

	// Every attribute of the type and its ancestors with its flags, null for an unknown type
	public static Map<String, String> attributeFlags(String type) {
		if (!types.containsKey(type))
			return null;
		Map<String, String> attributes = new LinkedHashMap<>();
		String parent = parentOf(type);
		if (parent != null)
			attributes.putAll(attributeFlags(parent));
		attributes.putAll(ownAttributes.get(type));
		return attributes;
	}

	private static List<String> attributesWith(String packageName, String type, String flag) {
		List<String> names = new ArrayList<>();
		Map<String, String> attributes = attributeFlags(packageName + "/" + type);
		if (attributes != null)
			for (Map.Entry<String, String> entry : attributes.entrySet())
				if (entry.getValue().contains(flag))
					names.add(entry.getKey());
		return names;
	}

	public static List getReadAttributes(Context context, String packageName, String type) {
		return attributesWith(packageName, type, "r");
	}

	public static List getReadWriteAttributes(Context context, String packageName, String type) {
		List<String> names = attributesWith(packageName, type, "w");
		names.retainAll(attributesWith(packageName, type, "r"));
		return names;
	}

	public static List getIdentifierSet(Context context, String packageName, String type) {
		return attributesWith(packageName, type, "i");
	}
}
