/*
 * Checks that a PLMxPosFilter turns the values, case flag and sort keys set on it into SELECT,
 * FROM, WHERE and ORDER BY fragments, and what it yields when it has no values and no attribute
 * list.
 */
package com.lanvebex.pos.resource.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PLMxPosFilterTest {

	@Test
	void buildsTheClausesOfItsValues() {
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("V_Name", "A");
		// The single quote in B'C is expected to come out doubled, as B''C, inside the quoted
		// literal.
		filter.setAttributeValue("V_Name", "B'C");
		// The WHERE check below expects only two V_Name terms, so this lone star adds no term of
		// its own.
		filter.setAttributeValue("V_Name", "*");
		// A value holding a star is expected as a LIKE term rather than an EQ term.
		filter.setAttributeValue("PLM_ExternalID", "Conf*");
		// With case sensitivity off, every term is expected to end in CI.
		filter.isCaseSensitive(false);
		filter.setOrderBy("V_order");
		filter.setOrderBy("V_Name", PLMxPosFilter.DESCENDING);
		// The ORDER BY check keeps V_order ASCENDING, so a repeated column is expected not to
		// change its first setting.
		filter.setOrderBy("V_order", PLMxPosFilter.DESCENDING);

		assertEquals("SELECT T0.PLMID,T0.V_Name", filter.buildSelectClause(List.of("PLMID", "V_Name")).toString());
		assertEquals(" FROM PLMPosResource/PLMPosResourceRef T0", filter.buildFromClause("PLMPosResource/PLMPosResourceRef").toString());
		String where = filter.buildWhereClause().toString();
		assertTrue(where.matches(" WHERE \\(.* AND .*\\)"), where);
		assertTrue(where.contains("T0.PLM_ExternalID LIKE 'Conf*' CI "), where);
		// The two V_Name values may appear in either order, so the check does not depend on how
		// the filter stores them.
		assertTrue(where.matches(".* \\( T0.V_Name EQ '(A|B''C)' CI  OR T0.V_Name EQ '(A|B''C)' CI  \\) .*"), where);
		assertEquals(" ORDER BY T0.V_order ASCENDING ,T0.V_Name DESCENDING ", filter.buildOrderByClause().toString());
	}

	@Test
	void withoutAttributesSelectsEverything() {
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("V_Name", "A");
		// Setting null is expected to drop the earlier value, leaving no attribute terms.
		filter.setAttributeValue("V_Name", null);

		assertEquals("SELECT T0.policy", filter.buildSelectClause(null).toString());
		// With no terms left, the WHERE clause falls back to a not-empty test on policy, the same
		// column selected when the attribute list is null.
		assertEquals(" WHERE ( T0.policy NE '' CI ) ", filter.buildWhereClause().toString());
		assertEquals(" ", filter.buildOrderByClause().toString());
	}
}
