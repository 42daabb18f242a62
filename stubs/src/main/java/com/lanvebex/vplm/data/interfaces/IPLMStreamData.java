// Stand-in for the PLM server's named data stream (the host provides the real one).
package com.lanvebex.vplm.data.interfaces;

public interface IPLMStreamData {

	String getName();

	byte[] getData();
}
