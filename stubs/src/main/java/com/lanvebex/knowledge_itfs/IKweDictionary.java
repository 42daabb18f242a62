// Stand-in for the PLM server's knowledge dictionary interface (the host provides the real one).
package com.lanvebex.knowledge_itfs;

import java.util.Collection;
import java.util.Map;

import matrix.db.Context;

public interface IKweDictionary {
	IKweType findType(Context iCtx, String iName);
	/** The IKweType of the dictionary. */
	Collection getTypes(Context iCtx);
	/** The IKweSignature of the functions. */
	Collection getSignatures(Context iCtx);
	/** Constant name to IKweValue. */
	Map getConstants(Context iCtx);
}
