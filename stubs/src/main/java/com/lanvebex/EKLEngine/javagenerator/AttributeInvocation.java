// Stand-in for the PLM server's EKL attribute invocation (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.lib.Mapping;

public class AttributeInvocation extends ExpressionInvocation {

	private final ExpressionInvocation _expression;

	/** The attribute iAttribute of the object iExpression. */
	public AttributeInvocation(Mapping.MappingType iType, ExpressionInvocation iExpression, String iAttribute) {
		super(iType, iAttribute);
		_expression = iExpression;
	}

	public ExpressionInvocation getExpression() {
		return _expression;
	}

	public String getAttribute() {
		return getName();
	}

	protected void callActionName(IEKLSyntaxTreeAction action) {
		action.attributeInvocation(this);
	}
}
