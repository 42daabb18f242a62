// Stand-in for the PLM server's representation entity (the host provides the real one),
// holding named data streams.
package com.lanvebex.vplm.modeler.entity;

import com.lanvebex.vplm.data.interfaces.IPLMStreamData;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class PLMxRepresentationEntity extends PLMxEntityDef {

	private final Map<String, byte[]> streams = new HashMap<>();

	public PLMxRepresentationEntity(String plmType, String plmId, Hashtable attributes) {
		super(plmType, plmId, attributes);
	}

	public void addDataStream(IPLMStreamData data) {
		streams.put(data.getName(), data.getData());
	}

	public byte[] getStream(String name) {
		return streams.get(name);
	}
}
