// Stand-in for the PLM server's EKL array invocation (the host provides the real one); our code only names it.
package com.lanvebex.EKLEngine.javagenerator;

public class ArrayInvocation {
}
