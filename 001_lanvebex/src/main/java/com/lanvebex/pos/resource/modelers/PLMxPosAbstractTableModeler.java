/*
 * Creates, deletes and edits PLMPosAbstractTable reference entities. Creation builds a reference
 * from an attribute table, wraps it in a table entity and logs a create-reference operation.
 * Deletion runs deleteResource on the wrapper and then deletes the underlying reference. Attribute
 * updates use the same checks and logging as the base updateAttribute, except that a single String
 * given for V_row_data is turned into a one-element array.
 */
package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosAbstractTableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;
import com.lanvebex.vplm.operation.PLMxOperationUpdateAttributes;

import java.util.Hashtable;

/**
 * Class <code>PLMxPosAbstractTableModeler</code> is dedicated to instanciate the <code>PLMPosAbstractTable
 *  </code> PLM Entity Reference of type <code>PLMCoreReference</code>.
 * 
 */
public class PLMxPosAbstractTableModeler extends PLMxPosResourceModeler
{
	@Override
	public String getModelerPackageName() {
		return "PLMPosAbstractTable";
	}

	@Override
	public String getModelerName()
	{
		return "PLMPosAbstractTable Modeler";
	}

	public PLMxPosAbstractTableEntity createResourceTable(String customerId, Hashtable attributes) {
		//Check arguments value.
		if (attributes == null){
			System.err.println("Attributes not defined"); 
			return null;
		}		
		// An empty or null customer id stops creation with null, as does a null attribute table;
		// nothing is created in either case.
		if (customerId == null || customerId.equals("")){
			System.err.println("Table custo not defined"); 
			return null;
		}

		// Create PLMPosAbstractTable.
		PLMxReferenceEntity reference = createPLMReferenceEntity(customerId, attributes, true);
		// The reference built just above uses customerId as the first argument of
		// createPLMReferenceEntity, where the other creators pass getModelerPackageName().
		PLMxPosAbstractTableEntity table = new PLMxPosAbstractTableEntity(reference);
		
		//Add to log.
		try {
			// A false from addInLog or a PLMxModelerException gives null; only a creation that was
			// logged returns the table.
			if (!addInLog(new PLMxOperationCreateRef(getContext(), (PLMxReferenceEntity)table.getEntity())))
				return null;
		} catch (PLMxModelerException e) {
			e.printStackTrace();
			return null;
		}
		
		return table;
	}

	public int deleteResourceTable(PLMxPosAbstractTableEntity table) {
		//Check arguments value.
		if (table == null){
			System.err.println("Table entity not defined"); 
			return -1;
		}		
		
		// Delete PLMPosAbstractTable resource.
		deleteResource(table);
		
		// deleteResource has already run on the wrapper and its outcome is not checked. The return
		// value reflects only the reference deletion: 0 on success, and -1 for a null table or a
		// PLMxModelerException.
		PLMxReferenceEntity reference = (PLMxReferenceEntity)table.getEntity();
		
		// Delete Entity Reference.
		try {
			delete(reference);
		} catch (PLMxModelerException e) {
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	@Override
	public void updateAttribute(PLMxPosEntity resource, String attributeName, Object attributeValue) {
		//Check arguments value.
		if (resource == null){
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

		// "V_row_data" expects a string list, so a single String value is wrapped in an array.
		if (attributeName.equals("V_row_data")) {
			// Only a String is wrapped, so "a" becomes {"a"}; an array or any other type passes
			// through unchanged.
			if (attributeValue instanceof String) {
				String[] tableau = {(String)attributeValue};
				attributeValue = tableau;
			}
		}
		
		// Update PLMCore.Entity Attribute.
		try {
			// The addInLog result is ignored here. Any exception from the update or the log is
			// rethrown unchecked, unlike the argument checks, which print a message and return
			// quietly.
			resource.getEntity().updateAttribute(attributeName, attributeValue);
			
			//Add to log
			addInLog(new PLMxOperationUpdateAttributes(resource.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
