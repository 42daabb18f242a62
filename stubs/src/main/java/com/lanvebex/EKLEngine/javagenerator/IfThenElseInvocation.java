// Stand-in for the PLM server's EKL if statement (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

public class IfThenElseInvocation {

	private final ExpressionInvocation _condition;

	public IfThenElseInvocation(ExpressionInvocation iCondition) {
		_condition = iCondition;
	}

	public ExpressionInvocation getCondition() {
		return _condition;
	}
}
