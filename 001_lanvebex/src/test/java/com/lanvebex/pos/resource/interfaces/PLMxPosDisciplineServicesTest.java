/*
 * Calls the string-based discipline services, named by project and discipline identifiers, and
 * reads results back as string lists or sorted arrays. Projects are created and committed in their
 * own session by project before any discipline call refers to them. The first test covers linking
 * disciplines to projects and nesting sub-disciplines. The second covers refusals, and what
 * removing a discipline from a project clears.
 */
package com.lanvebex.pos.resource.interfaces;

import static com.lanvebex.pos.resource.interfaces.PLMxPosDisciplineServices.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.List;

import matrix.util.StringList;

import org.junit.jupiter.api.Test;

class PLMxPosDisciplineServicesTest extends PosServicesTestBase {

	/**
	 * Appends u to each name, matching how the disciplines and projects are named in the tests.
	 */
	private StringList names(String... names) {
		StringList l = new StringList();
		for (String name : names)
			l.add(name + u);
		return l;
	}

	/**
	 * Sorting both sides makes the comparisons independent of the order the services return.
	 */
	private static String[] of(List<String> names) {
		return sorted(names.toArray(new String[0]));
	}

	private void project(String id) throws Exception {
		// The project must be committed here because the service calls that follow pass ctx, not
		// this session.
		PLMCoreModelerSession s = open();
		rm.createProjectResourceMngt(s, id);
		commit(s);
	}

	@Test
	void disciplinesOfProjectsAndOfEachOther() throws Exception {
		project("P" + u);
		rm.createDiscipline(ctx, "A" + u, "Discipline A");
		rm.createDiscipline(ctx, "B" + u, "Discipline B");
		assertEquals(0, addDisciplinesToProject(ctx, "P" + u, names("A", "B")));
		assertArrayEquals(of(names("A", "B")), of(getDisciplinesForProjectAsStrings(ctx, "P" + u)));
		assertEquals(2, getDisciplinesForProject(ctx, "P" + u).length);
		assertEquals(names("P"), getProjectsForDiscipline(ctx, "A" + u));

		assertEquals(0, createSubDiscipline(ctx, "A" + u, "C" + u, "Discipline C"));
		assertEquals(names("C"), getSubDisciplines(ctx, "A" + u));
		assertEquals("A" + u, getParentDiscipline(ctx, "C" + u));
		// The pattern "*" + u matches all three disciplines, but only A and B count as roots; C is
		// under A.
		assertArrayEquals(of(names("A", "B")), of(getRootDisciplinesAsStrings(ctx, "*" + u)));
		assertArrayEquals(of(names("A", "B", "C")), of(getAllDisciplinesAsStrings(ctx, "*" + u)));

		assertEquals(0, deleteSubDiscipline(ctx, "A" + u, "C" + u));
		assertTrue(getSubDisciplines(ctx, "A" + u).isEmpty());
		assertEquals(0, removeDisciplinesFromProject(ctx, "P" + u, names("B")));
		assertEquals(names("A"), getDisciplinesForProjectAsStrings(ctx, "P" + u));
	}

	@Test
	void rulesOfDisciplines() throws Exception {
		project("P" + u);
		IPLMxPosDiscipline b = rm.createDiscipline(ctx, "B" + u, "Discipline B");
		// An unknown project and an unknown discipline are each refused with -1.
		assertEquals(-1, addDisciplinesToProject(ctx, "None" + u, names("B")));
		assertEquals(-1, addDisciplinesToProject(ctx, "P" + u, names("None")));
		assertEquals(0, addDisciplinesToProject(ctx, "P" + u, names("B")));

		// a discipline with sub-disciplines is not deleted
		assertEquals(0, createSubDiscipline(ctx, "B" + u, "C" + u, "Discipline C"));
		assertEquals(0, createSubDiscipline(ctx, "C" + u, "D" + u, "Discipline D"));
		// C still holds D, so deleting C is refused and B keeps it as a sub-discipline.
		assertEquals(-1, deleteSubDiscipline(ctx, "B" + u, "C" + u));
		assertEquals(names("C"), getSubDisciplines(ctx, "B" + u));

		// removed from a project, a discipline loses what it held for it and becomes a root
		PLMCoreModelerSession s = open();
		connect(s, b, "P" + u + "_CNX_PRM", "PRM", deliverable(s, "Set", "PRM"));
		commit(s);
		// One deliverable is connected for b under the project before removal, so the empty result
		// afterwards shows removal cleared it.
		assertEquals(1, PLMxPosResourceServices.getDisciplineResources(ctx, "P" + u, "B" + u).size());
		assertEquals(0, removeDisciplinesFromProject(ctx, "P" + u, names("B")));
		assertTrue(PLMxPosResourceServices.getDisciplineResources(ctx, "P" + u, "B" + u).isEmpty());
		assertNull(getProjectsForDiscipline(ctx, "B" + u));
		assertEquals(names("B"), getRootDisciplinesAsStrings(ctx, "B" + u));
	}
}
