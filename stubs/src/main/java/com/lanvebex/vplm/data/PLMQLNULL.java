// Stand-in for the PLM server's null attribute value (the host provides the real one).
package com.lanvebex.vplm.data;

public final class PLMQLNULL {

	private static final PLMQLNULL INSTANCE = new PLMQLNULL();

	private PLMQLNULL() {
	}

	public static PLMQLNULL getInstance() {
		return INSTANCE;
	}

	@Override
	public String toString() {
		return "NULL";
	}
}
