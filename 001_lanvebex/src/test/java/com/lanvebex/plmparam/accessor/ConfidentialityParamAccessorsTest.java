/*
 * Checks two confidentiality parameter accessors against rows that each test writes into the
 * confidentiality table. Every row name carries u, and the levels are derived from it, so
 * assertions can pick out their own rows from a shared table. The levels accessor returns one
 * "|"-separated string of "level^name" entries. The message accessor finds the user's level
 * through an expression and returns that level's message.
 */
package com.lanvebex.plmparam.accessor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvebex.pos.resource.interfaces.PLMxPosTableServices;
import com.lanvebex.pos.resource.interfaces.PosServicesTestBase;
import com.matrixone.apps.common.Person;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.junit.jupiter.api.Test;

/** The confidentiality parameters, as the host's parameter framework reads them. */
class ConfidentialityParamAccessorsTest extends PosServicesTestBase {

	private static final String TABLE = PLMxPosTableServices.ConfidentialityTable;

	// Confidentiality values are unique across the table: derive them from the unique suffix
	private final int v = Integer.parseInt(u.substring(0, 6), 16) * 4 + 1;

	private void row(String name, String value, String type, int order) {
		// Fails the test as soon as the table services return anything but 0, so later assertions
		// never run against a table missing a row.
		assertEquals(0, PLMxPosTableServices.addRowToTable(ctx, TABLE, name + u, value, type, order));
	}

	@Test
	void levelsAreTheIntegerRowsInRowOrder() {
		// Low gets order 10 and High gets order 9, so the expected High-then-Low result shows that
		// row order decides the sequence. The String-typed row must be left out entirely.
		row("Low", "" + v, "Integer", 10);
		row("High", "" + (v + 1), "Integer", 9);
		row("Text", "" + (v + 2), "String", 1);

		String packed = new ConfidentialityLevelsParamAccessor().getValue(ctx, "ConfidentialityLevels");
		// The packed string also holds every other row already in the table, so only entries
		// ending in u are compared.
		List<String> mine = Arrays.stream(packed.split("\\|")).filter(level -> level.endsWith(u)).toList();
		assertEquals(List.of((v + 1) + "^High" + u, v + "^Low" + u), mine);
	}

	@Test
	void messageIsTheDescriptionOfTheUsersLevel() {
		row("Secret", "" + v, "Integer", 1);
		row("Negative", "-" + v, "String", 2);
		assertEquals(0, PLMxPosTableServices.addMessageToSecurityLevel(ctx, TABLE, "Secret" + u, "Secret " + u));
		assertEquals(0, PLMxPosTableServices.addMessageToSecurityLevel(ctx, TABLE, "Negative" + u, "Negative " + u));
		Person.addPerson("U" + u, Map.of("Confidentiality", "" + v));
		Person.addPerson("N" + u, Map.of("Confidentiality", "-" + v));
		Context user = new Context("U" + u, "", "ctx::VPLMAdmin.Company.Project", "vplm");

		// no expression gives the user's confidentiality yet
		assertEquals("", new ConfidentialityMessageParamAccessor().getValue(user, "ConfidentialityMessage"));
		MQLCommand.addExpression("UserConfidentiality", "attribute[Confidentiality]");
		assertEquals("Secret " + u, new ConfidentialityMessageParamAccessor().getValue(user, "ConfidentialityMessage"));
		// a negative level has no message
		Context negative = new Context("N" + u, "", "ctx::VPLMAdmin.Company.Project", "vplm");
		assertEquals("", new ConfidentialityMessageParamAccessor().getValue(negative, "ConfidentialityMessage"));
	}
}
