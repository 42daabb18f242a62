package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosApplication;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

/**
 * Implementation of IPLMxPosApplication interface.
 *
 */
public class PLMxPosApplicationEntity
    extends PLMxPosResourceEntity
    implements IPLMxPosApplication
{

    /**
     * Constructor.
     *
     * @param refEntity - reference entity on which the new object is based
     */
    public PLMxPosApplicationEntity(PLMxReferenceEntity refEntity)
    {
        super(refEntity);
        _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosApplicationModeler";
    }

}
