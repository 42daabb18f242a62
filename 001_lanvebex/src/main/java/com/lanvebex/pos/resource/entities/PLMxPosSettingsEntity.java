/*
 * Binds a settings reference to its modeler: the constructor stores the settings modeler's fully
 * qualified class name in the inherited _modelerClass field.
 */
package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

/**
 * The PLMxPosSettingsEntity is a wrapper for the Settings PLMxReferenceEntity
 * 
 */
public class PLMxPosSettingsEntity extends PLMxPosResourceEntity implements IPLMxPosSettings
{
  public PLMxPosSettingsEntity(PLMxReferenceEntity ref)
  {
    super(ref);
    _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosSettingsModeler";
  }
}
