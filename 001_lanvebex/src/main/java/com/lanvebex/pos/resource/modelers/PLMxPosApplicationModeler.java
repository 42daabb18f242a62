/*
 * Creates and deletes PLMPosApplication reference entities. Creation builds a reference typed by
 * the modeler package name from the caller's attributes, wraps it and logs a create-reference
 * operation. Deletion calls deleteResource on the wrapper before deleting the reference itself.
 */
package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosApplicationEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;

import java.util.Hashtable;

/**
 * Class <code>PLMxPosApplicationModeler</code> is dedicated to instanciate the <code>PLMPosApplication
 *  </code> PLM Entity Reference of type <code>PLMCoreReference</code>.
 * 
 */
public class PLMxPosApplicationModeler extends PLMxPosResourceModeler
{
	@Override
	public String getModelerPackageName() {
		return "PLMPosApplication";
	}

	@Override
	public String getModelerName()
	{
		return "PLMPosApplication Modeler";
	}

	public PLMxPosApplicationEntity createApplication(Hashtable attributes) {
		//Check arguments value.
		if (attributes == null){
			System.err.println("Attributes not defined"); 
			return null;
		}

		// Create PLMPosApplication.
		PLMxReferenceEntity reference = createPLMReferenceEntity(getModelerPackageName(), attributes, true);
		PLMxPosApplicationEntity application = new PLMxPosApplicationEntity(reference);
	
		//Add to log
		try {
			// Null is returned when logging reports false or throws, so a null result can mean
			// either bad input or failed logging.
			if (!addInLog(new PLMxOperationCreateRef(getContext(), (PLMxReferenceEntity)application.getEntity())))
				return null;
		} catch (PLMxModelerException e) {
			e.printStackTrace();
			return null;
		}
		
		return application;
	}

	public int deleteApplication(PLMxPosApplicationEntity application) {
		//Check arguments value.
		if (application == null){
			System.err.println("Application entity not defined"); 
			return -1;
		}		
		
		// Delete PLMPosApplication.
		deleteResource(application);

		// Return codes are -1 for a null argument or a failed reference delete, and 0 otherwise; a
		// failure inside deleteResource is not reflected here.
		PLMxReferenceEntity reference = (PLMxReferenceEntity)application.getEntity();
		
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
