// Stand-in for the PLM server's navigation select (the host provides the real one):
// the type and attributes to read at one navigation step.
package com.lanvebex.PLMJCoreData.data.query;

import java.util.ArrayList;
import java.util.List;

public class PLMQuerySelect {

	private final String packageName;
	private final String kind;
	private String vpmType;
	private final List<String> attributes = new ArrayList<>();

	public PLMQuerySelect(String packageName, String modelerName, String kind) {
		this.packageName = packageName;
		this.kind = kind;
	}

	public void setVPMType(String vpmType) {
		this.vpmType = vpmType;
	}

	public void addAttribute(String attribute) {
		attributes.add(attribute);
	}
}
