// Stand-in for the PLM server's knowledge signature argument interface (the host provides the real one).
package com.lanvebex.knowledge_itfs;

public interface IKweSignatureArg {
	IKweType getType();
	String getMode();
}
