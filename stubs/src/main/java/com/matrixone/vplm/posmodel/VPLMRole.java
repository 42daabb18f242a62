// Stand-in for the PLM server's role administration (the host provides the real one):
// the roles held in memory, by name.
package com.matrixone.vplm.posmodel;

import java.util.LinkedHashSet;
import java.util.Set;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;

public class VPLMRole {

	private static final Set<String> roles = new LinkedHashSet<>();

	private final String name;

	public VPLMRole(String name) {
		this.name = name;
	}

	public static synchronized void addRole(String name) {
		roles.add(name);
	}

	// The roles whose name matches the pattern ('*' wildcards), with the selected "name"
	public static synchronized MapList getRoles(Context context, String namePattern, StringList selects, String where) throws FrameworkException {
		return PnONames.select(roles, namePattern, selects);
	}

	public void open(Context context) throws FrameworkException {
		synchronized (VPLMRole.class) {
			PnONames.open(roles, "Role", name);
		}
	}

	public String getName(Context context) throws FrameworkException {
		open(context);
		return name;
	}
}
