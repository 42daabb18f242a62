/*
 * Checks that generateFilter turns an EKL condition into a PLMxPosFilter and rejects the forms it
 * cannot translate. Equalities on attributes of x joined by "and" become the filter's attribute
 * values, and the first test uses that filter to find a row in a table it creates. An "or" over
 * one attribute keeps all of its values. An "or" across attributes, operators other than ==, a
 * variable other than x and values with units raise a RuntimeException. All tests share the one
 * context in ctx.
 */
package com.lanvebex.pos.resource.ekl;

import static com.lanvebex.pos.resource.ekl.EKLToFiltersGeneratorServices.generateFilter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.interfaces.PLMxPosTableServices;

import java.util.Set;
import java.util.UUID;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

class EKLToFiltersGeneratorServicesTest {

	private final Context ctx = new Context("user", "pw", "ctx::VPLMAdmin.Company.Project", "vplm");

	@Test
	void conditionBecomesASearchFilter() throws Exception {
		// A random table name keeps rows from earlier runs out of the search, which must find
		// exactly one row.
		String table = "T" + UUID.randomUUID().toString().substring(0, 8);
		// The two rows differ in V_row_type, so the "Integer" condition must select "level" and
		// not "secret"; addRowToTable reports success with 0.
		assertEquals(0, PLMxPosTableServices.addRowToTable(ctx, table, "level", "3", "Integer", 0));
		assertEquals(0, PLMxPosTableServices.addRowToTable(ctx, table, "label", "secret", "String", 1));

		PLMxPosFilter filter = generateFilter(ctx, "if x.PLM_ExternalID == \"" + table + "\" and (x.V_row_type == \"Integer\") { }");
		assertEquals(Set.of(table), filter.getAttributeValues("PLM_ExternalID"));
		assertEquals(Set.of("Integer"), filter.getAttributeValues("V_row_type"));

		// The PLM type is set before searching so that the search covers the table rows written
		// above.
		filter.setPLMType(PLMxPosTableServices.PLMType);
		IPLMxPosEntity[] found = PLMxPosManagerAccess.getResourceManager().search(ctx, filter);
		assertEquals(1, found.length);
		assertEquals("level", found[0].getAttributes().get("V_row_name"));
	}

	@Test
	void anOrOfValuesOfOneAttributeKeepsEveryValue() throws Exception {
		// Three equalities on the same attribute joined by "or" collapse into one set of three
		// values.
		PLMxPosFilter filter = generateFilter(ctx, "if x.V_row_name == \"Steel\" or x.V_row_name == \"Copper\" or x.V_row_name == \"Titanium\"");
		assertEquals(Set.of("Steel", "Copper", "Titanium"), filter.getAttributeValues("V_row_name"));
	}

	@Test
	void onlyEqualityOfAnAttributeOfXWithAPlainValueIsTranslated() {
		// Each pair holds a condition and a fragment that its error message must contain.
		String[][] conditionAndError = {
				{ "if x.V_row_order < 3", "method '<' not supported" },
				{ "if y.V_row_name == \"a\"", "'y' not allowed" },
				{ "if x.V_row_order == 3mm", "Units not authorized" },
				{ "if x.V_row_order == 2.5kg", "Units not authorized" },
				{ "if x.V_row_name == \"a\" or x.V_row_order == 3", "'or' not supported" },
				{ "if (x.V_row_name == \"a\" and x.V_row_order == 1) or (x.V_row_name == \"b\" and x.V_row_order == 2)", "'or' not supported" } };
		for (String[] c : conditionAndError) {
			Exception e = assertThrows(RuntimeException.class, () -> generateFilter(ctx, c[0]), c[0]);
			assertTrue(e.getMessage().contains(c[1]), e.getMessage());
		}
	}
}
