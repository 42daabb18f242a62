// Stand-in for the PLM server's knowledge value interface (the host provides the real one).
package com.lanvebex.knowledge_itfs;

public interface IKweValue {
	IKweType getType();
}
