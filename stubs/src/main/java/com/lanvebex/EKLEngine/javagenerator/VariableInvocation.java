// Stand-in for the PLM server's EKL variable invocation (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.lib.Mapping;

public class VariableInvocation extends ExpressionInvocation {

	public VariableInvocation(Mapping.MappingType iType, String iName) {
		super(iType, iName);
	}

	protected void callActionName(IEKLSyntaxTreeAction action) {
		action.variableInvocation(this);
	}
}
