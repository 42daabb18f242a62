// Stand-in for the PLM server's public dictionary (the host provides the real one): the new typing setting, off unless set.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public class IPLMDictionaryPublicFactory {

	private static boolean newTyping;

	public static void setNewTypingActivated(boolean on) {
		newTyping = on;
	}

	public IPLMDictionaryPublicFactory getDictionary() {
		return this;
	}

	public boolean isNewTypingActivated(Context context) {
		return newTyping;
	}
}
