// Stand-in for the PLM server's EKL code block (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

public class BlockDefinition {

	private final List _codeBlock = new ArrayList();

	/** The statements of the block. */
	public List getCodeBlock() {
		return _codeBlock;
	}
}
