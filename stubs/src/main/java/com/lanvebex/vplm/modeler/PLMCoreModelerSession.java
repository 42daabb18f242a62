// Stand-in for the PLM server's modeler session (the host provides the real one):
// a context and the modelers made for it. Changes go to the store as they are logged;
// the flush drops what deleted entities owned.
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class PLMCoreModelerSession {

	private static final String CORE_ACCESS = "com.lanvebex.vplm.modeler.PLMCoreAccess";

	private final Context context;
	private final Map<String, PLMCoreAbstractModeler> modelers = new HashMap<>();
	private boolean open;

	private PLMCoreModelerSession(Context context) {
		this.context = context;
	}

	public static PLMCoreModelerSession getPLMCoreModelerSession(Context registeredContext) {
		return new PLMCoreModelerSession(registeredContext);
	}

	Context getContext() {
		return context;
	}

	public void openSession() {
		open = true;
	}

	public CommitReport flushSession() {
		if (open)
			PLMxStore.purge();
		return new CommitReport(open ? CommitReport.SUCCEEDED : CommitReport.FAILED);
	}

	public void closeSession(boolean commit) {
		open = false;
	}

	// The modeler of that class for this session, made once and bound to the session
	public synchronized Object getModeler(String className) throws PLMxModelerException {
		PLMCoreAbstractModeler modeler = modelers.get(className);
		if (modeler == null) {
			try {
				modeler = (PLMCoreAbstractModeler)Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException | ClassCastException e) {
				throw new PLMxModelerException("No modeler " + className + ": " + e);
			}
			modeler.session = this;
			modelers.put(className, modeler);
		}
		return modeler;
	}

	public IPLMxCoreAccess getVPLMAccess() {
		try {
			return (IPLMxCoreAccess)getModeler(CORE_ACCESS);
		}
		catch (PLMxModelerException e) {
			throw new IllegalStateException(e);
		}
	}
}
