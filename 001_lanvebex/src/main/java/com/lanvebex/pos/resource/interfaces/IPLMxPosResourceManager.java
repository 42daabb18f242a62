/*
 * Declares create and delete operations for each kind of positioning resource: proxies,
 * applications, services, deliverables, settings environments, settings, project resource
 * management, resource tables and disciplines. Each create method hands back the new entity as its
 * typed interface, and the matching delete takes that same object. Most operations run through a
 * PLMCoreModelerSession, while resource tables, disciplines and search also have variants driven
 * by a plain database Context.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.Hashtable;

import matrix.db.Context;

/**
 * For PLM Objects Mgt
 */
public interface IPLMxPosResourceManager {

	//PROXIES MANAGEMENT (Project/Person/Roles/Context/Organizations)
	public IPLMxPosProxy createProxy(PLMCoreModelerSession modelerSession, String newProxyPLMIdentifier, String aProxyType);
	/**
	 * Takes the proxy object rather than its identifier, so it is called after createProxy or
	 * after a search.
	 */
	public int deleteProxy(PLMCoreModelerSession modelerSession, IPLMxPosProxy pxyToDelete);

	// APPLICATIONS MANAGEMENT
	public IPLMxPosApplication createApplication(PLMCoreModelerSession modelerSession, String newApplicationPLMIdentifier);
	public int deleteApplication(PLMCoreModelerSession modelerSession, IPLMxPosApplication appToDelete);

	// SERVICES MANAGEMENT
	public IPLMxPosService createService(PLMCoreModelerSession modelerSession, String newServicePLMIdentifier);
	public int deleteService(PLMCoreModelerSession modelerSession, IPLMxPosService srvToDelete);

	// DELIVERABLES MANAGEMENT
	public IPLMxPosDeliverable createDeliverable(PLMCoreModelerSession modelerSession, String newDeliverablePLMIdentifier, String aDeliverableType, String aFilePath);
	/**
	 * Removes a deliverable object; its type and file path are only given at creation.
	 */
	public int deleteDeliverable(PLMCoreModelerSession modelerSession, IPLMxPosDeliverable tbdDeliverable);

	// SETTINGS ENVIRONMENTS MANAGEMENT
	public IPLMxPosSettingsEnvironment createSettingsEnvironment(PLMCoreModelerSession modelerSession, String newSettingsEnvironmentPLMIdentifier);
	public int deleteSettingsEnvironment(PLMCoreModelerSession modelerSession, IPLMxPosSettingsEnvironment envToDelete);

	// SETTINGS MANAGEMENT
	public IPLMxPosSettings createSettings(PLMCoreModelerSession modelerSession, String newSettingsPLMIdentifier, String aSettingsType);
	public int deleteSettings(PLMCoreModelerSession modelerSession, IPLMxPosSettings delSettings);

	// PROJECT RESOURCE MANAGEMENT
	public IPLMxPosProjectResourceMngt createProjectResourceMngt(PLMCoreModelerSession modelerSession, String newProjectResourceMngtPLMIdentifier);
	public int deleteProjectResourceMngt(PLMCoreModelerSession modelerSession, IPLMxPosProjectResourceMngt prmToDelete);

	// RESOURCE TABLE MANAGEMENT
	public IPLMxPosAbstractTable createResourceTable(PLMCoreModelerSession modelerSession, String aResourceTableType, String newResourceTablePLMIdentifier);
	/**
	 * Session-based overload, whose create counterpart takes the table type before the identifier.
	 */
	public int deleteResourceTable(PLMCoreModelerSession modelerSession, IPLMxPosAbstractTable tblToDelete);

	// RESOURCE TABLE MANAGEMENT
	public IPLMxPosAbstractTable createResourceTable(Context ictx, String aResourceTableType, Hashtable aResourceTableAttributes);
	/**
	 * Context-based overload, whose create counterpart takes a Hashtable of attributes instead of
	 * a single identifier.
	 */
	public int deleteResourceTable(Context ictx, IPLMxPosAbstractTable tblToDelete);

	// DISCIPLINES MANAGEMENT
	public IPLMxPosDiscipline createDiscipline(Context out_ctx,
			String aRootDisciplineName,
			String aRootDisciplineFullName);
	/**
	 * Disciplines are handled only through a Context, with no modeler session variant.
	 */
	public int deleteDiscipline(Context out_ctx, IPLMxPosDiscipline tbd);

	/**
	 * Takes both a Context and a session; the filter decides which entities come back.
	 */
	public IPLMxPosEntity[] search(Context ictx, PLMCoreModelerSession modelerSession, PLMxPosFilter filter);

	/**
	 * Context-only search, with no modeler session.
	 */
	public IPLMxPosEntity[] search(Context ictx, PLMxPosFilter filter);
}
