// Stand-in for the PLM server's knowledge attribute interface (the host provides the real one).
package com.lanvebex.knowledge_itfs;

public interface IKweAttribute {
	String getName();
	IKweType getType();
}
