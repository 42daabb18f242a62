// Stand-in for the PLM server's knowledge type interface (the host provides the real one).
package com.lanvebex.knowledge_itfs;

import java.util.Map;

public interface IKweType {
	String getName();
	IKweType getFatherType();
	/** Method name to a Set of IKweSignature. */
	Map getMethods(boolean iInherited);
	/** Attribute name to IKweAttribute. */
	Map getAttributes(boolean iInherited);
}
