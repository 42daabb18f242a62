package com.lanvebex.pos.resource.managers;

import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsEnvironment;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosUserSettingsEnvironment;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler;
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
	 * @param pFlags Admin for a settings environment, User for user settings
	 * @return the environment on the resource with that name, null if there is none
	 */
	public IPLMxPosUserSettingsEnvironment initSettingsEnvironment(
	  PLMCoreModelerSession pSession, 
	  String pSettingsEnvironmentName, int pFlags)
	{
		if (pSession == null || pSettingsEnvironmentName == null || (pFlags != User && pFlags != Admin))
			return null;
		try
		{
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", pSettingsEnvironmentName);
			filter.setPLMType(pFlags == Admin ? IPLMxPosSettingsEnvironment.PLMType : IPLMxPosSettings.PLMType);
			PLMxPosEntityModeler modeler = (PLMxPosEntityModeler)pSession.getModeler("com.lanvebex.pos.resource.modelers.PLMxPosSettingsModeler");
			IPLMxPosEntity[] resources = PLMxPosManagerAccess.getResourceManager().search(modeler.getContext(), pSession, filter);
			if (resources != null && resources.length > 0)
				return new PLMxPosUserSettingsEnvironment((IPLMxPosResource)resources[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
