/*
 * Static factory that returns the project resource, settings and resource managers through their
 * interfaces, constructing a new implementation object on every call.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.pos.resource.managers.PLMxPosProjectResourceManager;
import com.lanvebex.pos.resource.managers.PLMxPosResourceManager;
import com.lanvebex.pos.resource.managers.PLMxPosSettingsManager;

public class PLMxPosManagerAccess {
	
	/**
	 * Nothing is cached, so two calls never return the same manager instance.
	 */
	public static IPLMxPosProjectResourceManager getProjectResourceManager(){
		return new PLMxPosProjectResourceManager();
	}
	
	public static IPLMxPosSettingsManager getSettingsManager(){
		return new PLMxPosSettingsManager();
	}
	
	public static IPLMxPosResourceManager getResourceManager(){
		return new PLMxPosResourceManager();
	}	
}
