/*
 * Reads and writes a user's settings as byte streams, singly by file path or all at once, and can
 * copy settings from another named environment.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

public interface IPLMxPosUserSettingsEnvironment {

	public String[] getParentUserSettingsEnvironmentNames(PLMCoreModelerSession modelerSession);

	/**
	 * Returns void, so results reach the caller only through the supplied OutputStream.
	 */
	public void getSettingsStreams(PLMCoreModelerSession modelerSession, String pathOfFileToConvert, java.io.OutputStream fos);
	public void getAllSettingsStreams(PLMCoreModelerSession modelerSession, java.io.OutputStream fos);

	public int setSettingsStreams(PLMCoreModelerSession modelerSession, String pathOfFileToConvert, java.io.InputStream data);
	public int copyUserSettingsStreams(PLMCoreModelerSession modelerSession, String imported_user_settings_name);
}
