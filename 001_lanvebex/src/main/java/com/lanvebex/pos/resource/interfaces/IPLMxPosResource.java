/*
 * Describes a resource entity that sits in a parent and child hierarchy and links to deliverables
 * and proxies. Hierarchy calls take arrays and return raw Hashtables, deliverables are handled per
 * deliverable type or through dedicated connection objects, and proxies are reached by target type
 * or through the resource connections they share with IPLMxPosProxy.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.Hashtable;

public interface IPLMxPosResource extends IPLMxPosEntity {

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosResource/PLMPosResourceRef";

	//Specific PLM Attributes
	public static final String V_rsc_discipline = "V_rsc_discipline" ;

	//Elementary Methods
	public int addChildren(PLMCoreModelerSession modelerSession, IPLMxPosResource[] resourceArray,int[] order);
	public int removeChildren(PLMCoreModelerSession modelerSession, IPLMxPosResource[] resourceArray);
	/**
	 * The four traversal calls return a raw Hashtable, so key and value types are not checked by
	 * the compiler and callers must cast what they read.
	 */
	public Hashtable getChildren(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	public Hashtable getAllChildren(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	public Hashtable getParents(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	public Hashtable getAllParents(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);

	public int addDeliverables(PLMCoreModelerSession modelerSession, String DeliverableType, IPLMxPosDeliverable[] aIPLMxPosDeliverableArray);
	public int removeDeliverables(PLMCoreModelerSession modelerSession, String DeliverableType, IPLMxPosDeliverable[] aIPLMxPosDeliverableArray);
	public IPLMxPosDeliverable[] getDeliverables(PLMCoreModelerSession modelerSession, String DeliverableType);

	public IPLMxPosDlvConnection createDeliverableConnection(PLMCoreModelerSession modelerSession, Hashtable Attributes);
	public int deleteDeliverableConnection(PLMCoreModelerSession modelerSession, IPLMxPosDlvConnection CnxToDelete);

	public IPLMxPosDlvConnection[] getDeliverableConnections(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	public IPLMxPosProxy[] getProxies(PLMCoreModelerSession modelerSession, String TargetType);
	public IPLMxPosRscConnection[] getProxyConnections(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);

}
