/*
 * Checks the table services: adding, reading, modifying and removing rows, the links between
 * solutions and families, and the checks on row values and uniqueness. Rows are read back sorted
 * by their order field. The services return 0 on success and -1 on refusal, and the tests check
 * that a refused call leaves the stored rows unchanged. Small helpers build a StringList, take a
 * row's PLMID and list the row names in order.
 */
package com.lanvebex.pos.resource.interfaces;

import static com.lanvebex.pos.resource.interfaces.PLMxPosTableServices.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.matrixone.apps.domain.util.MapList;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.util.StringList;

import org.junit.jupiter.api.Test;

class PLMxPosTableServicesTest extends PosServicesTestBase {

	/**
	 * With JUnit's default lifecycle each test gets a new instance, and so a new suffix and a
	 * table of its own.
	 */
	private final String t = "T" + u;

	private static StringList list(String... values) {
		StringList l = new StringList();
		l.addAll(List.of(values));
		return l;
	}

	private static Object rowId(MapList rows, int i) {
		// Rows are maps, and the PLMID taken here identifies a row in the modify and remove calls.
		return ((Map) rows.get(i)).get("PLMID");
	}

	private static List<Object> names(MapList rows) {
		return rows.stream().map(r -> ((Map) r).get(rowData_Name)).toList();
	}

	@Test
	void rowsAreAddedReadModifiedAndRemoved() {
		// low is given order 2 and high order 1, so the rows read back with high first.
		assertEquals(0, addRowToTable(ctx, t, "low", "1", "Integer", 2));
		assertEquals(0, addRowToTable(ctx, t, "high", "5", "Integer", 1));
		assertTrue(getAllTableNames(ctx).contains(t));
		MapList rows = getTableRows(ctx, t);
		assertEquals(List.of("high", "low"), names(rows));
		String high = (String) rowId(rows, 0), low = (String) rowId(rows, 1);

		// Renaming low to mid with order 0 moves it ahead of high.
		assertEquals(0, modifyRowOfTable(ctx, low, t, "mid", "3", "Integer", 0));
		assertEquals(List.of("mid", "high"), names(getTableRows(ctx, t)));
		// The lists are read in parallel: high becomes a with 7 and low becomes b with 8, both as
		// Integer.
		assertEquals(0, modifyRowsOfTable(ctx, t, list(high, low), list("a", "b"), list("7", "8"), list("Integer", "Integer"), new Integer[] {1, 2}));
		assertEquals(Map.of("a", "7", "b", "8"), column(getTableRows(ctx, t), rowData_Name, rowData_Value));
		assertEquals(0, addMessageToSecurityLevel(ctx, t, "b", "Handle with care"));
		// A row that was given no message reads back an empty description.
		assertEquals(Map.of("a", "", "b", "Handle with care"), column(getTableRows(ctx, t), rowData_Name, "V_description"));
		// high's row, now named a, is removed, leaving only b.
		assertEquals(0, removeRowFromTable(ctx, high));
		assertEquals(List.of("b"), names(getTableRows(ctx, t)));
	}

	@Test
	void familiesOfASolution() {
		// The solution and family rows exist before they are linked; each family row returned
		// carries FamilyTable under rowData_Id.
		assertEquals(0, addRowToTable(ctx, SolutionTable, "S" + u, "S" + u, "String", 0));
		assertEquals(0, addRowToTable(ctx, FamilyTable, "F" + u, "F" + u, "String", 0));
		assertEquals(0, addFamilyToSolution(ctx, "F" + u, "S" + u));
		assertEquals(Map.of("F" + u, FamilyTable), column(getFamiliesForSolution(ctx, "S" + u), rowData_Name, rowData_Id));
		// Linking an unknown family fails, and so does removing a link a second time.
		assertEquals(-1, addFamilyToSolution(ctx, "None" + u, "S" + u));
		assertEquals(0, removeFamilyFromSolution(ctx, "F" + u, "S" + u));
		assertTrue(getFamiliesForSolution(ctx, "S" + u).isEmpty());
		assertEquals(-1, removeFamilyFromSolution(ctx, "F" + u, "S" + u));
		// An unknown solution gives null, while a known solution with no families gives an empty
		// list.
		assertNull(getFamiliesForSolution(ctx, "None" + u));
	}

	@Test
	void rowValuesFitTheirTypeAndRowsAreUnique() throws Exception {
		// Each pair is a type with a value it is expected to refuse, and none of them stores a
		// row.
		String[][] wrong = {{"Integer", "1.5"}, {"Double", "x"}, {"Boolean", "yes"}, {"Binary", "xyz"}, {"Date", ""}, {"Text", "a"}};
		for (String[] typeAndValue : wrong)
			assertEquals(-1, addRowToTable(ctx, t, "r", typeAndValue[1], typeAndValue[0], 0), typeAndValue[0]);
		assertTrue(getTableRows(ctx, t).isEmpty());
		// An empty Boolean is stored as FALSE, as the later read shows, while the Binary and Date
		// values keep the text given.
		assertEquals(0, addRowToTable(ctx, t, "flag", "", "Boolean", 0));
		assertEquals(0, addRowToTable(ctx, t, "hex", "ff", "Binary", 1));
		assertEquals(0, addRowToTable(ctx, t, "when", "1700000000", "Date", 2));
		MapList rows = getTableRows(ctx, t);
		assertEquals(Map.of("flag", "FALSE", "hex", "ff", "when", "1700000000"), column(rows, rowData_Name, rowData_Value));
		// The rows are read back in order 0, 1, 2, so index 0 is flag and index 1 is hex.
		String flag = (String) rowId(rows, 0), hex = (String) rowId(rows, 1);

		// a name or a value already in the table, whatever its case
		assertEquals(-1, addRowToTable(ctx, t, "FLAG", "true", "Boolean", 3));
		// Values are also compared without case, so FF clashes with ff.
		assertEquals(-1, addRowToTable(ctx, t, "other", "FF", "Binary", 3));
		// A modified row may keep its own name but may not take the name of another row.
		assertEquals(-1, modifyRowOfTable(ctx, hex, t, "flag", "ee", "Binary", 1));
		assertEquals(0, modifyRowOfTable(ctx, hex, t, "hex", "ee", "Binary", 1));
		// Giving two rows the same new name in one call is refused.
		assertEquals(-1, modifyRowsOfTable(ctx, t, list(flag, hex), list("x", "x"), list("true", "ff"), list("Boolean", "Binary"), new Integer[] {0, 1}));
		// when belongs to a row outside this call, so names are checked against the whole table.
		assertEquals(-1, modifyRowsOfTable(ctx, t, list(flag), list("when"), list("true"), list("Boolean"), new Integer[] {0}));
		assertEquals(-1, removeRowFromTable(ctx, "unknown" + u));
		// None of the refused calls changed the three stored rows.
		assertEquals(3, getTableRows(ctx, t).size());

		// confidentiality levels are not negative (values unique across the table: a multiple of 4 from the suffix)
		String level = String.valueOf(Integer.parseInt(u.substring(0, 6), 16) * 4);
		assertEquals(-1, addRowToTable(ctx, ConfidentialityTable, "Neg" + u, "-" + level, "Integer", 0));
		PLMCoreModelerSession s = open();
		Hashtable<String, Object> neg = new Hashtable<>(Map.of(rowData_Name, "Neg" + u, rowData_Value, "-" + level, rowData_Type, "Integer", rowData_Order, 0));
		// The negative row is written directly through the resource manager, without the service's
		// check, so the read below shows whether getTableRows leaves it out.
		rm.createResourceTable(s, custoType, ConfidentialityTable).setAttributes(s, neg);
		commit(s);
		assertEquals(0, addRowToTable(ctx, ConfidentialityTable, "Pos" + u, level, "Integer", 0));
		Map<Object, Object> levels = column(getTableRows(ctx, ConfidentialityTable), rowData_Name, rowData_Value);
		assertEquals(level, levels.get("Pos" + u));
		// The row stored directly with a negative value is expected to be absent from the rows
		// read back.
		assertFalse(levels.containsKey("Neg" + u));
	}
}
