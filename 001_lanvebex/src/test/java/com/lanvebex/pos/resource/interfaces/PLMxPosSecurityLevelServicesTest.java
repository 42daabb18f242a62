/*
 * Checks that security level names and values are read from a table whose rows are added through
 * PLMxPosTableServices.
 */
package com.lanvebex.pos.resource.interfaces;

import static com.lanvebex.pos.resource.interfaces.PLMxPosSecurityLevelServices.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PLMxPosSecurityLevelServicesTest extends PosServicesTestBase {

	@Test
	void levelNamesAndValuesComeFromTheTable() {
		String t = "L" + u;
		assertEquals(0, PLMxPosTableServices.addRowToTable(ctx, t, "Public", "0", "Integer", 0));
		assertEquals(0, PLMxPosTableServices.addRowToTable(ctx, t, "Secret", "3", "Integer", 1));
		assertEquals("Secret", getSecurityLevelName(ctx, t, "3"));
		assertEquals("3", getSecurityLevelValue(ctx, t, "Secret"));
		// An unknown value is expected to give the no_Name constant, while an unknown name gives
		// an empty string.
		assertEquals(no_Name, getSecurityLevelName(ctx, t, "2"));
		assertEquals("", getSecurityLevelValue(ctx, t, "Top"));
	}
}
