package com.lanvebex.pos.resource.interfaces;

public interface IPLMxPosResourceInstance extends IPLMxPosEntity {

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosResource/PLMPosResourceInst";

	//Specific PLM Attributes
	public static final String V_order = "V_order" ;
}
