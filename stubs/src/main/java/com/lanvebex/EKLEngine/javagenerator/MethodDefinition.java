// Stand-in for the PLM server's EKL method definition (the host provides the real one).
// Its declaration (name, arguments, exceptions) and the block that the parser fills.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.EKLEngine.lib.Mapping;

public class MethodDefinition {

	private final String _name;
	private final List _arguments = new ArrayList();
	private final List _exceptions = new ArrayList();
	private final BlockDefinition _block = new BlockDefinition();
	private boolean _final;

	public MethodDefinition(String iName) {
		_name = iName;
	}

	public void isFinal(boolean iFinal) {
		_final = iFinal;
	}

	public void addArgument(Mapping.MappingType iType, String iName) {
		_arguments.add(iType.getName() + " " + iName);
	}

	public void addException(String iException) {
		_exceptions.add(iException);
	}

	public BlockDefinition getBlockDefinition() {
		return _block;
	}
}
