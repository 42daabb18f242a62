package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosEntity;
import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;
import com.lanvebex.vplm.modeler.PLMCoreAbstractModeler;
import com.lanvebex.vplm.modeler.PLMxPosSecurityToken;
import com.lanvebex.vplm.operation.PLMxOperationUpdateAttributes;

import java.util.Enumeration;
import java.util.Hashtable;

public class PLMxPosEntityModeler extends PLMCoreAbstractModeler {

	/**
	 * Gives the modeler package name.
	 *
	 * @return The string
	 */
	@Override
	public String getModelerPackageName()
	{
		return "PLMPosResourceCore";
	}
	
	/**
	 * Gives the modeler name.
	 *
	 * @return The string
	 */
	@Override
	public String getModelerName()
	{
		return "PLMPosResourceCore Modeler";
	}

	/**
	 * Gives the security token.
	 *
	 * @return The iplm security token
	 */
	@Override
	protected IPLMSecurityToken getSecurityToken() {
		// One static token is shared by every instance rather than held per modeler.
		return PLMxPosSecurityToken.token;
	}
	
	/**
	 * Sets the attributes.
	 *
	 * @param entity Entity to process
	 * @param attributes Key = Attribute Name, Value = Attribute Value
	 */
	public void setAttributes(PLMxPosEntity entity, Hashtable attributes) {
		//Check arguments value.
		if (entity == null){
			System.err.println("Missing valid Entity"); 
			return;
		}
		if (attributes == null){
			System.err.println("Missing valid Attributes"); 
			return;
		}
		
		try {
			//Update each attributes one by one
			Enumeration enumeration = attributes.keys();
			String attributeName = null;
			// Each key goes through updateAttribute, so a subclass override applies to every key.
			// Keys are cast to String, and a non-String key fails with a ClassCastException that
			// is rethrown unchecked. Hashtable order is unspecified, and earlier updates stay
			// applied when a later one fails.
			while (enumeration.hasMoreElements()) {
				attributeName = (String)enumeration.nextElement();
				updateAttribute(entity, attributeName, attributes.get(attributeName));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Updates the attribute.
	 *
	 * @param entity Entity to process
	 * @param attributeName Attribute name
	 * @param attributeValue Attribute value
	 */
	public void updateAttribute(PLMxPosEntity entity, String attributeName, Object attributeValue) {
		//Check arguments value.
		if (entity == null){
			System.err.println("Missing valid Entity"); 
			return;
		}		
		if (attributeName == null || attributeName.equals("")){
			System.err.println("Missing valid Attribute Name"); 
			return;
		}
		if (attributeValue == null){
			System.err.println("Missing valid Attribute Value"); 
			return;
		}
		
		// Update PLMCore.Entity Attribute.
		try {
			// A failure in the update or in logging is printed and rethrown as a RuntimeException.
			// Null or empty arguments above are only printed and ignored.
			entity.getEntity().updateAttribute(attributeName, attributeValue);
			
			//Add to log
			addInLog(new PLMxOperationUpdateAttributes(entity.getEntity()));
						
		} catch (Exception e) {
			e.printStackTrace();			
			throw new RuntimeException(e);
		}
	}
}
