package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

public interface IPLMxPosRscConnection extends IPLMxPosEntity {

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosProxy/PLMPosResourceCnx";

	//Specific PLM Attributes
	public static final String V_rsc_type = "V_rsc_type" ;

	//Elementary Methods
	public IPLMxPosProxy getProxy(PLMCoreModelerSession modelerSession);
	public int addResources(PLMCoreModelerSession modelerSession, IPLMxPosResource[] aIPLMxPosRessourceArray);
	public int removeResources(PLMCoreModelerSession modelerSession, IPLMxPosResource[] aIPLMxPosRessourceArray);
	public IPLMxPosResource[] getResources(PLMCoreModelerSession modelerSession, PLMxPosFilter filter);
}
