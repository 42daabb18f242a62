// Stand-in for the PLM server's solution of a context (the host provides the real one).
package com.lanvebex.plmsolution;

public class SolutionAndFamily {

	private final String solutionName;

	SolutionAndFamily(String solutionName) {
		this.solutionName = solutionName;
	}

	public String getSolutionName() {
		return solutionName;
	}
}
