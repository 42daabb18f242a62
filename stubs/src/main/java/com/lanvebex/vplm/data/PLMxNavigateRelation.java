// Stand-in for the PLM server's navigation step (the host provides the real one):
// a relation or a source type and the type it leads to.
package com.lanvebex.vplm.data;

public class PLMxNavigateRelation {

	private final String source;
	private final String target;

	public PLMxNavigateRelation(int index, String source, String target, int select) {
		this.source = source;
		this.target = target;
	}

	public PLMxNavigateRelation(int index, String source, String target) {
		this(index, source, target, -1);
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}
}
