// Stand-in for the PLM server's dictionary entry of a type (the host provides the real one).
package com.matrixone.plmql.cmd.unicorn.dictionary;

import matrix.db.Context;

public interface IPLMDictionaryEntityAdapter {

	IPLMDictionaryAttributeAdapter getAttribute(Context context, String name);
}
