// Stand-in for the PLM server's semantic relation of a connection (the host provides the real one):
// a role, a type and a path of entities, kept as PLMIDs and read back from the store.
package com.lanvebex.vplm.modeler.entity;

import com.lanvebex.vplm.modeler.PLMxStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import matrix.db.Context;

public class PLMxSemanticRelation {

	private final String role;
	private final String type;
	private List<String> path = new ArrayList<>();

	public PLMxSemanticRelation(Context context, String role, String type) {
		this.role = role;
		this.type = type;
	}

	public void setPath(PLMxEntityDef entity) {
		path = List.of(entity.getPLMIdentifier());
	}

	public void setPath(PLMxEntityPath entityPath) {
		path = entityPath.ids;
	}

	public List<String> getPathIds() {
		return path;
	}

	// The stored entities of the path, null if none is stored
	public PLMxEntityDef[] getPath() {
		List<PLMxEntityDef> entities = new ArrayList<>();
		for (String id : path) {
			PLMxEntityDef entity = PLMxStore.get(id);
			if (entity != null)
				entities.add(entity);
		}
		return entities.isEmpty() ? null : entities.toArray(new PLMxEntityDef[0]);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PLMxSemanticRelation))
			return false;
		PLMxSemanticRelation relation = (PLMxSemanticRelation)other;
		return Objects.equals(role, relation.role) && Objects.equals(type, relation.type) && path.equals(relation.path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(role, type, path);
	}
}
