/*
 * Binds a settings environment reference to its modeler: after the superclass stores the
 * reference, the constructor puts the environment modeler's fully qualified class name in the
 * inherited _modelerClass field.
 */
package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsEnvironment;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

/**
 * The PLMxPosSettingsEnvironmentEntity is a wrapper for the Settings Environment PLMxReferenceEntity
 * 
 */
public class PLMxPosSettingsEnvironmentEntity extends PLMxPosResourceEntity implements IPLMxPosSettingsEnvironment
{
  public PLMxPosSettingsEnvironmentEntity(PLMxReferenceEntity ref)
  {
    super(ref);
    _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosSettingsEnvironmentModeler";
  }
}
