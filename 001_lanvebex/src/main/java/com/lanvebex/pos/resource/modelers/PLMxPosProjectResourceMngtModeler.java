/*
 * Creates and deletes PLMPosProjectResourceMngt reference entities. A reference typed by
 * getModelerPackageName() is built from the caller's attribute table, wrapped and logged as a
 * create-reference operation. Deletion runs deleteResource on the wrapper and then deletes the
 * reference.
 */
package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosProjectResourceMngtEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;

import java.util.Hashtable;

/**
 * Class <code>PLMxPosProjectResourceMngtModeler</code> is dedicated to instanciate the <code>PLMPosProjectResourceMngt
 *  </code> PLM Entity Reference.
 * 
 */
public class PLMxPosProjectResourceMngtModeler extends PLMxPosResourceModeler
{
	@Override
	public String getModelerPackageName() {
		return "PLMPosProjectResourceMngt";
	}

	@Override
	public String getModelerName()
	{
		return "PLMPosProjectResourceMngt Modeler";
	}

	public PLMxPosProjectResourceMngtEntity createProjectResourceMngt(Hashtable attributes) {
		//Check arguments value.
		if (attributes == null){
			System.err.println("Attributes not defined"); 
			return null;
		}

		// Create PLMPosProjectResourceMngt.
		PLMxReferenceEntity reference = createPLMReferenceEntity(getModelerPackageName(), attributes, true);
		PLMxPosProjectResourceMngtEntity projectResourceMngt = new PLMxPosProjectResourceMngtEntity(reference);
	
		//Add to log.
		try {
			// A false from addInLog or a PLMxModelerException yields null; only a creation that
			// was logged is returned.
			if (!addInLog(new PLMxOperationCreateRef(getContext(), (PLMxReferenceEntity)projectResourceMngt.getEntity())))
				return null;
		} catch (PLMxModelerException e) {
			e.printStackTrace();
			return null;
		}
		
		return projectResourceMngt;
	}

	public int deleteProjectResourceMngt(PLMxPosProjectResourceMngtEntity projectResourceMngt) {
		//Check arguments value.
		if (projectResourceMngt == null){
			// A null argument returns -1 before deleteResource or delete is called.
			System.err.println("PRM entity not defined"); 
			return -1;
		}		
		
		// Delete PLMPosProjectResourceMngt.
		deleteResource(projectResourceMngt);
		
		// The reference is deleted after deleteResource, whose outcome is not checked; -1 comes
		// only from a null argument or a failed reference delete, and 0 otherwise.
		PLMxReferenceEntity reference = (PLMxReferenceEntity)projectResourceMngt.getEntity();
		
		// Delete Entity Reference.
		try {
			delete(reference);
		} catch (PLMxModelerException e) {
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
}
