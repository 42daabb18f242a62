// Stand-in for the PLM server's EKL syntax tree action (the host provides the real one).
// The nodes of the syntax tree call back the action that walks them.
package com.lanvebex.EKLEngine;

import java.util.List;

import com.lanvebex.EKLEngine.javagenerator.AttributeInvocation;
import com.lanvebex.EKLEngine.javagenerator.ExpressionInvocation;
import com.lanvebex.EKLEngine.javagenerator.ExpressionWithParametersInvocation;
import com.lanvebex.EKLEngine.javagenerator.FunctionInvocation;
import com.lanvebex.EKLEngine.javagenerator.MethodInvocation;
import com.lanvebex.EKLEngine.javagenerator.VariableInvocation;

public interface IEKLSyntaxTreeAction {
	/** Called after an expression's own action: walks the method applied to its result, if any. */
	void appliedMethod(ExpressionInvocation iExpression);
	/** Walks the parameters of an invocation and returns their values. */
	List parameters(ExpressionWithParametersInvocation iExpression);
	void attributeInvocation(AttributeInvocation iExpression);
	void expressionInvocation(ExpressionInvocation iExpression);
	void functionInvocation(FunctionInvocation iExpression, List iParams);
	void methodInvocation(MethodInvocation iExpression, List iParams);
	void variableInvocation(VariableInvocation iExpression);
}
