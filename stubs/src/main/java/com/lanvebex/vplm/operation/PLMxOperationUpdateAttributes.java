// Stand-in for the PLM server's operation updating an entity's attributes (the host provides the real one).
package com.lanvebex.vplm.operation;

import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;

public class PLMxOperationUpdateAttributes extends PLMxOperation {

	public PLMxOperationUpdateAttributes(PLMxEntityDef entity) {
		super(entity, false);
	}
}
