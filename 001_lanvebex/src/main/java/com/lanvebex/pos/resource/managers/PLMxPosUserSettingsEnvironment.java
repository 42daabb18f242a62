package com.lanvebex.pos.resource.managers;

import com.lanvebex.pos.resource.interfaces.IPLMxPosUserSettingsEnvironment;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.io.InputStream;
import java.io.OutputStream;

public class PLMxPosUserSettingsEnvironment implements IPLMxPosUserSettingsEnvironment
{

	/**
	 * Returns the environment names which belong to this one.
	 * @param pSession Current session
	 * @return The Environments names which belong to this one
	 */
	public String[] getParentUserSettingsEnvironmentNames(PLMCoreModelerSession pSession)
	{
		return null;
	}

	/**
	 * For this environment, get the streams of a given Settings Class 
	 * @param pSession Current session 
	 * @param pClassName Name of the class Settings
	 * @param pStream Stream passed by user where data are written
	 */
	public void getSettingsStreams(PLMCoreModelerSession pSession, String pClassName, OutputStream pStream)
	{
		return ;
	}

	/**
	 * Get all the streams of all class settings
	 * @param pSession Current session  
	 * @param pStream Stream passed by user where data are written
	 */
	public void getAllSettingsStreams(PLMCoreModelerSession pSession, OutputStream pStream)
	{
		return ;
	}

	/**
	 * For this environment, set settings streams for a given class settings
	 * @param pSession Current Session 
	 * @param pClassName Name of the settings Class
	 * @param pStream
	 * @return
	 *     Status code (=0 for no error)
	 */
	public int setSettingsStreams(PLMCoreModelerSession pSession, String pClassName, InputStream pStream)
	{
		return -1;
	}

	/**
	 * Copy all the settings of the current user to the given settings environment
	 * @param pSession Current session
	 * @param pParentUserSettingsEnvironmentName Environment target
	 * @return Status code (=0 for no error)
	 */
	public int copyUserSettingsStreams(PLMCoreModelerSession pSession, String pParentUserSettingsEnvironmentName)
	{
		return -1;
	}
}
