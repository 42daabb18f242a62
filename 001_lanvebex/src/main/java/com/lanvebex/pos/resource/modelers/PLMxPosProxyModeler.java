package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosProxyEntity;
import com.lanvebex.pos.resource.entities.PLMxPosResourceEntity;
import com.lanvebex.pos.resource.entities.PLMxPosRscConnectionEntity;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxSemanticRelation;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateConnection;
import com.lanvebex.vplm.operation.PLMxOperationCreateRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This <code>PLMxPosProxyModeler</code> java class is an PLMxModeler
 * specifically implemented for the <b>PLMPosProxy.PLMPosProxy</b> entity.<br>
 * <br>
 * 
 * This <code>PLMxPosProxyModeler</code> provides the following Methods :
 * <ul>
 * <li>createProxy : to create a new <b>PLMPosProxy</b> instance</li>
 * <li>getProxy : to get the PLMxPosProxyEntity associated to a PLMxPosRscConnectionEntity</li>
 * <li>deleteProxy : to delete a <b>PLMPosProxy</b> instance</li>
 * <li>addResources : to add Resources to a <b>PLMPosProxy</b> from an array of <b>PLMPosResource</b> objects</li>
 * <li>removeResources : to remove Resources from a <b>PLMPosProxy</b> from an array of <b>PLMPosResource</b> objects</li>
 * <li>getResources : to get all Resources from a <b>PLMPosProxy</b></li>
 * <li>createResourceConnection : to create a <b>PLMPosRscConnection</b> instance for a Proxy</li>
 * <li>deleteResourceConnection : to delete a <b>PLMPosRscConnection</b> instance</li>
 * <li>getResourceConnections : to get all <b>PLMPosRscConnection</b> instances from a <b>PLMPosProxy</b> object</li>
 * </ul>
 * <br>
 * 
 * This <code>PLMxPosProxyModeler</code> provides the following functional capabilities :
 * <ul>
 * <li>Create a <b>PLMPosProxy.PLMPosProxy</b> object from a Hashtable for the attributes</li>
 * <li>Delete a <b>PLMPosProxy.PLMPosProxy</b> object and its associated <b>PLMPosProxy.PLMPosRscConnection</b> objects</li>
 * <li>Add a Set of Resources of a given type to a <b>PLMPosProxy</b> object</li>
 * <li>Remove a Set of Resources of a given type from a <b>PLMPosProxy</b> object</li>
 * <li>Get all Resources of a given type from a <b>PLMPosProxy</b> object</li>
 * </ul>
 */
public class PLMxPosProxyModeler extends PLMxPosEntityModeler {

    /**
     * Modeler name passed to getModeler to obtain the IPLMxCoreAccess used for property lookups in
     * getProxy and getResources.
     */
    private static final String      accessModeler      = "com.lanvebex.vplm.modeler.PLMCoreAccess";

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerPackageName()
     */
    @Override
    public String getModelerPackageName() {
        // This name is the reference type for createProxy, the connection type for
        // createResourceConnection, and the only connection type getResourceConnections looks for,
        // so all three must agree.
        return "PLMPosProxy";
    }

    /* (non-Javadoc)
     * @see com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler#getModelerName()
     */
    @Override
    public String getModelerName() {
        return "PLMPosProxy Modeler";
    }

    /**
     * Creates a <b>PLMPosProxy.PLMPosProxy</b> object and associates it to
     * the <code>PLMxPosProxyEntity</code> being built.<br>
     * <br>
     * 
     * @param attributes the instance attributes
     * @return a <code>PLMxPosProxyEntity</code> object
     */
    public PLMxPosProxyEntity createProxy(Hashtable attributes) {
	PLMxPosProxyEntity rscProxy = null;
	if (attributes == null) {
	    System.err.println("Attributes not defined");
	    return null;
	}
	// The entity is built first and only then registered through addInLog; if logging returns
	// false or throws, null is returned and the built entity is dropped.
	PLMxReferenceEntity refProxy = createPLMReferenceEntity(getModelerPackageName(), attributes, true);
	rscProxy = new PLMxPosProxyEntity(refProxy);
	try {
	    boolean ret = addInLog(new PLMxOperationCreateRef(getContext(), (PLMxReferenceEntity) rscProxy.getEntity()));
	    if (!ret) {
		return null;
	    }
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return null;
	}
	return rscProxy;
    }

    /**
     * Deletes a <b>PLMPosProxy.PLMPosProxy</b> object and all
     * the <b>PLMPosRscConnection</b> objects associated to this
     * <b>PLMPosProxy</b>.
     * The <b>PLMPosRscConnection</b> objects are deleted first, then the
     * <b>PLMPosProxy</b> is deleted.<br>
     * <br>
     * 
     * @param rscProxy the input Proxy to be deleted
     * @return an <code>int</code> status for the operation (0 on success, -1 otherwise)
     * @see #deleteResourceConnection(PLMxPosRscConnectionEntity)
     */
    public int deleteProxy(PLMxPosProxyEntity rscProxy) {
	if (rscProxy == null) {
	    System.err.println("Proxy is null");
	    return -1;
	}
	PLMxReferenceEntity refProxy = (PLMxReferenceEntity) rscProxy.getEntity();
	if (refProxy == null) {
	    System.err.println("The proxy does not exist");
	    return -1;
	}
	// Connections are deleted before the proxy. Each connection's status is ignored, so the proxy
	// is deleted even when some connection delete fails.
	PLMxPosRscConnectionEntity[] rscCxs = getResourceConnections(rscProxy, null);
	if (rscCxs != null) {
	    for (int i = 0; i < rscCxs.length; i++) {
		deleteResourceConnection(rscCxs[i]);
	    }
	}
	try {
	    delete(refProxy);
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return -1;
	}
	return 0;
    }

    /**
     * Adds some Resources of a given Type to a Proxy.<br>
     * <br>
     * 
     * @param rscProxy the input Proxy
     * @param rscCategory the input resource Category
     * @param rscs the PLMPosResource objects to be added to the defined rscCategory
     * @return an <code>int</code> status for the operation (0 on success, -1 otherwise)
     */
    public int addResources(PLMxPosProxyEntity rscProxy, String rscCategory, PLMxPosResourceEntity[] rscs) {
	// Checks run in this order and all return -1: resources, then category, then proxy.
	if (rscs == null || rscs.length <= 0) {
	    System.err.println("No resource to add found");
	    return -1;
	}
	if (rscCategory == null || rscCategory.equals("")) {
	    System.err.println("Resources type not defined");
	    return -1;
	}
	if (rscProxy == null) {
	    System.err.println("Proxy entity not defined");
	    return -1;
	}
	// 1 : get the resource connections for the type
	PLMxPosFilter filter = new PLMxPosFilter();
	filter.setAttributeValue("V_rsc_type", rscCategory);
	PLMxPosRscConnectionEntity[] rscCxs = getResourceConnections(rscProxy, filter);
	// 2 : chose or create a resource connection
	PLMxPosRscConnectionEntity selectedCx = null;
	if (rscCxs != null && rscCxs.length > 0) {
	    // Only the first connection of the category is used; further connections of the same
	    // category are never filled.
	    selectedCx = rscCxs[0];
	} else {
	    String plmId = (String) rscProxy.getAttributes().get("PLM_ExternalID");
	    // Example: proxy "PX1" with category "Robot" gives "PX1_CNX_Robot". Without a
	    // PLM_ExternalID attribute, plain string concatenation gives "null_CNX_Robot".
	    String externalId = plmId + "_CNX_" + rscCategory;
	    Hashtable hCx = new Hashtable();
	    hCx.put("PLM_ExternalID", externalId);
	    hCx.put("V_rsc_type", rscCategory);
	    // May return null; addResources(null, ...) below then reports the problem and returns -1.
	    selectedCx = createResourceConnection(rscProxy, hCx);
	}
	// 0 means at least one resource was linked; duplicates or failures among the others do not
	// change it.
	int ret = addResources(selectedCx, rscs);
	if (ret == 0) {
	    return 0;
	}
	return -1;
    }

    /**
     * Removes some Resources of a given Type from a Proxy.<br>
     * <br>
     * 
     * @param rscProxy the input Proxy
     * @param rscCategory the input resource type
     * @param rscs the PLMPosResource objects to be removed from the defined rscCategory
     * @return an <code>int</code> status for the operation (0 on success, -1 otherwise)
     */
    public int removeResources(PLMxPosProxyEntity rscProxy, String rscCategory, PLMxPosResourceEntity[] rscs) {
	if (rscs == null || rscs.length <= 0) {
	    System.err.println("No resources defined");
	    return -1;
	}
	if (rscCategory == null || rscCategory.equals("")) {
	    System.err.println("Resources type not defined");
	    return -1;
	}
	if (rscProxy == null) {
	    System.err.println("Proxy entity not defined");
	    return -1;
	}
	// 1 : get the resource connections for the type
	PLMxPosFilter filter = new PLMxPosFilter();
	filter.setAttributeValue("V_rsc_type", rscCategory);
	PLMxPosRscConnectionEntity[] rscCxs = getResourceConnections(rscProxy, filter);
	// 2 : use the first resource connection found
	if (rscCxs != null && rscCxs.length > 0) {
	    // Resources are removed only from the first connection of the category, mirroring
	    // addResources.
	    int ret = removeResources(rscCxs[0], rscs);
	    if (ret == 0) {
		return 0;
	    }
	} else {
	    System.out.println("No Resources of this type found");
	}
	return -1;
    }

    /**
     * Get the Resources associated to a Proxy.<br>
     * 
     * @param rscProxy the input Proxy
     * @param rscCategory the resources type
     * @return a <code>PLMxPosResourceEntity[]</code> array object
     */
    public PLMxPosResourceEntity[] getResources(PLMxPosProxyEntity rscProxy, String rscCategory) {
	if (rscCategory == null || rscCategory.equals("")) {
	    System.err.println("Resources type not defined");
	    return null;
	}
	if (rscProxy == null) {
	    System.err.println("Proxy entity not defined");
	    return null;
	}
	// 1 : get the resource connections for the type
	PLMxPosFilter filter = new PLMxPosFilter();
	filter.setAttributeValue("V_rsc_type", rscCategory);
	PLMxPosRscConnectionEntity[] rscCxs = getResourceConnections(rscProxy, filter);
	// 2 : use the first resource connection found
	PLMxPosResourceEntity[] rscs = null;
	if (rscCxs != null && rscCxs.length > 0) {
	    // Only the first connection of the category is read, with no filter applied.
	    rscs = getResources(rscCxs[0], null);
	} else {
	    System.out.println("No Resources of this type found");
	}
	return rscs;
    }

    /**
     * Creates a connection of this package's type owned by the proxy. Returns null when the proxy
     * is null or when logging fails or throws; attributes are passed on unchecked.
     */
    public PLMxPosRscConnectionEntity createResourceConnection(PLMxPosProxyEntity rscProxy, Hashtable attributes) {
	if (rscProxy == null) {
	    System.err.println("Proxy entity not defined");
	    return null;
	}
	PLMxConnectionEntity refRscCx = createPLMConnectionEntity(getModelerPackageName(), attributes, true);
	PLMxPosRscConnectionEntity rscCx = new PLMxPosRscConnectionEntity(refRscCx);
	// Setting the owner ties the connection to the proxy; getProxy later reads it back through
	// getOwner.
	rscCx.setOwner(rscProxy.getEntity());
	boolean ret;
	try {
	    ret = addInLog(new PLMxOperationCreateConnection(getContext(), refRscCx));
	    if (!ret) {
		return null;
	    }
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	    return null;
	}
	return rscCx;
    }

    /**
     * Returns 0 only when delete did not throw; a null connection gives -1 without a message.
     */
    public int deleteResourceConnection(PLMxPosRscConnectionEntity rscCx) {
	int nbDeleted = 0;
	if (rscCx == null) {
	    return -1;
	}
	PLMxConnectionEntity refRscCx = (PLMxConnectionEntity) rscCx.getEntity();
	try {
	    delete(refRscCx);
	    nbDeleted++;
	} catch (PLMxModelerException e) {
	    e.printStackTrace();
	}
	return (nbDeleted > 0 ? 0 : -1);
    }

    /**
     * Returns null, never an empty array, when the proxy is null, the lookup throws, or no
     * connection matches, so callers must test for null.
     */
    public PLMxPosRscConnectionEntity[] getResourceConnections(PLMxPosProxyEntity proxy, PLMxPosFilter f) {
	if (proxy == null) {
	    System.err.println("Proxy entity not defined");
	    return null;
	}
	PLMxConnectionEntity[] refRscCxs = null;
	String[] connectionTypes = { getModelerPackageName() };
	try {
	    refRscCxs = ((PLMxReferenceEntity) getConnections(proxy.getEntity(), connectionTypes)).getConnections();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	PLMxPosRscConnectionEntity[] rscCxs = null;
	if (refRscCxs != null) {
	    Vector tmpV = new Vector();
	    for (int i = 0; i < refRscCxs.length; i++) {
		PLMxPosRscConnectionEntity tmpRC = new PLMxPosRscConnectionEntity(refRscCxs[i]);
		boolean isOK = PLMxPosUtil.match(tmpRC.getEntity(), f);
		if (isOK) {
		    tmpV.addElement(tmpRC);
		}
	    }
	    // An empty result is returned as null.
	    if (tmpV.size() > 0) {
		rscCxs = new PLMxPosRscConnectionEntity[tmpV.size()];
		tmpV.copyInto(rscCxs);
	    }
	}
	return rscCxs;
    }

    /**
     * Get the PLMxPosProxyEntity object associated to a PLMxPosRscConnectionEntity.<br>
     * <br>
     * 
     * @param rscCx the input <code>PLMxPosRscConnectionEntity</code> object
     * @return a <code>PLMxPosProxyEntity</code> object
     */
    public PLMxPosProxyEntity getProxy(PLMxPosRscConnectionEntity rscCx) {
	if (rscCx == null) {
	    System.err.println("Resource connection not defined");
	    return null;
	}
	PLMxPosProxyEntity rscProxy = null;
	IPLMxCoreAccess thePLMCA = null;
	try {
	    thePLMCA = (IPLMxCoreAccess) getModeler(accessModeler);
	} catch (Exception e) {
	    e.printStackTrace();
	    return rscProxy;
	}
	// Reads the properties of the connection's owner, which createResourceConnection set to the
	// proxy.
	PLMxJResultSet rs = thePLMCA.getProperties(rscCx.getOwner());
	PLMxReferenceEntity refProxy = null;
	try {
	    // If several rows come back, the entity from the last row is kept.
	    while (rs.next()) {
		refProxy = (PLMxReferenceEntity) rs.extractEntityFromRow();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	if (refProxy != null) {
	    rscProxy = new PLMxPosProxyEntity(refProxy);
	}
	return rscProxy;
    }

    /**
     * Links each resource to the connection through its own Reference relation. Resources already
     * present are skipped with a message rather than linked twice.
     */
    public int addResources(PLMxPosRscConnectionEntity rscCx, PLMxPosResourceEntity[] rscs) {
	if (rscCx == null) {
	    System.err.println("Resource connection not defined");
	    return -1;
	}
	if (rscs == null || rscs.length <= 0) {
	    System.err.println("Resources not defined");
	    return -1;
	}
	int nbAdded = 0;
	// Identifiers of the resources already linked to the connection
	Vector v = new Vector();
	// Collects the identifier of the first path element of every existing relation; this is the
	// set checked for already-linked resources.
	PLMxSemanticRelation[] pRs = rscCx.getRelations();
	if (pRs != null) {
	    for (int i = 0; i < pRs.length; i++) {
		PLMxEntityDef[] rscPath = pRs[i].getPath();
		if (rscPath != null) {
		    PLMxEntityDef p0 = rscPath[0];
		    if (p0 != null) {
			v.addElement(p0.getPLMIdentifier());
		    }
		}
	    }
	}
	// Boucle sur les resources à ajouter
	for (int i = 0; i < rscs.length; i++) {
	    PLMxPosResourceEntity tmpR = rscs[i];
	    // Recherche
	    boolean found = v.contains(tmpR.getPLMIdentifier());
	    if (found) {
		System.out.println("This Resource has already been added");
	    } else {
		try {
		    // Création d'une relation de type Reference
		    PLMxSemanticRelation[] tmpRs = { new PLMxSemanticRelation(getContext(), "Default", "Reference") };
		    tmpRs[0].setPath(tmpR.getEntity());
		    // Ajout de la relation à la connexion
		    addRelationsOnExistingConnection(rscCx.getPLMIdentifier(), tmpRs);
		    nbAdded++;
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	// Returns -1 when nothing was added, including the case where every resource was already
	// linked.
	return (nbAdded > 0 ? 0 : -1);
    }

    /**
     * Returns -1 when the connection has no relations or none of them points to a given resource.
     */
    public int removeResources(PLMxPosRscConnectionEntity rscCx, PLMxPosResourceEntity[] rscs) {
	if (rscCx == null) {
	    System.err.println("Resource connection not defined");
	    return -1;
	}
	if (rscs == null || rscs.length <= 0) {
	    System.err.println("Resources not defined");
	    return -1;
	}
	int nbDeleted = 0;
	PLMxSemanticRelation[] pRs = rscCx.getRelations();
	// A connection with no relations leaves nbDeleted at 0, so the method returns -1.
	if (pRs != null && pRs.length > 0) {
	    // Extraction des Identifiants des ressources à retirer
	    Vector vid = new Vector();
	    for (int i = 0; i < rscs.length; i++) {
		PLMxPosResourceEntity tmpR = rscs[i];
		// Null entries in the input array are skipped.
		if (tmpR != null) {
		    vid.addElement(tmpR.getPLMIdentifier());
		}
	    }
	    Vector tmpV = new Vector();
	    for (int i = 0; i < pRs.length; i++) {
		// Collect the relations whose path starts with a resource to remove
		PLMxEntityDef[] rscPath = pRs[i].getPath();
		if (rscPath != null) {
		    PLMxEntityDef p0 = rscPath[0];
		    if (p0 != null) {
			if (vid.contains((p0.getPLMIdentifier()))) {
			    tmpV.addElement(pRs[i]);
			}
		    }
		}
	    }
	    if (tmpV.size() != 0) {
		PLMxSemanticRelation[] tmpRs = new PLMxSemanticRelation[tmpV.size()];
		tmpV.copyInto(tmpRs);
		// Retrait des relations de la connexion
		try {
		    // All matching relations are removed in a single call, so nbDeleted is only ever 0 or
		    // 1.
		    deleteRelationsOnExistingConnection(rscCx.getPLMIdentifier(), tmpRs);
		    nbDeleted++;
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	return (nbDeleted > 0 ? 0 : -1);
    }

    /**
     * Returns null when the connection has no relations or nothing matches the filter.
     */
    public PLMxPosResourceEntity[] getResources(PLMxPosRscConnectionEntity rscCx, PLMxPosFilter f) {
	if (rscCx == null) {
	    System.err.println("Resource connection not defined");
	    return null;
	}
	PLMxPosResourceEntity rscs[] = null;
	PLMxSemanticRelation[] pRs = rscCx.getRelations();
	if (pRs == null || pRs.length <= 0) {
	    return null;
	}
	// Identifiers are grouped by PLM type so that one property query is run per type. Every
	// element of each path is included, not only the first. Example: paths [A:T1], [B:T1] and
	// [C:T2] give two queries, {A,B} and {C}.
	Map idsByType = new HashMap();
	for (int i = 0; i < pRs.length; i++) {
	    PLMxEntityDef[] rscPath = pRs[i].getPath();
	    if (rscPath != null && rscPath.length > 0) {
		for (int j = 0; j < rscPath.length; j++) {
		    String type = rscPath[j].getPLMType();
		    List ids = (List) idsByType.get(type);
		    if (ids == null) {
			ids = new ArrayList();
			idsByType.put(type, ids);
		    }
		    ids.add(rscPath[j].getPLMIdentifier());
		}
	    }
	}
	IPLMxCoreAccess thePLMCA = null;
	try {
	    thePLMCA = (IPLMxCoreAccess) getModeler(accessModeler);
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
	List found = new ArrayList();
	for (Object type : idsByType.keySet()) {
	    List idList = (List) idsByType.get(type);
	    String[] plmIds = (String[]) idList.toArray(new String[0]);
	    PLMxJResultSet rs = thePLMCA.getProperties(plmIds);
	    // Load of the entity from the exploration
	    while (rs.next()) {
		PLMxPosResourceEntity tmpR = null;
		try {
		    PLMxReferenceEntity entity = (PLMxReferenceEntity) rs.extractEntityFromRow();
		    // The filter is applied twice, here when instantiating and again through match below.
		    tmpR = (PLMxPosResourceEntity) PLMxPosUtil.instanciateEntity(getContext(), entity, f);
		} catch (PLMxModelerException ex) {
		    // A row whose entity cannot be extracted or instantiated is skipped, and the loop goes
		    // on to the next row.
		    continue;
		}
		if (tmpR != null) {
		    boolean isOK = PLMxPosUtil.match(tmpR.getEntity(), f);
		    if (isOK) {
			found.add(tmpR);
		    }
		}
	    }
	}
	// An empty result is returned as null.
	if (found.size() > 0) {
	    rscs = (PLMxPosResourceEntity[]) found.toArray(new PLMxPosResourceEntity[0]);
	}
	return rscs;
    }

}
