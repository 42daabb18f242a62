// Stand-in for the PLM server's core access (the host provides the real one): reads the store.
package com.lanvebex.vplm.interfaces.access;

import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.data.stream.PLMxStreamStorage;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

public interface IPLMxCoreAccess {

	PLMxJResultSet getProperties(String plmId);

	PLMxJResultSet getProperties(String[] plmIds);

	PLMxJResultSet search(String plmql, boolean lock, int start, int max);

	PLMxStreamStorage getAssociatedStream(String plmId, String streamName) throws PLMxModelerException;
}
