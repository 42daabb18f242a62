package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosSettingsEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;

import java.util.Hashtable;

/**
 * This <code>PLMxPosSettingsModeler</code> java class is an PLMxModeler
 * specifically implemented for the <b>PLMPosSettings.PLMPosSettings</b> entity.<br>
 * <br>
 * 
 * This <code>PLMxPosSettingsModeler</code> provides the following Methods :
 * <ul>
 * <li>createSettings : to create a new <b>PLMPosSettings</b> instance</li>
 * <li>deleteSettings : to delete a <b>PLMPosSettings</b> instance</li>
 * </ul>
 * <br>
 * 
 * This <code>PLMxPosSettingsModeler</code> provides the following functional capabilities :
 * <ul>
 * <li>Create a <b>PLMPosSettings.PLMPosSettings</b> object from a Hashtable for the attributes</li>
 * <li>Delete a <b>PLMPosSettings.PLMPosSettings</b> object.
 * To do so, the resource data is deleted through deleteResource and then the
 * Settings object is deleted</li>
 * </ul>
 */
public class PLMxPosSettingsModeler extends PLMxPosResourceModeler {

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerPackageName()
     */
    @Override
    public String getModelerPackageName() {
        return "PLMPosSettings";
    }

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerName()
     */
    @Override
    public String getModelerName() {
        return "PLMPosSettings Modeler";
    }

    /**
     * Creates a <b>PLMPosSettings</b> object.<br>
     * <br>
     * 
     * @param attributes the instance attributes
     * @return a <code>PLMxPosSettingsEntity</code> object
     */
    public PLMxPosSettingsEntity createSettings(Hashtable attributes) {
	PLMxPosSettingsEntity rscs = null;
	if (attributes == null) {
	    System.err.println("Attributes not defined");
	    return null;
	}
	// The entity is built first and then registered through addInLog; a false return or an
	// exception yields null.
	PLMxReferenceEntity refSettings = createPLMReferenceEntity(getModelerPackageName(), attributes, true);
	rscs = new PLMxPosSettingsEntity(refSettings);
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
     * Deletes a <b>PLMPosSettings.PLMPosSettings</b> object.
     * The resource data is first deleted through deleteResource, then the
     * <b>PLMPosSettings</b> is deleted.<br>
     * <br>
     * 
     * @param rscs the input Settings to be deleted
     * @return an <code>int</code> status for the operation (0 if the object itself was deleted, -1 otherwise)
     */
    public int deleteSettings(PLMxPosSettingsEntity rscs) {
	if (rscs == null) {
	    System.err.println("Settings entity not defined");
	    return -1;
	}
	// The result of deleteResource is ignored, so the settings object is deleted even if clearing
	// its resource data failed. The returned status reflects only the final delete.
	deleteResource(rscs);
	PLMxReferenceEntity refSettings = (PLMxReferenceEntity) rscs.getEntity();
	try {
	    // Runs after deleteResource, so the resource data is cleared before the settings reference
	    // is deleted; failure here returns -1.
	    delete(refSettings);
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return -1;
	}
	return 0;
    }

}
