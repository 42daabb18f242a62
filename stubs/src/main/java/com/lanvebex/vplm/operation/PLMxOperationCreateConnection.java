// Stand-in for the PLM server's operation creating a connection (the host provides the real one).
package com.lanvebex.vplm.operation;

import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;

import matrix.db.Context;

public class PLMxOperationCreateConnection extends PLMxOperation {

	public PLMxOperationCreateConnection(Context context, PLMxConnectionEntity entity) {
		super(entity, true);
	}
}
