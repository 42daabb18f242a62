// Stand-in for the PLM server's instance entity (the host provides the real one):
// owned by a parent reference, instance of a child reference.
package com.lanvebex.vplm.modeler.entity;

import java.util.Hashtable;

public class PLMxRefInstanceEntity extends PLMxEntityDef {

	private final String owner;
	private final String reference;

	public PLMxRefInstanceEntity(String plmType, String plmId, Hashtable attributes, String owner, String reference) {
		super(plmType, plmId, attributes);
		this.owner = owner;
		this.reference = reference;
	}

	public String getOwner() {
		return owner;
	}

	public String getRefPLMIdentifier() {
		return reference;
	}
}
