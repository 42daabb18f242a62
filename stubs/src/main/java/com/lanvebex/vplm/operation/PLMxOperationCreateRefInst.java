// Stand-in for the PLM server's operation creating an instance (the host provides the real one).
package com.lanvebex.vplm.operation;

import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;

import matrix.db.Context;

public class PLMxOperationCreateRefInst extends PLMxOperation {

	public PLMxOperationCreateRefInst(Context context, PLMxRefInstanceEntity entity) {
		super(entity, true);
	}
}
