/*
 * Creates a user's settings environment; stype is an int, and the User and Admin constants supply
 * values for it.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

public interface IPLMxPosSettingsManager {
	public static final int User = 0;
	public static final int Admin = 1;

	public IPLMxPosUserSettingsEnvironment initSettingsEnvironment(PLMCoreModelerSession modelerSession, String userID, int stype);
}
