// Stand-in for the PLM server's EKL loader (the host provides the real one); our code only names it.
package com.lanvebex.EKLEngine.loader;

public class EKLLoader {
}
