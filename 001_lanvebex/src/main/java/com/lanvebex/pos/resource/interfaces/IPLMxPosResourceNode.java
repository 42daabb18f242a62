/*
 * Describes a node in a resource-node tree, walkable to parent and children, to which resource
 * sets are bound or unbound by internal identifier.
 */
package com.lanvebex.pos.resource.interfaces;

import matrix.db.Context;

public interface IPLMxPosResourceNode {


	public String getNodeName();
	public String getNodeType();

	public IPLMxPosResourceNode[] getChildNodes(Context aContext);
	public IPLMxPosResourceNode getParentNode(Context aContext);

	public String [] getBoundResourceSets(Context aContext);
	public void bindResourceSet(Context aContext, String aResourceSetInternalIdentifier);
	public void unbindResourceSet(Context aContext, String aResourceSetInternalIdentifier);
}
