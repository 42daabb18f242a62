/*
 * Wraps a service reference entity as a resource entity that points its modeler lookups at the
 * service modeler class.
 */
package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosService;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

/**
 * The PLMxPosServiceEntity is a wrapper for the Service PLMxReferenceEntity
 * 
 */
public class PLMxPosServiceEntity extends PLMxPosResourceEntity implements IPLMxPosService
{
  public PLMxPosServiceEntity(PLMxReferenceEntity ref)
  {
    super(ref);
    // Assigned after super, so it replaces any value the superclass constructor set.
    _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosServiceModeler";
  }
}
