package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

public interface IPLMxPosDeliverable extends IPLMxPosEntity{

	//Type of Deliverable
	public static final String CATSettings = "CATSettings";
	public static final String PRM = "PRM";


	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosResourceCore/PLMPosResourceCoreRepRef";

	//Specific PLM Attributes
	public static final String V_dlv_type = "V_dlv_type" ;

	//Methods
	public IPLMxPosResource[] getResources(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	public IPLMxPosDlvConnection[] getDeliverableConnections(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
	public void CheckIn(PLMCoreModelerSession modelerSession, java.io.InputStream fis);
	public void CheckOut(PLMCoreModelerSession modelerSession, java.io.OutputStream fis);
}
