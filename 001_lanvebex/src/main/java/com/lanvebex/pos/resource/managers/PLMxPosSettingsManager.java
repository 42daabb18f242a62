package com.lanvebex.pos.resource.managers;

import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosUserSettingsEnvironment;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

/** Related to Settings
 * @productPlural PLMPos
 */
public class PLMxPosSettingsManager implements IPLMxPosSettingsManager
{
  /**
   * Initializer a settings environment
	 * @param pSession 
	 *     Current session 
	 * @param pSettingsEnvironmentName Name of environment to retrieve
	 * @param pFlags Flags to specify
	 * @return always null
	 */
	public IPLMxPosUserSettingsEnvironment initSettingsEnvironment(
	  PLMCoreModelerSession pSession, 
	  String pSettingsEnvironmentName, int pFlags)
	{
    return null;
	}

}
