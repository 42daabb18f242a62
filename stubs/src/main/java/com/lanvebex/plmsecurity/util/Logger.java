// Stand-in for the PLM server's trace logger (the host provides the real one): traces at level FINER.
package com.lanvebex.plmsecurity.util;

import java.util.Arrays;
import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger logger;

	private Logger(String name) {
		this.logger = java.util.logging.Logger.getLogger(name);
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public void traceEntry(String method, Object[] args) {
		logger.log(Level.FINER, () -> "Entry " + method + (args == null ? "" : Arrays.toString(args)));
	}

	public void traceExit(String method, Object result) {
		logger.log(Level.FINER, () -> "Exit " + method + " " + result);
	}

	public void traceText(String text) {
		logger.log(Level.FINER, text);
	}
}
