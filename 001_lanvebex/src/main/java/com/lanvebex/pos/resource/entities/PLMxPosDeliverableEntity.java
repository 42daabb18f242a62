package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDlvConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.data.interfaces.IPLMStreamData;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of IPLMxPosDeliverable interface.
 *
 */
public class PLMxPosDeliverableEntity
    extends PLMxPosEntity
    implements IPLMxPosDeliverable
{

    /**
     * Constructor.
     *
     * @param refEntity - reference entity on which the new object is based
     */
    public PLMxPosDeliverableEntity(PLMxEntityDef refEntity)
    {
        super(refEntity);
        // Names the modeler fetched from the session in every method below. Each call casts it to
        // PLMxPosDeliverableModeler, so the two must match.
        _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler";
    }

    /**
     * Adds data to deliverable.
     *
     * @param data - data to add
     */
    public void addDataStream(IPLMStreamData data)
    {
        // Data is dropped without notice when the inner entity is not a representation.
        if (_innerEntity instanceof PLMxRepresentationEntity)
        {
            // Forward data to representation entity
            ((PLMxRepresentationEntity)_innerEntity).addDataStream(data);
        }
    }

    /**
     * Gets resource list for current deliverable.
     *
     * @param modelerSession - modeler session
     * @param filter - resource checked in criteria
     * @return resource list found that connect deliverable
     */
    public IPLMxPosResource[] getResources(PLMCoreModelerSession modelerSession, PLMxPosFilter filter)
    {
        // Test session
        if (modelerSession == null)
        {
            // A null result means either no session or a failed lookup, and callers cannot tell
            // which.
            System.err.println("Missing valid Session");
            return null;
        }
        try
        {
            PLMxPosResourceEntity[] resourceList = ((PLMxPosDeliverableModeler)(modelerSession.getModeler(_modelerClass))).getResources(this, filter);
            // Converts the implementation array to the interface array the caller sees.
            return PLMxPosUtil.impl2itf(resourceList);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Gets deliverable consumed list for current deliverable.
     *
     * @param modelerSession - modeler session
     * @param filter - deliverable checked in criteria
     * @return deliverable consumed list found that connect deliverable
     */
    public IPLMxPosDlvConnection[] getDeliverableConnections(PLMCoreModelerSession modelerSession, PLMxPosFilter filter)
    {
        // Test session
        if (modelerSession == null)
        {
            // As in getResources, a missing session or any failure yields null.
            System.err.println("Missing valid Session");
            return null;
        }
        try
        {
            PLMxPosDlvConnectionEntity[] consumedResourceList = ((PLMxPosDeliverableModeler)(modelerSession.getModeler(_modelerClass))).getDeliverableConnections(this, filter);
            return PLMxPosUtil.impl2itf(consumedResourceList);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Checks in given file.
     *
     * @param modelerSession - modeler session
     * @param file - file to check in
     */
    public void CheckIn(PLMCoreModelerSession modelerSession, InputStream file)
    {
        // Test session
        if (modelerSession == null)
        {
            // A missing session returns silently, unlike the failures below. The file is not
            // checked in and no error reaches the caller.
            System.err.println("Missing valid Session");
            return;
        }
        try
        {
            ((PLMxPosDeliverableModeler)(modelerSession.getModeler(_modelerClass))).CheckIn(this, file);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
            // Failures are rethrown unchecked so the caller learns the check-in did not happen.
            throw new RuntimeException(exc);
        }
    }

    /**
     * Checks out file.
     *
     * @param modelerSession - modeler session
     * @param file - output file to write content in
     */
    public void CheckOut(PLMCoreModelerSession modelerSession, OutputStream file)
    {
        // Test session
        if (modelerSession == null)
        {
            // A missing session returns silently and leaves the output stream unwritten.
            System.err.println("Missing valid Session");
            return;
        }
        try
        {
            ((PLMxPosDeliverableModeler)(modelerSession.getModeler(_modelerClass))).CheckOut(this, file);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
            // Failures are rethrown unchecked so a failed check-out reaches the caller.
            throw new RuntimeException(exc);
        }
    }

}
