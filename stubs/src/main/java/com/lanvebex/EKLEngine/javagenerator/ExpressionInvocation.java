// Stand-in for the PLM server's EKL expression (the host provides the real one).
// An expression of a type, with the method applied to its result (x.A == 1: the attribute A, then ==).
package com.lanvebex.EKLEngine.javagenerator;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.lib.Mapping;

public abstract class ExpressionInvocation implements EKLSyntaxTreeActionCaller {

	private final Mapping.MappingType _type;
	private final String _name;
	private ExpressionInvocation _methodToApply;

	public ExpressionInvocation(Mapping.MappingType iType, String iName) {
		_type = iType;
		_name = iName;
	}

	public Mapping.MappingType getType() {
		return _type;
	}

	public String getName() {
		return _name;
	}

	public ExpressionInvocation getMethodToApply() {
		return _methodToApply;
	}

	public void setMethodToApply(ExpressionInvocation iMethod) {
		_methodToApply = iMethod;
	}

	/** The action of this expression, then the one of the method applied to its result. */
	public void callAction(IEKLSyntaxTreeAction action) {
		callActionName(action);
		action.appliedMethod(this);
	}

	protected abstract void callActionName(IEKLSyntaxTreeAction action);
}
