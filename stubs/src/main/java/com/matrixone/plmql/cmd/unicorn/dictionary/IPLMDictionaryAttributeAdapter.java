// Stand-in for the PLM server's dictionary entry of an attribute (the host provides the real one).
package com.matrixone.plmql.cmd.unicorn.dictionary;

import matrix.db.Context;

public interface IPLMDictionaryAttributeAdapter {

	boolean isMultiValuated(Context context);
}
