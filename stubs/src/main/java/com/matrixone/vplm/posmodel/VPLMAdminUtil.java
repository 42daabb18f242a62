// Stand-in for the PLM server's administration utilities (the host provides the real one):
// MQL commands, and the projects assigned to each person, held in memory.
package com.matrixone.vplm.posmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.matrixone.apps.common.Person;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class VPLMAdminUtil {

	private static final Map<String, List<String>> assignedProjects = new HashMap<>(); // person -> projects

	public static synchronized void assignProject(String person, String project) {
		assignedProjects.computeIfAbsent(person, p -> new ArrayList<>()).add(project);
	}

	public static String mqlCommand(Context context, String command, String[] args) throws MatrixException {
		MQLCommand mql = new MQLCommand();
		mql.executeCommand(context, command, args);
		return mql.getResult();
	}

	// The projects assigned to a person, as "|p1|p2|"
	public static String getAssignedProjects(Context context, String person) throws MatrixException {
		Person.getPerson(context, person).open(context);
		StringBuilder projects = new StringBuilder("|");
		synchronized (VPLMAdminUtil.class) {
			for (String project : assignedProjects.getOrDefault(person, List.of()))
				projects.append(project).append('|');
		}
		return projects.toString();
	}
}
