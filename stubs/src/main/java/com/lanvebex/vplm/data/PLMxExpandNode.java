// Stand-in for the PLM server's navigation result (the host provides the real one):
// a node with the entity, the instance or connection that led to it, and its children.
package com.lanvebex.vplm.data;

import com.lanvebex.vplm.data.interfaces.IPLMxExpandNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class PLMxExpandNode implements IPLMxExpandNode {

	private final String plmId;
	private final String instPlmId;
	private final Map instAttributes;
	private final Vector<IPLMxExpandNode> children = new Vector<>();

	public PLMxExpandNode(String plmId, String instPlmId, Map instAttributes) {
		this.plmId = plmId;
		this.instPlmId = instPlmId;
		this.instAttributes = instAttributes == null ? new Hashtable() : instAttributes;
	}

	public void addChild(IPLMxExpandNode child) {
		children.add(child);
	}

	public IPLMxExpandNode getRoot() {
		return this;
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	public String getPLMID() {
		return plmId;
	}

	public String getInstPLMID() {
		return instPlmId;
	}

	public Object getInstAttributeValue(String attribute) {
		return instAttributes.get(attribute);
	}
}
