// Stand-in for the PLM server's parameter service (the host provides the real one): packs values as "v1|v2|...".
package com.lanvebex.plmparam;

import matrix.util.StringList;

public class ParamInitService {

	public static String packValues(StringList values) {
		return String.join("|", values);
	}
}
