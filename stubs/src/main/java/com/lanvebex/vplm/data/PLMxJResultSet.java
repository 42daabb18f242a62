// Stand-in for the PLM server's query result set (the host provides the real one).
// Rows are stored entities; next() moves to the following row.
package com.lanvebex.vplm.data;

import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import java.util.ArrayList;
import java.util.List;

public class PLMxJResultSet {

	private final List<PLMxEntityDef> rows;
	private int current = -1;

	public PLMxJResultSet(List<PLMxEntityDef> rows) {
		this.rows = new ArrayList<>(rows);
	}

	public boolean next() {
		if (current < rows.size())
			current++;
		return current < rows.size();
	}

	public PLMxEntityDef extractEntityFromRow() throws PLMxModelerException {
		if (current < 0 || current >= rows.size())
			throw new PLMxModelerException("No current row");
		return rows.get(current);
	}

	public int getTotalRows() {
		return rows.size();
	}
}
