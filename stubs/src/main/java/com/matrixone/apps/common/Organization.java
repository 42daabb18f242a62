// Stand-in for the PLM server's organization administration (the host provides the real one):
// the organizations held in memory, by id.
package com.matrixone.apps.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;
import matrix.util.UUID;

public class Organization {

	private static final Map<String, String> organizations = new LinkedHashMap<>(); // id -> name

	private final String id;

	public Organization(String id) {
		this.id = id;
	}

	// Returns the id of the new organization
	public static synchronized String addOrganization(String name) {
		String id = UUID.getNewUUIDString();
		organizations.put(id, name);
		return id;
	}

	// The organizations whose name matches the pattern ('*' wildcards), with the selected "id" and "name"
	public static synchronized MapList getOrganizations(Context context, String namePattern, StringList selects, String where) throws FrameworkException {
		MapList result = new MapList();
		String regex = ("\\Q" + namePattern + "\\E").replace("*", "\\E.*\\Q");
		for (Map.Entry<String, String> organization : organizations.entrySet()) {
			if (!organization.getValue().matches(regex))
				continue;
			Map<String, String> row = new HashMap<>();
			for (String select : selects) {
				if (select.equals("id"))
					row.put(select, organization.getKey());
				else if (select.equals("name"))
					row.put(select, organization.getValue());
				else
					throw new FrameworkException("Unsupported selectable: " + select);
			}
			result.add(row);
		}
		return result;
	}

	public void open(Context context) throws FrameworkException {
		getName(context);
	}

	public String getName(Context context) throws FrameworkException {
		synchronized (Organization.class) {
			String name = organizations.get(id);
			if (name == null)
				throw new FrameworkException("Organization '" + id + "' does not exist");
			return name;
		}
	}
}
