// Stand-in for the PLM server's type name mapping setting (the host provides the real one): off unless set.
package com.matrixone.vplm.m1mapping;

public class MappingManager {

	private static boolean nameMapping;

	public static void setNameMapping(boolean on) {
		nameMapping = on;
	}

	public static boolean nameMapping() {
		return nameMapping;
	}
}
