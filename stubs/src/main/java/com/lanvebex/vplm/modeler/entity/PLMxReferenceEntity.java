// Stand-in for the PLM server's reference entity (the host provides the real one);
// as returned by getInstances/getConnections it also carries what it owns.
package com.lanvebex.vplm.modeler.entity;

import java.util.Hashtable;

public class PLMxReferenceEntity extends PLMxEntityDef {

	private PLMxRefInstanceEntity[] refInstances;
	private PLMxConnectionEntity[] connections;

	public PLMxReferenceEntity(String plmType, String plmId, Hashtable attributes) {
		super(plmType, plmId, attributes);
	}

	public PLMxReferenceEntity(PLMxReferenceEntity reference, PLMxRefInstanceEntity[] refInstances, PLMxConnectionEntity[] connections) {
		this(reference.getPLMType(), reference.getPLMIdentifier(), reference.getAttributes());
		this.refInstances = refInstances;
		this.connections = connections;
	}

	public PLMxRefInstanceEntity[] getRefInstances() {
		return refInstances;
	}

	public PLMxConnectionEntity[] getConnections() {
		return connections;
	}
}
