package com.lanvebex.pos.resource.interfaces;

public interface IPLMxPosProjectResourceMngt extends IPLMxPosResource	{

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef";
}
