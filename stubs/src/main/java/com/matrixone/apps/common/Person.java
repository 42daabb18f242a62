// Stand-in for the PLM server's person administration (the host provides the real one):
// the persons held in memory; a person's attributes are those of its business object "Person <name> -".
package com.matrixone.apps.common;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.matrixone.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class Person {

	private static final Set<String> persons = new HashSet<>();

	private final String name;

	private Person(String name) {
		this.name = name;
	}

	public static synchronized void addPerson(String name, Map<String, String> attributes) {
		persons.add(name);
		MQLCommand.addBusinessObject("Person", name, "-", attributes);
	}

	public static Person getPerson(Context context, String name) throws FrameworkException {
		return new Person(name);
	}

	public void open(Context context) throws FrameworkException {
		synchronized (Person.class) {
			if (!persons.contains(name))
				throw new FrameworkException("Person '" + name + "' does not exist");
		}
	}

	public String getName(Context context) throws FrameworkException {
		open(context);
		return name;
	}
}
