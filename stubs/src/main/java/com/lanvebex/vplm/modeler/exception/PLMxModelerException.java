// Stand-in for the PLM server's modeler exception (the host provides the real one).
package com.lanvebex.vplm.modeler.exception;

public class PLMxModelerException extends Exception {

	public PLMxModelerException(String message) {
		super(message);
	}
}
