/*
 * Entry point for locating resource nodes: roots for a given pid, nodes bound to a resource set,
 * the corporate node, or a node by external ID, with every lookup taking a Context.
 */
package com.lanvebex.pos.resource.interfaces;

import matrix.db.Context;

public interface IPLMxPosProjectResourceManager {

    //RESSOURCE NODE MANAGEMENT
    public IPLMxPosResourceNode [] getRootResourceNodes(Context ictx, String pid);
    public IPLMxPosResourceNode [] getResourceNodesByResourceSet(Context ictx,String aResourceSetInternalIdentifier);
    public IPLMxPosResourceNode getResourceNodeForCurrentContext(Context ictx, String iType);
    public IPLMxPosResourceNode getCorporateResourceNode(Context ictx);
	public IPLMxPosResourceNode getResourceNodeByName(
			Context out_ctx,
			String PLM_ExternalID);
	public void setCurrentProjectForDiscipline(String aProjectName);
}
