// Stand-in for the PLM server's knowledge signature interface (the host provides the real one).
package com.lanvebex.knowledge_itfs;

public interface IKweSignature {
	String getName();
	IKweSignatureArg[] getArgs();
	IKweType getReturnType();
}
