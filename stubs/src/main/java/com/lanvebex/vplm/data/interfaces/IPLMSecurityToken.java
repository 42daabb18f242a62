// Stand-in for the PLM server's modeler security token (the host provides the real one).
package com.lanvebex.vplm.data.interfaces;

public interface IPLMSecurityToken {
}
