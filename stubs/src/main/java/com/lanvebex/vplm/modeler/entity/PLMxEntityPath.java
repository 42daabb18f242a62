// Stand-in for the PLM server's entity path (the host provides the real one): the PLMID it leads to.
package com.lanvebex.vplm.modeler.entity;

import java.util.List;

public class PLMxEntityPath {

	final List<String> ids;

	public PLMxEntityPath(String plmId) {
		this.ids = List.of(plmId);
	}
}
