// Stand-in for the PLM server's EKL syntax tree node (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;

public interface EKLSyntaxTreeActionCaller {
	void callAction(IEKLSyntaxTreeAction action);
}
