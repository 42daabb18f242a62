// Stand-in for the PLM server's byte stream (the host provides the real one).
package com.lanvebex.vplm.data.stream;

import com.lanvebex.vplm.data.interfaces.IPLMStreamData;

public class PLMxByteData implements IPLMStreamData {

	private final String name;
	private final byte[] data;

	public PLMxByteData(String name, byte[] data) {
		this.name = name;
		this.data = data.clone();
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data.clone();
	}
}
