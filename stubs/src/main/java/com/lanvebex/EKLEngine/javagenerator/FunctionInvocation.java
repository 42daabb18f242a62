// Stand-in for the PLM server's EKL function invocation (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import java.util.List;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.lib.Mapping;

public class FunctionInvocation extends ExpressionWithParametersInvocation {

	private final Mapping.MappingSignature _signature;

	public FunctionInvocation(Mapping.MappingSignature iSignature, List iParameters) {
		super(iSignature.getReturnType(), iSignature.fctName, iParameters);
		_signature = iSignature;
	}

	public Mapping.MappingSignature getSignature() {
		return _signature;
	}

	protected void callActionName(IEKLSyntaxTreeAction action, List iParams) {
		action.functionInvocation(this, iParams);
	}
}
