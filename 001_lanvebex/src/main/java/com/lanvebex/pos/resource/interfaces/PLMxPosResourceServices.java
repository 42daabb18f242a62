package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosResourceEntity;
import com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.data.stream.PLMxStreamStorage;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.jsystem.util.MxMatcher;
import com.matrixone.jsystem.util.MxPattern;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import matrix.db.Context;

/**
 * The Class PLMxPosResourceServices.
 */
public final class PLMxPosResourceServices {

    /** The Constant OwnerName. */
    private static final String OwnerName = "OwnerName";




	/**
	 * Get the informations of Deliverable CATSettings, from the given Vault Preference String.
	 *
	 * @param context required.
     * @param prefVault PrefVaultString required.
     * @return the informations in Mapped list : "TYPE" "NAME" "REVISION" "PLMID" "OwnerName", null, if the process failed
     * @see MapList
     */
	public static MapList getReferenceSettings(Context context, String prefVault)
	{
		//check the matrix context
		if (context == null)
			return null;

		//check the given preference value
		if (prefVault == null || prefVault.length() <= 0)
			return null;

		// These are declared outside the try so the finally block undoes only what was done. The
		// session is closed only if it was obtained, and the vault is restored only when
		// forceVault returned a previous value.
		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			// The context is registered with the session manager to obtain a modeler session for
			// it. The finally block closes that session with closeSession(true), on success or
			// failure.
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//prepare the request filtering
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", prefVault);
			filter.setPLMType("PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef");

			//execute the request
			IPLMxPosEntity [] results = PLMxPosManagerAccess.getResourceManager().search(context, session, filter);
			// An empty list, not null, is returned when the search finds nothing. Null is kept for
			// missing input or an exception.
			MapList mapResults = new MapList();
			if (results != null && results.length > 0)
			{
				IPLMxPosSettingsEnvironment tempPOSSettingsEnvironment = null;
				IPLMxPosDeliverable [] tempDeliverables = null ;
				IPLMxPosDeliverable tempDeliverable = null ;
				Hashtable tempAttributes = null ;
				String ownerName = "" ;
				for (int i = 0 ; i < results.length ; i++)
				{
					tempPOSSettingsEnvironment = (IPLMxPosSettingsEnvironment) results[i];
					if (tempPOSSettingsEnvironment != null)
					{
						// get the owner name
						ownerName = (String)tempPOSSettingsEnvironment.getAttributes().get("PLM_ExternalID");

						//get the deliverables of the Settings Environment
						tempDeliverables = tempPOSSettingsEnvironment.getDeliverables(session, "CATSettings");
						if (tempDeliverables != null && tempDeliverables.length > 0)
						{
							for(int j = 0 ; j < tempDeliverables.length; j++)
							{
								tempDeliverable = tempDeliverables[j];
								if (tempDeliverable != null)
								{
									//get the attributes
									tempAttributes = tempDeliverable.getAttributes();
									// PLMID and OwnerName are put into the table returned by
									// getAttributes, next to the deliverable's own attributes.
									tempAttributes.put("PLMID", tempDeliverable.getPLMIdentifier());
									// Each row carries the PLM_ExternalID of the environment it
									// came from, so rows from several matching environments can be
									// told apart.
									tempAttributes.put(OwnerName, ownerName);
							        mapResults.add(tempAttributes);
								}
							}
						}
					}
				}
			}

			// The finally block runs before this list reaches the caller, so the vault is already
			// reset by then.
			return mapResults;
		}catch(Exception e)
		{
			// A failure is only printed, and control falls through to the null return below.
			e.printStackTrace();
		} finally
		{
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}



	/**
	 * Get the CATSettings informations for the settings of the given Owner/Project
	 *
	 * @param context required.
	 * @param ownerId OwnerId required.
     * @param settingsId SettingsId required.
     * @return the informations in Mapped list : "TYPE" "NAME" "REVISION" "PLMID" "OwnerName", null, if the process failed
     * @see MapList
     */
	public static MapList getUserSettings(Context context, String ownerId, String settingsId)
	{
		//check the matrix context
		if (context == null)
			return null;

		//check the owner id
		if (ownerId == null || ownerId.length() <= 0)
			return null;

		//check the settings id
		if (settingsId == null || settingsId.length() <= 0)
			return null;

		//the settings id has this form
		//"<OWNERNAME>/<SETTINGSNAME>"

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//prepare the filter
			PLMxPosFilter filter = new PLMxPosFilter();
			// The searched external ID joins both parts with a slash: owner "P1" and settings "S1"
			// give "P1/S1".
			filter.setAttributeValue("PLM_ExternalID", ownerId + "/" + settingsId);
			filter.setPLMType("PLMPosSettings/PLMPosSettingsRef");

			//execute the request
			IPLMxPosEntity [] results = PLMxPosManagerAccess.getResourceManager().search(context, session, filter);
			MapList mapResults = new MapList();
			if (results != null && results.length > 0)
			{
				IPLMxPosSettings tempPOSSettings = null;
				IPLMxPosDeliverable [] tempDeliverables = null ;
				IPLMxPosDeliverable tempDeliverable = null ;
				Hashtable tempAttributes = null ;
				String ownerName = "" ;
				for (int i = 0 ; i < results.length ; i++)
				{
					tempPOSSettings = (IPLMxPosSettings) results[i];
					if (tempPOSSettings != null)
					{
						// get the owner name
						ownerName = (String)tempPOSSettings.getAttributes().get("PLM_ExternalID");

						//get the deliverables of the Pos Settings
						tempDeliverables = tempPOSSettings.getDeliverables(session, "CATSettings");
						if (tempDeliverables != null && tempDeliverables.length > 0)
						{
							for(int j = 0 ; j < tempDeliverables.length; j++)
							{
								tempDeliverable = tempDeliverables[j];
								if (tempDeliverable != null)
								{
									//get the attributes
									tempAttributes = tempDeliverable.getAttributes();
									tempAttributes.put("PLMID", tempDeliverable.getPLMIdentifier());
									tempAttributes.put(OwnerName, ownerName);
							        mapResults.add(tempAttributes);
								}
							}
						}
					}
				}
			}

			return mapResults;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}



	/**
	 * Get the PRM informations for the Resource Management of the given Owner/Project
	 *
	 * @param context required.
	 * @param ownerId OwnerId required.
     * @return the informations in Mapped list : "TYPE" "NAME" "REVISION" "PLMID" "OwnerName", null, if the process failed
     * @see MapList
     */
	public static MapList getProjectResourceMngts(Context context, String ownerId)
	{
		//check the matrix context
		if (context == null)
			return null;

		//check the given owner
		if (ownerId == null || ownerId.length() <= 0)
			return null;

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//prepare the filtering
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", ownerId);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");

			// execute the request
			IPLMxPosEntity [] results = PLMxPosManagerAccess.getResourceManager().search(context, session, filter);
			MapList mapResults = new MapList();
			if (results != null && results.length > 0)
			{
				IPLMxPosProjectResourceMngt tempPosProjectResourceMngt = null;
				IPLMxPosDeliverable [] tempDeliverables = null;
				IPLMxPosDeliverable tempDeliverable = null;
				Hashtable tempAttributes = null;
				String ownerName = "";
				for (int i = 0 ; i < results.length ; i++)
				{
					tempPosProjectResourceMngt = (IPLMxPosProjectResourceMngt) results[i];
					if (tempPosProjectResourceMngt != null)
					{
						// get the owner name
						ownerName = (String)tempPosProjectResourceMngt.getAttributes().get("PLM_ExternalID");

						// get the deliverable of the Project Resource Management
						tempDeliverables = tempPosProjectResourceMngt.getDeliverables(session, "PRM");
						// This is the same owner search as in getResourceTables and
						// getApplications; only the deliverable type "PRM" differs.
						if (tempDeliverables != null && tempDeliverables.length > 0)
						{
							for(int j = 0 ; j < tempDeliverables.length; j++)
							{
								tempDeliverable = tempDeliverables[j];
								if (tempDeliverable != null)
								{
									//get the attributes
									tempAttributes = tempDeliverable.getAttributes();
									tempAttributes.put("PLMID", tempDeliverable.getPLMIdentifier());
									tempAttributes.put(OwnerName, ownerName);
							        mapResults.add(tempAttributes);
								}
							}
						}
					}
				}
			}

			return mapResults;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}



	/**
	 * Get the Resource Reuse Tables informations for the given Owner/Project
	 *
	 * @param context required.
	 * @param ownerId OwnerId required.
     * @return the informations in Mapped list : "TYPE" "NAME" "REVISION" "PLMID" "OwnerName", null, if the process failed
     * @see MapList
     */
	public static MapList getResourceTables(Context context, String ownerId)
	{
		//check the matrix context
		if (context == null)
			return null;

		//check the given owner
		if (ownerId == null || ownerId.length() <= 0)
			return null;

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//prepare the filtering
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", ownerId);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");

			// execute the request
			IPLMxPosEntity [] results = PLMxPosManagerAccess.getResourceManager().search(context, session, filter);
			MapList mapResults = new MapList();
			if (results != null && results.length > 0)
			{
				IPLMxPosProjectResourceMngt tempPosProjectResourceMngt = null;
				IPLMxPosDeliverable [] tempDeliverables = null;
				IPLMxPosDeliverable tempDeliverable = null;
				Hashtable tempAttributes = null;
				String ownerName = "";
				for (int i = 0 ; i < results.length ; i++)
				{
					tempPosProjectResourceMngt = (IPLMxPosProjectResourceMngt) results[i];
					if (tempPosProjectResourceMngt != null)
					{
						// get the owner name
						ownerName = (String)tempPosProjectResourceMngt.getAttributes().get("PLM_ExternalID");

						// get the deliverable of the Project Resource Management
						tempDeliverables = tempPosProjectResourceMngt.getDeliverables(session, "PnOPickListDS");
						// This is the same search as in getProjectResourceMngts; here the
						// deliverables of type "PnOPickListDS" are collected.
						if (tempDeliverables != null && tempDeliverables.length > 0)
						{
							for(int j = 0 ; j < tempDeliverables.length; j++)
							{
								tempDeliverable = tempDeliverables[j];
								if (tempDeliverable != null)
								{
									//get the attributes
									tempAttributes = tempDeliverable.getAttributes();
									tempAttributes.put("PLMID", tempDeliverable.getPLMIdentifier());
									tempAttributes.put(OwnerName, ownerName);
							        mapResults.add(tempAttributes);
								}
							}
						}
					}
				}
			}

			return mapResults;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}



	/**
	 * Get the Application informations for the listof Application of a Resource Management associated to the given Owner/Project
	 *
	 * @param context required.
	 * @param ownerId OwnerId required.
     * @return the informations in Mapped list : "TYPE" "NAME" "REVISION" "PLMID" "OwnerName", null, if the process failed
     * @see MapList
     */
	public static MapList getApplications(Context context, String ownerId)
	{
		//check the matrix context
		if (context == null)
			return null;

		//check the given owner
		if (ownerId == null || ownerId.length() <= 0)
			return null;

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//prepare the filtering
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", ownerId);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");

			// execute the request
			IPLMxPosEntity [] results = PLMxPosManagerAccess.getResourceManager().search(context, session, filter);
			MapList mapResults = new MapList();
			if (results != null && results.length > 0)
			{
				IPLMxPosProjectResourceMngt tempPosProjectResourceMngt = null;
				Hashtable tempApplications = null;
				Enumeration e = null;
				IPLMxPosApplication tempPOSApplication = null;
				Hashtable tempAttributes = null;
				String ownerName = "";
				Vector tempChildrenApplications = null;
				for (int i = 0 ; i < results.length ; i++)
				{
					tempPosProjectResourceMngt = (IPLMxPosProjectResourceMngt) results[i];
					if (tempPosProjectResourceMngt != null)
					{
						// get the owner name
						ownerName = (String)tempPosProjectResourceMngt.getAttributes().get("PLM_ExternalID");

						// get the applications
						filter.clear();
						filter.setPLMType("PLMPosApplication/PLMPosApplicationRef");
						tempApplications = tempPosProjectResourceMngt.getChildren(session, filter);

						if (tempApplications != null && tempApplications.size() > 0)
						{
							e = tempApplications.elements();
							while(e.hasMoreElements())
							{
								// Each value of the children table is a Vector. Only its first
								// element becomes a row, and any further elements are ignored.
								tempChildrenApplications = (Vector)e.nextElement();
								if (tempChildrenApplications != null && tempChildrenApplications.size() > 0)
								{
									tempPOSApplication = (IPLMxPosApplication)tempChildrenApplications.get(0);
									if (tempPOSApplication != null)
									{
										//get the attributes
										tempAttributes = tempPOSApplication.getAttributes();
										tempAttributes.put("PLMID", tempPOSApplication.getPLMIdentifier());
										tempAttributes.put(OwnerName, ownerName);
								        mapResults.add(tempAttributes);
									}
								}
							}
						}
					}
				}
			}

			return mapResults;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}



	/**
	 * Get the PRM informations for the discipline resources of an Engineering Resource  for the given Owner/Project
	 *
	 * @param context required.
	 * @param ownerId OwnerId required.
	 * @param disciplineName the discipline name, required.
     * @return the informations in Mapped list : "TYPE" "NAME" "REVISION" "PLMID" "OwnerName", null, if the process failed
     * @see MapList
     */
	public static MapList getDisciplineResources(Context context, String ownerId,  String disciplineName)
	{
		//check the matrix context
		if (context == null)
			return null;

		//check the given owner
		if (ownerId == null || ownerId.length() <= 0)
			return null;

		//check the discipline name
		if (disciplineName == null || disciplineName.length() <= 0)
			return null;

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//prepare the filtering
			PLMxPosFilter filter = new PLMxPosFilter();
			// Disciplines are searched by discipline flag and name, not by owner. ownerId only
			// shapes the pattern applied to the connection IDs below.
			filter.setAttributeValue("V_rsc_discipline", "Discipline");
			filter.setAttributeValue("V_Name", disciplineName);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");

			// execute the request
			IPLMxPosEntity [] results = PLMxPosManagerAccess.getResourceManager().search(context, session, filter);
			MapList mapResults = new MapList();
			if (results != null && results.length > 0)
			{
				// The discipline search has already run, so the same filter is cleared and reused
				// to keep only connections with deliverable type PRM. It is set once and serves
				// every discipline.
				filter.clear();
				filter.setAttributeValue("V_dlv_type", "PRM");
				filter.setPLMType("PLMPosResource/PLMPosDeliverableCnx");
				IPLMxPosDiscipline tempDiscipline = null;
				IPLMxPosDlvConnection [] tempDeliverableConnections = null;
				IPLMxPosDeliverable tempDeliverable = null;
				Hashtable tempAttributes = null;
				IPLMxPosDlvConnection tempCnx = null;
				IPLMxPosDeliverable []tempDeliverables = null;
				String userId = "";
				MxPattern patternUserId = null;
				StringBuffer pattern = null;
				MxMatcher matcherUserId = null;
				for (int i = 0 ; i < results.length ; i++)
				{
					tempDiscipline = (IPLMxPosDiscipline) results[i];
					if (tempDiscipline != null)
					{
						//get the deliverable connections of the Discipline
						tempDeliverableConnections = tempDiscipline.getDeliverableConnections(session, filter);
						if (tempDeliverableConnections != null && tempDeliverableConnections.length > 0)
						{
							//turn the '*' wildcards of the owner id into a regular expression capturing the user id, its other characters matched as they are
							patternUserId = MxPattern.compile("\\*");
							pattern = new StringBuffer();
							// Every character of ownerId other than a letter, digit, underscore or
							// '*' gets a backslash, so it matches literally. Each '*' then becomes
							// '.*'. For ownerId "Prj-*" the pattern is "(Prj\-.*)_CNX_PRM", and
							// the external ID "Prj-u1_CNX_PRM" gives group 1 "Prj-u1".
							pattern.append("(").append(patternUserId.matcher(ownerId.replaceAll("[^\\w*]", "\\\\$0")).replaceAll(".*")).append(")_CNX_PRM");
							patternUserId = MxPattern.compile(pattern.toString());
							for(int j = 0 ; j < tempDeliverableConnections.length ; j++)
							{
								tempCnx = tempDeliverableConnections[j];
								if (tempCnx != null)
								{
									matcherUserId = patternUserId.matcher((String)tempCnx.getAttributes().get("PLM_ExternalID"));
									// matches() needs the whole external ID to fit the pattern, so
									// an ID with extra text before the owner part or after
									// "_CNX_PRM" is skipped.
									if (matcherUserId.matches())
									{
										// Group 1 is the whole part before "_CNX_PRM", including
										// the text the wildcards matched. It becomes the OwnerName
										// of every deliverable of this connection, instead of an
										// owner attribute.
										userId = matcherUserId.group(1);

										//get the deliverables
										tempDeliverables = tempCnx.getDeliverables(session, null);
										if (tempDeliverables != null && tempDeliverables.length > 0)
										{
											for(int k = 0 ; k < tempDeliverables.length; k++)
											{
												tempDeliverable = tempDeliverables[k];
												if (tempDeliverable != null)
												{
													//get the attributes
													tempAttributes = tempDeliverable.getAttributes();
													tempAttributes.put("PLMID", tempDeliverable.getPLMIdentifier());
													tempAttributes.put(OwnerName, userId);
											        mapResults.add(tempAttributes);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			return mapResults;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}



	/**
	 * Get the inputStream on the VPLM resource
	 *
	 * @param context the matrix <code>Context</code> object
	 * @param plmid the PLM_ExternalID of the Deliverable
	 * @param streamName the name of the stream
     * @return the inputStream on the VPLM resource, null, if the process failed
     * @see ByteArrayInputStream
     */
	public static InputStream getResourceAsStream(Context context, String plmid, String streamName)
	{
		//check the given plmid
		if (plmid == null || plmid.length() <= 0)
			return null;

		//check the given stream name
		if (streamName == null || streamName.length() <= 0)
			return null;

		String previousVault = null;
		ByteArrayInputStream inputStream = null;
		PLMCoreModelerSession session = null;
		PLMxStreamStorage resourceStream = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//get the associated stream to the object
			resourceStream = session.getVPLMAccess().getAssociatedStream(plmid, streamName);

			//read the stream
			resourceStream.open("r");
			byte [] content = null;
			// An empty stream leaves inputStream null, so the caller gets null both for no content
			// and for a failure. Only the block at index 0 is read.
			if (resourceStream.getIndexsize() > 0)
			{
				content = resourceStream.readStream(0);
				// The bytes are held in memory, so the returned stream stays readable after the
				// resource stream and session are closed below.
				inputStream = new ByteArrayInputStream(content);
			}

			return inputStream;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			// The resource stream is closed before the session it was obtained from.
			if (resourceStream != null)
				resourceStream.close();
			//close the current session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		// This is reached only after an exception, when inputStream is still null.
		return inputStream;
	}



	/**
	 * Gets the resources from the given Deliverable id
	 *
	 * @param context the matrix <code>Context</code> object
	 * @param deliverableId the deliverable id
     * @return the resources, null, if the process failed
     * @see IPLMxPosResource
     */
	public static IPLMxPosResource[] getResourcesFromDeliverableId(Context context, String deliverableId)
	{
		//check the given deliverable id
		if (deliverableId == null || deliverableId.length() <= 0)
			return null;

		IPLMxPosResource[] serviceResult = null;
		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			//force the preference vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);

			//get the current session
			PLMSessionManager session_manager = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(session_manager.registerContext(context));

			//open the current Session
			session.openSession();

			//get the deliverable modeler and its resources
			PLMxPosDeliverableModeler deliverableModeler = (PLMxPosDeliverableModeler)session.getModeler("com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler");
			PLMxPosResourceEntity[] results = deliverableModeler.getResources(deliverableId, null);
			serviceResult = PLMxPosUtil.impl2itf(results);

			return serviceResult;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//clean the vault preference
		finally
		{
			//close the current Session
			if (session != null)
				session.closeSession(true);
			//reset the user preference vault
			if (previousVault != null)
				PLMxPosUtil.forceVault(context, previousVault);
		}
		// This is reached only after an exception, when serviceResult is still null.
		return serviceResult;
	}



	/**
	 * Cast the given resources into deliverables
	 *
	 * @param resourceList required.
     * @return the deliverables built on the entities of the given resources, null, if the process failed
     * @see IPLMxPosDeliverable
     */
	public static IPLMxPosDeliverable[] getResourcesAsDeliverables(IPLMxPosResource[] resourceList)
	{
		//check the given array of resources
		if (resourceList == null)
			return null;

		PLMxPosResourceEntity[] temp = PLMxPosUtil.itf2impl(resourceList);
		if (temp == null)
			return null;

		//prepare the results
		int size = temp.length;
		// The result has the same length and order as the input. Each deliverable is built on the
		// entity of the resource at the same index.
		PLMxPosDeliverableEntity[] res = new PLMxPosDeliverableEntity[size];
		for(int i = 0; i < size;i++)
		{
			res[i] = new PLMxPosDeliverableEntity(temp[i].getEntity());
		}
		return PLMxPosUtil.impl2itf(res);
	}
}
