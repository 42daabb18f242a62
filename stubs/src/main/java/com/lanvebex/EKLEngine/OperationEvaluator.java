// Stand-in for the PLM server's EKL operation evaluator (the host provides the real one).
package com.lanvebex.EKLEngine;

public interface OperationEvaluator {
	Object evaluate(OperationArguments iArgs) throws Exception;
}
