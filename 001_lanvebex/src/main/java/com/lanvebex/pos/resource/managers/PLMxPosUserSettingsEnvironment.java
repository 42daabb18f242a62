package com.lanvebex.pos.resource.managers;

import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosUserSettingsEnvironment;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PLMxPosUserSettingsEnvironment implements IPLMxPosUserSettingsEnvironment
{
	private IPLMxPosResource _resource;

	/**
	 * @param pResource The settings environment or the settings holding the CATSettings deliverables
	 */
	public PLMxPosUserSettingsEnvironment(IPLMxPosResource pResource)
	{
		_resource = pResource;
	}

	/**
	 * Returns the CATSettings deliverable of the given name.
	 * @param pSession Current session
	 * @param pClassName Name of the class Settings
	 * @return The deliverable, null if there is none
	 */
	private IPLMxPosDeliverable getSettings(PLMCoreModelerSession pSession, String pClassName)
	{
		IPLMxPosDeliverable[] deliverables = _resource.getDeliverables(pSession, IPLMxPosDeliverable.CATSettings);
		for (int i = 0; deliverables != null && i < deliverables.length; i++)
			if (pClassName.equals(deliverables[i].getAttributes().get("V_Name")))
				return deliverables[i];
		return null;
	}

	/**
	 * Returns the environment names which belong to this one.
	 * @param pSession Current session
	 * @return The Environments names which belong to this one, the nearest first, null if none
	 */
	public String[] getParentUserSettingsEnvironmentNames(PLMCoreModelerSession pSession)
	{
		Hashtable parents = _resource.getAllParents(pSession, null);
		if (parents == null)
			return null;
		Vector names = new Vector();
		for (int level = 1; level <= parents.size(); level++)
			for (Enumeration e = parents.elements(); e.hasMoreElements();)
			{
				Vector parent = (Vector)e.nextElement();
				if (((Integer)parent.get(2)).intValue() == level)
					names.addElement(((IPLMxPosResource)parent.get(0)).getAttributes().get("PLM_ExternalID"));
			}
		return (String[])names.toArray(new String[names.size()]);
	}

	/**
	 * For this environment, get the streams of a given Settings Class 
	 * @param pSession Current session 
	 * @param pClassName Name of the class Settings
	 * @param pStream Stream passed by user where data are written
	 */
	public void getSettingsStreams(PLMCoreModelerSession pSession, String pClassName, OutputStream pStream)
	{
		IPLMxPosDeliverable deliverable = getSettings(pSession, pClassName);
		if (deliverable != null)
			deliverable.CheckOut(pSession, pStream);
	}

	/**
	 * Get all the streams of all class settings
	 * @param pSession Current session  
	 * @param pStream Stream passed by user where data are written
	 */
	public void getAllSettingsStreams(PLMCoreModelerSession pSession, OutputStream pStream)
	{
		IPLMxPosDeliverable[] deliverables = _resource.getDeliverables(pSession, IPLMxPosDeliverable.CATSettings);
		for (int i = 0; deliverables != null && i < deliverables.length; i++)
			deliverables[i].CheckOut(pSession, pStream);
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
		if (pSession == null || pClassName == null || pStream == null)
			return -1;
		IPLMxPosDeliverable deliverable = getSettings(pSession, pClassName);
		if (deliverable != null)
		{
			deliverable.CheckIn(pSession, pStream);
			return 0;
		}
		Hashtable attributes = new Hashtable();
		attributes.put("PLM_ExternalID", pClassName);
		attributes.put("V_Name", pClassName);
		attributes.put("V_dlv_type", IPLMxPosDeliverable.CATSettings);
		attributes.put("V_dlv_stream", pStream);
		try
		{
			PLMxPosDeliverableEntity created = ((PLMxPosDeliverableModeler)pSession.getModeler("com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler")).createDeliverable(attributes);
			if (created != null)
				return _resource.addDeliverables(pSession, IPLMxPosDeliverable.CATSettings, new IPLMxPosDeliverable[] {created});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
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
		IPLMxPosUserSettingsEnvironment target = PLMxPosManagerAccess.getSettingsManager().initSettingsEnvironment(pSession, pParentUserSettingsEnvironmentName, IPLMxPosSettingsManager.Admin);
		if (target == null)
			return -1;
		IPLMxPosDeliverable[] deliverables = _resource.getDeliverables(pSession, IPLMxPosDeliverable.CATSettings);
		for (int i = 0; deliverables != null && i < deliverables.length; i++)
		{
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			deliverables[i].CheckOut(pSession, content);
			if (target.setSettingsStreams(pSession, (String)deliverables[i].getAttributes().get("V_Name"), new ByteArrayInputStream(content.toByteArray())) != 0)
				return -1;
		}
		return 0;
	}
}
