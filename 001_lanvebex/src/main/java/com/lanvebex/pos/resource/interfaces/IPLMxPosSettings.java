package com.lanvebex.pos.resource.interfaces;

public interface IPLMxPosSettings extends IPLMxPosResource {

	public static final String User = "UserSettings";
	public static final String Admin = "ReferenceSettings";

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosSettings/PLMPosSettingsRef";

	public static final String V_settings_type = "V_settings_type" ;
}
