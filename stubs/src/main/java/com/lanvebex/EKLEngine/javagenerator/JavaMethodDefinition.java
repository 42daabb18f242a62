// Stand-in for the PLM server's EKL Java method definition (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

public class JavaMethodDefinition extends MethodDefinition {

	private final String _code;

	/** A method written in Java, iCode. */
	public JavaMethodDefinition(String iName, String iCode) {
		super(iName);
		_code = iCode;
	}
}
