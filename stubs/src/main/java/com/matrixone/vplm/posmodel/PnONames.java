// Stand-in for the PLM server's P&O administration (the host provides the real one):
// what the projects and the roles, held in memory by name, share.
package com.matrixone.vplm.posmodel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import matrix.util.StringList;

final class PnONames {

	private PnONames() {
	}

	// The names that match the pattern ('*' wildcards), with the selected "name"
	static MapList select(Set<String> names, String namePattern, StringList selects) throws FrameworkException {
		MapList result = new MapList();
		String regex = ("\\Q" + namePattern + "\\E").replace("*", "\\E.*\\Q");
		for (String name : names) {
			if (!name.matches(regex))
				continue;
			Map<String, String> row = new HashMap<>();
			for (String select : selects) {
				if (!select.equals("name"))
					throw new FrameworkException("Unsupported selectable: " + select);
				row.put(select, name);
			}
			result.add(row);
		}
		return result;
	}

	static void open(Set<String> names, String kind, String name) throws FrameworkException {
		if (!names.contains(name))
			throw new FrameworkException(kind + " '" + name + "' does not exist");
	}
}
