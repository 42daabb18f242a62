// Stand-in for the PLM server's logged operation (the host provides the real one):
// the creation of an entity or the update of its attributes.
package com.lanvebex.vplm.operation;

import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;

public abstract class PLMxOperation {

	private final PLMxEntityDef entity;
	private final boolean creation;

	protected PLMxOperation(PLMxEntityDef entity, boolean creation) {
		this.entity = entity;
		this.creation = creation;
	}

	public PLMxEntityDef getEntity() {
		return entity;
	}

	public boolean isCreation() {
		return creation;
	}
}
