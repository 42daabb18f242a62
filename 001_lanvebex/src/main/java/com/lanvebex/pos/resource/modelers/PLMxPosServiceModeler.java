package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosServiceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;

import java.util.Hashtable;

/**
 * This <code>PLMxPosServiceModeler</code> java class is an PLMxModeler
 * specifically implemented for the <b>PLMPosService.PLMPosService</b> entity.<br>
 * <br>
 * 
 * This <code>PLMxPosServiceModeler</code> provides the following Methods :
 * <ul>
 * <li>createService : to create a new <b>PLMPosService</b> instance</li>
 * <li>deleteService : to delete a <b>PLMPosService</b> instance</li>
 * </ul>
 * <br>
 * 
 * This <code>PLMxPosServiceModeler</code> provides the following functional capabilities :
 * <ul>
 * <li>Create a <b>PLMPosService.PLMPosService</b> object from a Hashtable for the attributes</li>
 * <li>Delete a <b>PLMPosService.PLMPosService</b> object.
 * To do so, the resource data is deleted through deleteResource and then the
 * Service object is deleted</li>
 * </ul>
 */
public class PLMxPosServiceModeler extends PLMxPosResourceModeler {

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerPackageName()
     */
    @Override
    public String getModelerPackageName() {
        return "PLMPosService";
    }

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerName()
     */
    @Override
    public String getModelerName() {
        return "PLMPosService Modeler";
    }

    /**
     * Creates a <b>PLMPosService</b> object.<br>
     * <br>
     * 
     * @param attributes the instance attributes
     * @return a <code>PLMxPosServiceEntity</code> object
     */
    public PLMxPosServiceEntity createService(Hashtable attributes) {
	PLMxPosServiceEntity rscs = null;
	if (attributes == null) {
	    System.err.println("Attributes not defined");
	    return null;
	}
	// The entity is built first and then registered through addInLog; a false return or an
	// exception yields null.
	PLMxReferenceEntity refService = createPLMReferenceEntity(getModelerPackageName(), attributes, true);
	rscs = new PLMxPosServiceEntity(refService);
	try {
	    boolean ret = addInLog(new PLMxOperationCreateRef(getContext(), (PLMxReferenceEntity) rscs.getEntity()));
	    if (!ret) {
		return null;
	    }
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return null;
	}
	return rscs;
    }

    /**
     * Deletes a <b>PLMPosService.PLMPosService</b> object.
     * The resource data is first deleted through deleteResource, then the
     * <b>PLMPosService</b> is deleted.<br>
     * <br>
     * 
     * @param rscs the input Service to be deleted
     * @return an <code>int</code> status for the operation (0 if the object itself was deleted, -1 otherwise)
     */
    public int deleteService(PLMxPosServiceEntity rscs) {
	if (rscs == null) {
	    System.err.println("Service entity not defined");
	    return -1;
	}
	// The result of deleteResource is ignored, so the service object is deleted even if clearing
	// its resource data failed. The returned status reflects only the final delete.
	deleteResource(rscs);
	PLMxReferenceEntity refService = (PLMxReferenceEntity) rscs.getEntity();
	try {
	    // Runs after deleteResource, so the resource data is cleared before the service reference
	    // is deleted; failure here returns -1.
	    delete(refService);
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return -1;
	}
	return 0;
    }

}
