// Stand-in for the PLM server's security token of the resource modelers (the host provides the real one).
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;

public final class PLMxPosSecurityToken implements IPLMSecurityToken {

	public static final PLMxPosSecurityToken token = new PLMxPosSecurityToken();

	private PLMxPosSecurityToken() {
	}
}
