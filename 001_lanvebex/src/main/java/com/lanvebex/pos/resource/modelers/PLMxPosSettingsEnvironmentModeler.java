package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosSettingsEnvironmentEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;

import java.util.Hashtable;

/**
 * This <code>PLMxPosSettingsEnvironmentModeler</code> java class is an PLMxModeler
 * specifically implemented for the <b>PLMPosSettingsEnvironment.PLMPosSettingsEnvironment</b> entity.<br>
 * <br>
 * 
 * This <code>PLMxPosSettingsEnvironmentModeler</code> provides the following Methods :
 * <ul>
 * <li>createSettingsEnvironment : to create a new <b>PLMPosSettingsEnvironment</b> instance</li>
 * <li>deleteSettingsEnvironment : to delete a <b>PLMPosSettingsEnvironment</b> instance</li>
 * </ul>
 * <br>
 * 
 * This <code>PLMxPosSettingsEnvironmentModeler</code> provides the following functional capabilities :
 * <ul>
 * <li>Create a <b>PLMPosSettingsEnvironment.PLMPosSettingsEnvironment</b> object from a Hashtable for the attributes</li>
 * <li>Delete a <b>PLMPosSettingsEnvironment.PLMPosSettingsEnvironment</b> object.
 * To do so, the resource data is deleted through deleteResource and then the
 * Settings Environment object is deleted</li>
 * </ul>
 */
public class PLMxPosSettingsEnvironmentModeler extends PLMxPosResourceModeler {

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerPackageName()
     */
    @Override
    public String getModelerPackageName() {
        return "PLMPosSettingsEnvironment";
    }

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerName()
     */
    @Override
    public String getModelerName() {
        return "PLMPosSettingsEnvironment Modeler";
    }

    /**
     * Creates a <b>PLMPosSettingsEnvironment</b> object.<br>
     * <br>
     * 
     * @param attributes the instance attributes
     * @return a <code>PLMxPosSettingsEnvironmentEntity</code> object
     */
    public PLMxPosSettingsEnvironmentEntity createSettingsEnvironment(Hashtable attributes) {
	PLMxPosSettingsEnvironmentEntity rscs = null;
	if (attributes == null) {
	    System.err.println("Attributes not defined");
	    return null;
	}
	// The entity is built with this modeler's package name as its type and then registered through
	// addInLog. Null is returned when logging returns false or throws.
	PLMxReferenceEntity refEnvironment = createPLMReferenceEntity(getModelerPackageName(), attributes, true);
	rscs = new PLMxPosSettingsEnvironmentEntity(refEnvironment);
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
     * Deletes a <b>PLMPosSettingsEnvironment.PLMPosSettingsEnvironment</b> object.
     * The resource data is first deleted through deleteResource, then the
     * <b>PLMPosSettingsEnvironment</b> is deleted.<br>
     * <br>
     * 
     * @param rscs the input Settings Environment to be deleted
     * @return an <code>int</code> status for the operation (0 if the object itself was deleted, -1 otherwise)
     */
    public int deleteSettingsEnvironment(PLMxPosSettingsEnvironmentEntity rscs) {
	if (rscs == null) {
	    System.err.println("Settings Envt entity not defined");
	    return -1;
	}
	// The result of deleteResource is ignored, so the environment object is deleted even if
	// clearing its resource data failed. The returned status reflects only the delete below.
	deleteResource(rscs);
	PLMxReferenceEntity refEnvironment = (PLMxReferenceEntity) rscs.getEntity();
	try {
	    // Runs after deleteResource, so the resource data is cleared before the environment
	    // reference itself is deleted; an exception here returns -1.
	    delete(refEnvironment);
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return -1;
	}
	return 0;
    }

}
