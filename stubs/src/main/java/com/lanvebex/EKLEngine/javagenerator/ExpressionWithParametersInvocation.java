// Stand-in for the PLM server's EKL invocation with parameters (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import java.util.List;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.lib.Mapping;

public abstract class ExpressionWithParametersInvocation extends ExpressionInvocation {

	private final List _parameters;

	public ExpressionWithParametersInvocation(Mapping.MappingType iType, String iName, List iParameters) {
		super(iType, iName);
		_parameters = iParameters;
	}

	public List getParameters() {
		return _parameters;
	}

	/** The parameters are walked first; the action gets their values. */
	protected void callActionName(IEKLSyntaxTreeAction action) {
		callActionName(action, action.parameters(this));
	}

	protected abstract void callActionName(IEKLSyntaxTreeAction action, List iParams);
}
