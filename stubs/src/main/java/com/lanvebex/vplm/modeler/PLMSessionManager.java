// Stand-in for the PLM server's session manager (the host provides the real one).
package com.lanvebex.vplm.modeler;

import matrix.db.Context;

public final class PLMSessionManager {

	private static final PLMSessionManager INSTANCE = new PLMSessionManager();

	private PLMSessionManager() {
	}

	public static PLMSessionManager getPLMSessionManager() {
		return INSTANCE;
	}

	public Context registerContext(Context context) {
		if (context == null)
			throw new IllegalArgumentException("No context to register");
		return context;
	}
}
