// Stand-in for the PLM server's core access modeler (the host provides the real one):
// reads stored entities by PLMID, by PLMQL query, and their streams.
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;
import com.lanvebex.vplm.data.stream.PLMxStreamStorage;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class PLMCoreAccess extends PLMCoreAbstractModeler implements IPLMxCoreAccess {

	@Override
	public String getModelerPackageName() {
		return "PLMCORE";
	}

	@Override
	public String getModelerName() {
		return "PLMCore Access";
	}

	@Override
	protected IPLMSecurityToken getSecurityToken() {
		return null;
	}

	public PLMxJResultSet getProperties(String plmId) {
		return getProperties(new String[] { plmId });
	}

	// The stored entities with those PLMIDs, each once in the order first given, unknown ones skipped
	public PLMxJResultSet getProperties(String[] plmIds) {
		List<PLMxEntityDef> rows = new ArrayList<>();
		for (String plmId : new LinkedHashSet<>(Arrays.asList(plmIds))) {
			PLMxEntityDef entity = PLMxStore.get(plmId);
			if (entity != null)
				rows.add(entity);
		}
		return new PLMxJResultSet(rows);
	}

	public PLMxJResultSet search(String plmql, boolean lock, int start, int max) {
		return new PLMxJResultSet(PLMQLQuery.run(plmql, start, max));
	}

	public PLMxStreamStorage getAssociatedStream(String plmId, String streamName) throws PLMxModelerException {
		PLMxEntityDef entity = PLMxStore.get(plmId);
		if (entity == null)
			throw new PLMxModelerException("Unknown entity: " + plmId);
		return new PLMxStreamStorage(entity instanceof PLMxRepresentationEntity ? ((PLMxRepresentationEntity)entity).getStream(streamName) : null);
	}
}
