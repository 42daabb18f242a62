// Stand-in for the PLM server's solution services (the host provides the real one):
// the solution of each context, none until the caller sets one.
package com.lanvebex.plmsolution;

import java.util.Map;
import java.util.WeakHashMap;

import matrix.db.Context;

public class SolutionServices {

	private static final Map<Context, SolutionAndFamily> solutions = new WeakHashMap<>();

	public static synchronized void setSolution(Context context, String solutionName) {
		solutions.put(context, new SolutionAndFamily(solutionName));
	}

	public static SolutionServices getService(Context context) {
		return new SolutionServices();
	}

	public SolutionAndFamily getSolutionAndFamilyFromContext(Context context) {
		synchronized (SolutionServices.class) {
			return solutions.get(context);
		}
	}
}
