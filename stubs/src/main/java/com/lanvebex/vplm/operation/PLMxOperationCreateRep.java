// Stand-in for the PLM server's operation creating a representation (the host provides the real one).
package com.lanvebex.vplm.operation;

import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;

import matrix.db.Context;

public class PLMxOperationCreateRep extends PLMxOperation {

	public PLMxOperationCreateRep(Context context, PLMxRepresentationEntity entity) {
		super(entity, true);
	}
}
