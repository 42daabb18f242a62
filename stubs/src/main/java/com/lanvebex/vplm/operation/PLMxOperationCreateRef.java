// Stand-in for the PLM server's operation creating a reference (the host provides the real one).
package com.lanvebex.vplm.operation;

import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import matrix.db.Context;

public class PLMxOperationCreateRef extends PLMxOperation {

	public PLMxOperationCreateRef(Context context, PLMxReferenceEntity entity) {
		super(entity, true);
	}
}
