// Stand-in for the PLM server's dictionary access (the host provides the real one), over plm-schema.txt.
package com.matrixone.plmql.cmd.unicorn.dictionary;

import com.lanvebex.vplm.modeler.PLMCoreDictionaryServices;

import java.util.Map;

import matrix.db.Context;

public interface IPLMDicoServices {

	// The dictionary entry of a PLM type, null if unknown; its attributes are null if unknown
	static IPLMDictionaryEntityAdapter PLMType2DicoType(Context context, String type) {
		Map<String, String> attributes = PLMCoreDictionaryServices.attributeFlags(type);
		if (attributes == null)
			return null;
		return (ctx, name) -> attributes.containsKey(name) ? ctx2 -> attributes.get(name).contains("m") : null;
	}
}
