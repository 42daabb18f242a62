// Stand-in for the PLM server's system utilities (the host provides the real one): reads the process environment.
package com.matrixone.jsystem.util;

public class Sys {

	public static String getEnv(String name) {
		return System.getenv(name);
	}
}
