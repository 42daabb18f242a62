/*
 * Describes a proxy entity that stands for a project, person, role, organization or context and
 * groups resources under it. Resources are added, removed and listed per resource type, and the
 * proxy also handles resource connections that it creates from an attribute Hashtable, deletes one
 * at a time, and lists through a filter.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.Hashtable;

public interface IPLMxPosProxy extends IPLMxPosEntity {

	//Type of Proxy
	public static final String Project = "Project";
	public static final String Person = "Person";
	public static final String Role = "Role";
	public static final String Organization = "Organization";
	public static final String Context = "Context";

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosProxy/PLMPosProxyRef";

	public static final String V_pno_type = "V_pno_type" ;


	//Elementary Methods
	//prise en compte du type de ressources
	public int addResources(PLMCoreModelerSession modelerSession, String ResourceType, IPLMxPosResource[] IPLMxPosResourceArray);
	public int removeResources(PLMCoreModelerSession modelerSession, String ResourceType, IPLMxPosResource[] IPLMxPosResourceArray);
	public IPLMxPosResource[] getResources(PLMCoreModelerSession modelerSession, String ResourceType);

	public IPLMxPosRscConnection createResourceConnection(PLMCoreModelerSession modelerSession, Hashtable Attributes);
	public int deleteResourceConnection(PLMCoreModelerSession modelerSession, IPLMxPosRscConnection CnxToDelete);
	public IPLMxPosRscConnection[] getResourceConnections(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
}
