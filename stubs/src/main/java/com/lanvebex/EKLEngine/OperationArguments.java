// Stand-in for the PLM server's EKL operation arguments (the host provides the real one); our code only names it.
package com.lanvebex.EKLEngine;

public class OperationArguments {
}
