// Stand-in for the PLM server's type dictionary services (the host provides the real one), over plm-schema.txt.
package com.lanvebex.vplm.dictionary;

import com.lanvebex.vplm.modeler.PLMCoreDictionaryServices;

import matrix.db.Context;

public final class PLMDictionaryServices {

	private PLMDictionaryServices() {
	}

	public static boolean inheritFromType(Context context, String type, String ancestor) {
		return PLMCoreDictionaryServices.inherits(type, ancestor);
	}

	// The type of a package for a kind: 1 reference, 2 instance, 3 representation, 4 connection
	public static String getPLMType(Context context, String packageName, int kind) {
		if (kind < 1 || kind > PLMCoreDictionaryServices.KINDS.size())
			return null;
		return PLMCoreDictionaryServices.typeOf(packageName, PLMCoreDictionaryServices.KINDS.get(kind - 1));
	}
}
