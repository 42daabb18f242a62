// Stand-in for the PLM server's parameter accessor interface (the host provides the real one):
// the host's parameter framework asks an accessor for a parameter's value.
package com.lanvebex.plmparam.itf;

import matrix.db.Context;

public interface IParamAccessor {

	String getValue(Context context, String parameterName);
}
