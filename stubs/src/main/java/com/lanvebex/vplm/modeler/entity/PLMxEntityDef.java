// Stand-in for the PLM server's entity (the host provides the real one):
// a PLMID, a PLM type and the table of every attribute the type declares.
package com.lanvebex.vplm.modeler.entity;

import com.lanvebex.vplm.data.PLMQLNULL;

import java.util.Hashtable;

public class PLMxEntityDef {

	private final String plmType;
	private final String plmId;
	private final Hashtable attributes;

	public PLMxEntityDef(String plmType, String plmId, Hashtable attributes) {
		this.plmType = plmType;
		this.plmId = plmId;
		this.attributes = new Hashtable(attributes);
	}

	public String getPLMType() {
		return plmType;
	}

	public String getPLMIdentifier() {
		return plmId;
	}

	public Hashtable getAttributes() {
		return new Hashtable(attributes);
	}

	public void updateAttribute(String name, Object value) {
		if (!attributes.containsKey(name))
			throw new IllegalArgumentException("Type " + plmType + " has no attribute " + name);
		attributes.put(name, value == null ? PLMQLNULL.getInstance() : value);
	}
}
