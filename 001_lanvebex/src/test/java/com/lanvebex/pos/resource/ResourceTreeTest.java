/*
 * Builds a small resource tree and a discipline tree, and checks navigation in both directions.
 * Tree reads return a Hashtable that the base class's tree helper turns into a map from resource
 * name to [entity, order, level]. Adds and removes return 0 or -1, and empty reads return null.
 * The discipline test also shows a discipline can be deleted only once it has no children of any
 * kind.
 */
package com.lanvebex.pos.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.pos.resource.interfaces.IPLMxPosApplication;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDiscipline;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceMngt;
import com.lanvebex.pos.resource.interfaces.IPLMxPosService;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The resource tree and the discipline tree. */
class ResourceTreeTest extends PosTestBase {

	@Test
	void buildsAndReadsTheResourceTree() {
		String n = u("R");
		IPLMxPosApplication root = mgr.createApplication(s, n + "root");
		IPLMxPosService c1 = mgr.createService(s, n + "c1");
		IPLMxPosSettings c2 = mgr.createSettings(s, n + "c2", IPLMxPosSettings.Admin);
		IPLMxPosService g = mgr.createService(s, n + "g");
		// Orders pair with children by position, so c1 gets order 2 and c2 gets order 1.
		assertEquals(0, root.addChildren(s, rs(c1, c2), new int[] { 2, 1 }));
		// A null orders array is accepted when adding children.
		assertEquals(0, c1.addChildren(s, rs(g), null));

		Map<String, Vector> m = tree(root.getChildren(s, null));
		assertEquals(Set.of(n + "c1", n + "c2"), m.keySet());
		assertEquals("2", String.valueOf(m.get(n + "c1").get(1)));
		assertEquals("1", String.valueOf(m.get(n + "c2").get(1)));
		m = tree(root.getAllChildren(s, null));
		assertEquals(Set.of(n + "c1", n + "c2", n + "g"), m.keySet());
		// Levels count down from the starting node: c1 and c2 are direct children at level 1, and
		// g, a child of c1, is at level 2.
		assertEquals(List.of(1, 1, 2), List.of(m.get(n + "c1").get(2), m.get(n + "c2").get(2), m.get(n + "g").get(2)));
		assertEquals(Set.of(n + "root"), tree(c1.getParents(s, null)).keySet());
		m = tree(g.getAllParents(s, null));
		assertEquals(Set.of(n + "c1", n + "root"), m.keySet());
		// Upward reads count the same way: g's parent c1 is at level 1, and root is at level 2.
		assertEquals(List.of(1, 2), List.of(m.get(n + "c1").get(2), m.get(n + "root").get(2)));
		assertNull(g.getChildren(s, null));
		assertNull(root.getParents(s, null));

		// filters by type and attribute
		assertEquals(Set.of(n + "c1", n + "g"), tree(root.getAllChildren(s, filter(IPLMxPosService.PLMType))).keySet());
		assertEquals(Set.of(n + "c2"), tree(root.getChildren(s, filter(null, "PLM_ExternalID", n + "c2"))).keySet());
		assertNull(c1.getParents(s, filter(IPLMxPosService.PLMType)));

		// a child added twice stays once; orders must match the children; only children are removed
		assertEquals(-1, root.addChildren(s, rs(c1), null));
		// One child with two orders is refused, and root still holds only its two children.
		assertEquals(-1, root.addChildren(s, rs(g), new int[] { 1, 2 }));
		assertEquals(2, root.getChildren(s, null).size());
		// g is a grandchild, not a child, of root, so removing it returns -1.
		assertEquals(-1, root.removeChildren(s, rs(g)));
		assertEquals(0, root.removeChildren(s, rs(c2)));
		assertEquals(Set.of(n + "c1"), tree(root.getChildren(s, null)).keySet());
		assertNull(c2.getParents(s, null));
	}

	@Test
	void disciplinesFormATree() {
		String n = u("Di");
		IPLMxPosDiscipline d = mgr.createDiscipline(ctx, n, "Root " + n);
		// The external ID is the given name with "Discipline" appended, while V_Name keeps the
		// name as given.
		assertEquals(n + "Discipline", d.getAttributes().get("PLM_ExternalID"));
		assertEquals(n, d.getAttributes().get("V_Name"));
		assertEquals("Root " + n, d.getAttributes().get("V_description"));
		IPLMxPosDiscipline sub = d.createSubDiscipline(ctx, n + "s", "Sub");
		IPLMxPosProjectResourceMngt plain = mgr.createProjectResourceMngt(s, n + "p");
		assertEquals(0, d.addChildren(s, rs(plain), null)); // not a discipline

		// Lists only discipline children, so the plain project resource added above is left out.
		IPLMxPosDiscipline[] subs = d.getSubDisciplines(ctx);
		assertEquals(List.of(n + "sDiscipline"), names(subs));
		assertEquals(d.getPLMIdentifier(), subs[0].getParentDiscipline(ctx).getPLMIdentifier());
		assertNull(d.getParentDiscipline(ctx));
		IPLMxPosDiscipline leaf = sub.createSubDiscipline(ctx, n + "l", "Leaf");
		assertEquals(n + "s", leaf.getParentDiscipline(ctx).getAttributes().get("V_Name"));
		assertNull(leaf.getSubDisciplines(ctx));

		// only a discipline without children goes
		assertEquals(-1, mgr.deleteDiscipline(ctx, d));
		assertEquals(-1, d.deleteSubDiscipline(ctx, sub));
		assertEquals(0, sub.deleteSubDiscipline(ctx, leaf));
		assertEquals(0, d.deleteSubDiscipline(ctx, sub));
		assertNull(byId(sub));
		assertEquals(0, d.removeChildren(s, rs(plain)));
		assertNull(d.getSubDisciplines(ctx));
		// The delete succeeds only after the plain resource was also removed, since any child
		// blocks it.
		assertEquals(0, mgr.deleteDiscipline(ctx, d));
		assertNull(byId(d));
		// An empty description is refused with null.
		assertNull(mgr.createDiscipline(ctx, n, ""));
	}
}
