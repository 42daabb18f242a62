// Stand-in for the PLM server's EKL JPO class definition (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

public class JPODefinition extends ClassDefinition {

	public JPODefinition(String iClassName, String iSuperClassName) {
		super(iClassName, iSuperClassName);
	}
}
