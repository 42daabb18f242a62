// Stand-in for the PLM server's connection entity (the host provides the real one):
// an owner and semantic relations whose paths name entities.
package com.lanvebex.vplm.modeler.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PLMxConnectionEntity extends PLMxEntityDef {

	private String owner;
	private final List<PLMxSemanticRelation> relations = new ArrayList<>();

	public PLMxConnectionEntity(String plmType, String plmId, Hashtable attributes) {
		super(plmType, plmId, attributes);
	}

	public void setOwner(PLMxEntityDef owner) {
		this.owner = owner.getPLMIdentifier();
	}

	public String getOwner() {
		return owner;
	}

	public PLMxSemanticRelation[] getRelations() {
		return relations.isEmpty() ? null : relations.toArray(new PLMxSemanticRelation[0]);
	}

	// The stored relations, changed by the modeler's relation operations
	public List<PLMxSemanticRelation> getRelationList() {
		return relations;
	}
}
