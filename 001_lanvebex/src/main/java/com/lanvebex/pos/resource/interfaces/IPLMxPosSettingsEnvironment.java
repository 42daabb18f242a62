package com.lanvebex.pos.resource.interfaces;

public interface IPLMxPosSettingsEnvironment extends IPLMxPosResource {

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef";
}
