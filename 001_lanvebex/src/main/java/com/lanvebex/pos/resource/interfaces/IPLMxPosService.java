package com.lanvebex.pos.resource.interfaces;

public interface IPLMxPosService extends IPLMxPosResource {

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosService/PLMPosServiceRef";
}
