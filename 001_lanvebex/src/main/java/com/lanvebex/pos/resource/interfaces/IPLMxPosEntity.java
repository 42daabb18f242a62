package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.Hashtable;

import matrix.db.Context;

/**
 * This Interface allows to describe
 *   o attributes management methods.
 *   o basic elementary methods
 */
public interface IPLMxPosEntity {

	//Commons Interface Attributes
	public static final String PLM_ExternalID = "PLM_ExternalID";
	public static final String V_description = "V_description";
	public static final String V_Name = "V_Name";
	public static final String PLMID = "PLMID";

	/** set attributes to the PLM Entity */
	public void setAttributes(PLMCoreModelerSession modelerSession, Hashtable attributes);
	/** set attributes to the PLM Entity */
	public void setAttributes(Context ictx, Hashtable out_attributes) throws Exception;
	/** retrieve attributes to the PLM Entity */
	public Hashtable getAttributes();
	/** update a single attribute of the PLM Entity */
	public void updateAttribute(PLMCoreModelerSession modelerSession, String AttributeName, Object AttributeValue);
	/** update a single attribute of the PLM Entity */
	public void updateAttribute(Context ictx, String AttributeName, Object AttributeValue) throws Exception;
	/** tells whether the given attribute of the given PLM type holds several values */
	public boolean isAttributeMultiValuated(Context ictx, String iProxyPLMType,String iAttributeName) throws Exception ;

	/** All PLM Object shall retrieve their internal Identifier in a String format */
	public String getPLMIdentifier();
}
