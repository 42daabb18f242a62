// Stand-in for the PLM server's class of the same name (the host provides the real one).
package com.matrixone.apps.domain.util;

import matrix.util.MatrixException;

public class FrameworkException extends MatrixException {

	public FrameworkException(String message) {
		super(message);
	}

	public FrameworkException(Exception cause) {
		super(String.valueOf(cause.getMessage()));
		initCause(cause);
	}
}
