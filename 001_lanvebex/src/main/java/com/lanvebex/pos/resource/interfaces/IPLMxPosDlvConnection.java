/*
 * Describes a connection entity that links one resource to a set of deliverables; every call takes
 * a PLMCoreModelerSession, and deliverables are attached in bulk as objects or one at a time by
 * identifier.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

public interface IPLMxPosDlvConnection extends IPLMxPosEntity {

    //Specific PLM Attributes
    public static final String V_dlv_type = "V_dlv_type" ;

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosResource/PLMPosDeliverableCnx";

	//Elementary Methods
		public IPLMxPosResource getResource(PLMCoreModelerSession modelerSession);

	public int addDeliverables(PLMCoreModelerSession modelerSession, IPLMxPosDeliverable[] aIPLMxPosDeliverableArray);
	public int removeDeliverables(PLMCoreModelerSession modelerSession, IPLMxPosDeliverable[] aIPLMxPosDeliverableArray);
	public IPLMxPosDeliverable[] getDeliverables(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	/**
	 * Unlike addDeliverables, takes a single identifier string instead of an array of deliverable
	 * objects.
	 */
	public int addDeliverable(PLMCoreModelerSession modelerSession, String DeliverableIdentifier);
}
