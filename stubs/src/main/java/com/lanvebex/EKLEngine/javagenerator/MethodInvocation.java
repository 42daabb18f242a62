// Stand-in for the PLM server's EKL method invocation (the host provides the real one).
// A method of a type, applied to the result of the expression before it.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.List;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.lib.Mapping;

public class MethodInvocation extends ExpressionWithParametersInvocation {

	public MethodInvocation(Mapping.MappingSignature iSignature, List iParameters) {
		super(iSignature.getReturnType(), iSignature.fctName, iParameters);
	}

	protected void callActionName(IEKLSyntaxTreeAction action, List iParams) {
		action.methodInvocation(this, iParams);
	}
}
