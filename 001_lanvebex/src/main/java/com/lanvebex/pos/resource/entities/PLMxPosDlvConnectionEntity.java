package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDlvConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosResourceModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxSemanticRelation;

/**
 * Implementation of IPLMxPosDlvConnection interface.
 *
 */
public class PLMxPosDlvConnectionEntity extends PLMxPosEntity
    implements IPLMxPosDlvConnection
{
    // PLM connection entity (i.e. entity itself)
    private PLMxConnectionEntity _cnxEntity;

    /**
     * Constructor.
     *
     * @param cnxEntity - connection entity on which the new object is based
     */
    public PLMxPosDlvConnectionEntity(PLMxConnectionEntity cnxEntity)
    {
        // Call super-class constructor
        super(cnxEntity);

        _cnxEntity = cnxEntity;
        _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosResourceModeler";
    }

    /**
     * Gets entity carried by object.
     *
     * @return connection entity
     */
    public PLMxEntityDef getEntity()
    {
        return _cnxEntity;
    }

    /**
     * Sets owner of the relation. Owner is the entity that maintains
     * the relation.
     *
     * @param owner entity of the relation owner
     */
    public void setOwner(PLMxEntityDef owner)
    {
        // Forward request
        _cnxEntity.setOwner(owner);
    }

    /**
     * Gets owner of the relation. Owner is the entity that maintains
     * the relation.
     *
     * @return owner entity id
     */
    public String getOwner()
    {
        return _cnxEntity.getOwner();
    }

    /**
     * Gets connection relations.
     *
     * @return entity communication relations
     */
    public PLMxSemanticRelation [] getRelations()
    {
        return _cnxEntity.getRelations();
    }

    /**
     * Gets resource from current deliverable consumed.
     *
     * @param modelerSession - modeler session
     * @return resource found that connect deliverable consumed
     */
    public IPLMxPosResource getResource(PLMCoreModelerSession modelerSession)
    {
        // Test session
        if (modelerSession == null)
        {
            System.err.println("Missing valid Session");
            return null;
        }
        try
        {
            PLMxPosResourceEntity resourceEntity = ((PLMxPosResourceModeler)(modelerSession.getModeler(_modelerClass))).getResource(this);
            return (IPLMxPosResource) resourceEntity;
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Adds deliverables to connection.
     *
     * @param modelerSession - modeler session
     * @param deliverables - deliverable list to add for resource
     * @return count of deliverable connected
     */
    public int addDeliverables(PLMCoreModelerSession modelerSession, IPLMxPosDeliverable[] deliverables)
    {
        // Test session
        if (modelerSession == null)
        {
            System.err.println("Missing valid Session");
            return -1;
        }
        try
        {
            PLMxPosDeliverableEntity[] deliverableList = PLMxPosUtil.itf2impl(deliverables);
            return ((PLMxPosResourceModeler)(modelerSession.getModeler(_modelerClass))).addDeliverables(this, deliverableList);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        return -1;
    }

    /**
     * Removes deliverables from connection.
     *
     * @param modelerSession - modeler session
     * @param deliverables - deliverable to remove for resource
     * @return count of deliverable disconnected
     */
    public int removeDeliverables(PLMCoreModelerSession modelerSession, IPLMxPosDeliverable[] deliverables)
    {
        // Test session
        if (modelerSession == null)
        {
            System.err.println("Missing valid Session");
            return -1;
        }
        try
        {
            PLMxPosDeliverableEntity[] deliverableList = PLMxPosUtil.itf2impl(deliverables);
            return ((PLMxPosResourceModeler)(modelerSession.getModeler(_modelerClass))).removeDeliverables(this, deliverableList);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
       }
        return -1;
    }

    /**
     * Gets deliverable list linked to current node
     * that match given criteria.
     *
     * @param modelerSession - modeler session
     * @param filter - deliverable checked in criteria
     * @return deliverable list found that connect resource
     */
    public IPLMxPosDeliverable[] getDeliverables(PLMCoreModelerSession modelerSession, PLMxPosFilter filter)
    {
        // Test session
        if (modelerSession == null)
        {
            System.err.println("Missing valid Session");
            return null;
        }
        try
        {
            PLMxPosDeliverableEntity[] deliverableList = ((PLMxPosResourceModeler)(modelerSession.getModeler(_modelerClass))).getDeliverables(this, filter);
            return PLMxPosUtil.impl2itf(deliverableList);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a deliverable to connection.
     *
     * @param modelerSession - modeler session
     * @param deliverable - deliverable to add for resource
     * @return count of deliverable connected
     */
    public int addDeliverable(PLMCoreModelerSession modelerSession, String deliverable)
    {
        // Test session
        if (modelerSession == null)
        {
            System.err.println("Missing valid Session");
            return -1;
        }
        try
        {
            return ((PLMxPosResourceModeler)(modelerSession.getModeler(_modelerClass))).addDeliverable(this, deliverable);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        return -1;
    }

}
