// Stand-in for the PLM server's project administration (the host provides the real one):
// the projects held in memory, by name.
package com.matrixone.vplm.posmodel;

import java.util.LinkedHashSet;
import java.util.Set;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;

public class VPLMProject {

	private static final Set<String> projects = new LinkedHashSet<>();

	private final String name;

	public VPLMProject(String name) {
		this.name = name;
	}

	public static synchronized void addProject(String name) {
		projects.add(name);
	}

	// The projects whose name matches the pattern ('*' wildcards), with the selected "name"
	public static synchronized MapList getProjects(Context context, String namePattern, StringList selects, String where) throws FrameworkException {
		return PnONames.select(projects, namePattern, selects);
	}

	public void open(Context context) throws FrameworkException {
		synchronized (VPLMProject.class) {
			PnONames.open(projects, "Project", name);
		}
	}

	public String getName(Context context) throws FrameworkException {
		open(context);
		return name;
	}
}
