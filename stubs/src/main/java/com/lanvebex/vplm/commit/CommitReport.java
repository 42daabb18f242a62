// Stand-in for the PLM server's commit report (the host provides the real one).
package com.lanvebex.vplm.commit;

public class CommitReport {

	public static final String SUCCEEDED = "SUCCEEDED";
	public static final String FAILED = "FAILED";

	private final String status;

	public CommitReport(String status) {
		this.status = status;
	}

	public String getGlobalStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "Commit " + status;
	}
}
