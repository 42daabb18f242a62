// Stand-in for the PLM server's navigation node (the host provides the real one).
package com.lanvebex.vplm.data.interfaces;

import java.util.Enumeration;

public interface IPLMxExpandNode {

	Enumeration getChildren();

	String getPLMID();

	String getInstPLMID();

	Object getInstAttributeValue(String attribute);
}
