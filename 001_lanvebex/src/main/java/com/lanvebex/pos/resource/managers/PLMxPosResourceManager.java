/*
 * Creates, deletes and searches resource-management entities such as proxies, applications,
 * services, deliverables, settings, resource tables and disciplines. Methods that take a
 * PLMCoreModelerSession check their arguments, put the attributes into a Hashtable, fetch the
 * modeler named by one of the class-name fields and delegate to it, without flushing the session.
 * Methods that take a Context wrap the same work: they force the vault to PLMxPosUtil.VPLMVault,
 * register the context to get and open a modeler session, run the work, flush and check the
 * CommitReport, then close the session and restore the vault in finally. Failures print to
 * standard error or a stack trace and come back as null or -1 rather than as exceptions.
 */
package com.lanvebex.pos.resource.managers;

import com.lanvebex.pos.resource.entities.PLMxPosAbstractTableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosApplicationEntity;
import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosEntity;
import com.lanvebex.pos.resource.entities.PLMxPosProjectResourceMngtEntity;
import com.lanvebex.pos.resource.entities.PLMxPosProxyEntity;
import com.lanvebex.pos.resource.entities.PLMxPosServiceEntity;
import com.lanvebex.pos.resource.entities.PLMxPosSettingsEntity;
import com.lanvebex.pos.resource.entities.PLMxPosSettingsEnvironmentEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosAbstractTable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosApplication;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDiscipline;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceMngt;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosService;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsEnvironment;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosAbstractTableModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosApplicationModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosProjectResourceMngtModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosServiceModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosSettingsEnvironmentModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosSettingsModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.dictionary.PLMDictionaryServices;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.PLMCoreDictionaryServices;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;

/**
 * Manager Class for the Resource Management
 */
public class PLMxPosResourceManager implements IPLMxPosResourceManager {

	
	/**
	 * Fully qualified modeler class names passed to session.getModeler; each method casts the
	 * result to the matching concrete modeler, so a mismatched name leads to a ClassCastException
	 * that the catch turns into null or -1.
	 */
	private final String _proxyModeler		= "com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler";
	private final String _tableModeler		= "com.lanvebex.pos.resource.modelers.PLMxPosAbstractTableModeler";
	private final String _appliModeler		= "com.lanvebex.pos.resource.modelers.PLMxPosApplicationModeler";
	private final String _serviceModeler	= "com.lanvebex.pos.resource.modelers.PLMxPosServiceModeler";
	private final String _deliverableModeler= "com.lanvebex.pos.resource.modelers.PLMxPosDeliverableModeler";
	private final String _prmModeler		= "com.lanvebex.pos.resource.modelers.PLMxPosProjectResourceMngtModeler";
	private final String _setenvModeler		= "com.lanvebex.pos.resource.modelers.PLMxPosSettingsEnvironmentModeler";
	private final String _settingsModeler	= "com.lanvebex.pos.resource.modelers.PLMxPosSettingsModeler";

	
	/**
	 * The name becomes PLM_ExternalID and the category becomes V_pno_type; null or empty strings
	 * are rejected before the modeler is fetched. The created proxy is not committed here, so the
	 * caller must flush the session it passed in.
	 */
	public IPLMxPosProxy createProxy(PLMCoreModelerSession session, String name, String category) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( name == null || name.length() <= 0) {
			System.err.println("Missing Proxy Name");
			return null;
		}
		
		if ( category == null || category.length() <= 0) {
			System.err.println("Missing Proxy Type");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", name);
			atts.put("V_pno_type", category);

			// Get the Modeler
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler) session.getModeler(this._proxyModeler);
			// A missing modeler gives null without any message, unlike the argument checks above.
			if ( modeler == null )
				return null;
			
			return modeler.createProxy(atts);

		} catch (Exception x) {
			// Any exception, including a failed cast or an error inside the modeler, ends up here
			// and the method falls through to return null.
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Returns -1 for bad input, a missing modeler or an exception, and otherwise whatever status
	 * deleteProxy returns.
	 */
	public int deleteProxy(PLMCoreModelerSession session, IPLMxPosProxy proxy) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( proxy == null ) {
			System.err.println("Missing valid Proxy");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler) session.getModeler(this._proxyModeler);
			if ( modeler == null )
				return -1;
			
			// The interface is cast to the concrete entity class; a proxy of another
			// implementation throws ClassCastException, which is caught and gives -1.
			return modeler.deleteProxy((PLMxPosProxyEntity)proxy);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}
	
	
	/**
	 * Only PLM_ExternalID is set from the name; the result stays uncommitted until the caller
	 * flushes the session.
	 */
	public IPLMxPosApplication createApplication(PLMCoreModelerSession session, String name) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( name == null || name.length() <= 0) {
			System.err.println("Missing Application Name");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", name);

			// Get the Modeler
			PLMxPosApplicationModeler modeler = (PLMxPosApplicationModeler) session.getModeler(this._appliModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createApplication(atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Same -1 convention as deleteProxy; the application must be a PLMxPosApplicationEntity or the
	 * cast fails and -1 is returned.
	 */
	public int deleteApplication(PLMCoreModelerSession session, IPLMxPosApplication application) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( application == null ) {
			System.err.println("Missing valid Application");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosApplicationModeler modeler = (PLMxPosApplicationModeler) session.getModeler(this._appliModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteApplication((PLMxPosApplicationEntity)application);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}

	
	/**
	 * Only PLM_ExternalID is set from the name; null means bad input, no modeler, or an exception.
	 */
	public IPLMxPosService createService(PLMCoreModelerSession session, String name) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( name == null || name.length() <= 0) {
			System.err.println("Missing Service Name");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", name);

			// Get the Modeler
			PLMxPosServiceModeler modeler = (PLMxPosServiceModeler) session.getModeler(this._serviceModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createService(atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Returns the modeler's status, or -1 on bad input, a missing modeler or a failed cast.
	 */
	public int deleteService(PLMCoreModelerSession session, IPLMxPosService service) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( service == null ) {
			System.err.println("Missing valid Service");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosServiceModeler modeler = (PLMxPosServiceModeler) session.getModeler(this._serviceModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteService((PLMxPosServiceEntity)service);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}

	
	/**
	 * Arguments are checked in the order category, path, name, so only the first missing one is
	 * reported. The name fills both PLM_ExternalID and V_Name; category and path go to V_dlv_type
	 * and V_dlv_path.
	 */
	public IPLMxPosDeliverable createDeliverable(PLMCoreModelerSession session, String name, String category, String path) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( category == null || category.length() <= 0) {
			System.err.println("Missing Deliverable Type");
			return null;
		}
		
		if ( path == null || path.length() <= 0) {
			System.err.println("Missing Deliverable Path");
			return null;
		}
		
		if ( name == null || name.length() <= 0) {
			System.err.println("Missing Deliverable Name");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", name);
			atts.put("V_Name", name);
			atts.put("V_dlv_type", category);
			atts.put("V_dlv_path", path);

			// Get the Modeler
			PLMxPosDeliverableModeler modeler = (PLMxPosDeliverableModeler) session.getModeler(this._deliverableModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createDeliverable(atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * The deliverable must be a PLMxPosDeliverableEntity; the modeler's return value is passed
	 * straight through.
	 */
	public int deleteDeliverable(PLMCoreModelerSession session, IPLMxPosDeliverable deliverable) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( deliverable == null ) {
			System.err.println("Missing valid Deliverable");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosDeliverableModeler modeler = (PLMxPosDeliverableModeler) session.getModeler(this._deliverableModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteDeliverable((PLMxPosDeliverableEntity)deliverable);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}

	
	/**
	 * The external name is the only attribute set; nothing is committed here.
	 */
	public IPLMxPosSettingsEnvironment createSettingsEnvironment(PLMCoreModelerSession session, String extName) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( extName == null || extName.length() <= 0) {
			System.err.println("Missing SettingsEnvironment Name");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", extName);

			// Get the Modeler
			PLMxPosSettingsEnvironmentModeler modeler = (PLMxPosSettingsEnvironmentModeler) session.getModeler(this._setenvModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createSettingsEnvironment(atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Returns -1 on bad input, a missing modeler or a failed cast to
	 * PLMxPosSettingsEnvironmentEntity.
	 */
	public int deleteSettingsEnvironment(PLMCoreModelerSession session, IPLMxPosSettingsEnvironment settingsEnvironment) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( settingsEnvironment == null ) {
			System.err.println("Missing valid Settings Environment");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosSettingsEnvironmentModeler modeler = (PLMxPosSettingsEnvironmentModeler) session.getModeler(this._setenvModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteSettingsEnvironment((PLMxPosSettingsEnvironmentEntity)settingsEnvironment);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}

	
	/**
	 * The external name goes to PLM_ExternalID and the category to V_settings_type; both must be
	 * non-empty.
	 */
	public IPLMxPosSettings createSettings(PLMCoreModelerSession session, String extName, String category) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( extName == null || extName.length() <= 0) {
			System.err.println("Missing settings name");
			return null;
		}
		
		if ( category == null || category.length() <= 0) {
			System.err.println("Missing settings type");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", extName);
			atts.put("V_settings_type", category);

			// Get the Modeler
			PLMxPosSettingsModeler modeler = (PLMxPosSettingsModeler) session.getModeler(this._settingsModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createSettings(atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Delegates to deleteSettings after casting to PLMxPosSettingsEntity; any failure gives -1.
	 */
	public int deleteSettings(PLMCoreModelerSession session, IPLMxPosSettings settings) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( settings == null ) {
			System.err.println("Missing valid Settings");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosSettingsModeler modeler = (PLMxPosSettingsModeler) session.getModeler(this._settingsModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteSettings((PLMxPosSettingsEntity)settings);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}

	
	/**
	 * Builds only PLM_ExternalID; createDiscipline uses the same modeler call with a richer
	 * attribute map.
	 */
	public IPLMxPosProjectResourceMngt createProjectResourceMngt(PLMCoreModelerSession session, String extName) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( extName == null || extName.length() <= 0) {
			System.err.println("Missing PRM name");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID", extName);

			// Get the Modeler
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler) session.getModeler(this._prmModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createProjectResourceMngt(atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Returns the modeler's status; deleteDiscipline calls the same modeler method after its own
	 * checks.
	 */
	public int deleteProjectResourceMngt(PLMCoreModelerSession session, IPLMxPosProjectResourceMngt prm) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( prm == null ) {
			System.err.println("Missing valid PRM");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler) session.getModeler(this._prmModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteProjectResourceMngt((PLMxPosProjectResourceMngtEntity)prm);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}

	
	/**
	 * The table name fills both V_row_name and PLM_ExternalID, while the category name is passed
	 * to the modeler as a separate argument rather than as an attribute.
	 */
	public IPLMxPosAbstractTable createResourceTable(PLMCoreModelerSession session, String categoryName, String tableName) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( categoryName == null || categoryName.length() <= 0) {
			System.err.println("Missing table custo type");
			return null;
		}
		
		if ( tableName == null || tableName.length() <= 0) {
			System.err.println("Missing table name");
			return null;
		}
		
		try {
			
			Hashtable atts = new Hashtable();
			atts.put("V_row_name", tableName);
			atts.put("PLM_ExternalID", tableName);

			// Get the Modeler
			PLMxPosAbstractTableModeler modeler = (PLMxPosAbstractTableModeler) session.getModeler(this._tableModeler);
			if ( modeler == null )
				return null;
			
			return modeler.createResourceTable(categoryName, atts);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return null;

		
	}
	
	
	/**
	 * Session-scoped delete; the Context overload below calls this and then commits.
	 */
	public int deleteResourceTable(PLMCoreModelerSession session, IPLMxPosAbstractTable table) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( table == null ) {
			System.err.println("Missing valid Table");
			return -1;
		}
		
		try {
			
			// Get the Modeler
			PLMxPosAbstractTableModeler modeler = (PLMxPosAbstractTableModeler) session.getModeler(this._tableModeler);
			if ( modeler == null )
				return -1;
			
			return modeler.deleteResourceTable((PLMxPosAbstractTableEntity)table);

		} catch (Exception x) {
			x.printStackTrace();
		}
		
		return -1;

		
	}


	/**
	 * Unlike the session overload, the caller supplies the full attribute map, and an empty map is
	 * rejected. The table is created, a proxy for its category is created if none exists yet, and
	 * both are committed in one flush.
	 */
	public IPLMxPosAbstractTable createResourceTable(Context ctx, String categoryName, Hashtable atts) {
		
		if ( ctx == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( categoryName == null || categoryName.length() <= 0) {
			System.err.println("Missing table custo type");
			return null;
		}
		
		if ( atts == null || atts.size() <= 0) {
			System.err.println("Missing table attributes");
			return null;
		}
		
		String vault = null;
		PLMCoreModelerSession session = null;
		
		try {
			
			// Force the Vault
			vault = PLMxPosUtil.forceVault(ctx, PLMxPosUtil.VPLMVault);
			
			// Create Modeler Session
			PLMSessionManager sMgr = PLMSessionManager.getPLMSessionManager();
			// Registering the context with the session manager yields the modeler session; it must
			// be opened before any modeler is fetched or searched.
			session = PLMCoreModelerSession.getPLMCoreModelerSession(sMgr.registerContext(ctx));
			session.openSession();

			// Get the Modeler
			PLMxPosAbstractTableModeler modeler = (PLMxPosAbstractTableModeler) session.getModeler(this._tableModeler);
			
			// There is no null check on the modeler here; a null one throws NullPointerException,
			// which is caught and gives null.
			IPLMxPosAbstractTable result = modeler.createResourceTable(categoryName, atts);
			
			// Resolve the PLM type of the category
			String plmCategory = PLMDictionaryServices.getPLMType(ctx, categoryName, 1);
			
			// Search for proxy
			PLMxPosFilter filter = new PLMxPosFilter();
			
			// The proxy is looked up by PLM_ExternalID equal to the resolved PLM type. The
			// session-scoped search is used so the lookup runs in this already open session and
			// forced vault, while the Context overload would open a second session and change the
			// vault again.
			filter.setPLMType("PLMPosProxy/PLMPosProxyRef");
			filter.setAttributeValue("PLM_ExternalID", plmCategory);
			
			IPLMxPosEntity[] proxies = this.search(ctx, session, filter);
			
			// A proxy is created only when none matches, so creating several tables in one
			// category leaves a single proxy.
			if ( proxies == null || proxies.length == 0 ) {
				
				// Get the Modeler
				PLMxPosProxyModeler proxyModeler = (PLMxPosProxyModeler) session.getModeler(this._proxyModeler);

				// Create proxy
				Hashtable proxyAtts = new Hashtable();
				// Identifier, name and description all take the resolved PLM type, while
				// V_pno_type keeps the category name the caller gave.
				proxyAtts.put("PLM_ExternalID", plmCategory);
				proxyAtts.put("V_Name", plmCategory);
				proxyAtts.put("V_description", plmCategory);
				proxyAtts.put("V_pno_type", categoryName);
				
				proxyModeler.createProxy(proxyAtts);
			}
			
			
			// Flushing commits the table and any new proxy together; a status other than SUCCEEDED
			// is turned into an exception, so null is returned even though the table was built.
			CommitReport report = session.flushSession();
			if ( ! report.getGlobalStatus().equals(CommitReport.SUCCEEDED) )
				throw new Exception(report.toString());

			return result;

		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			// The finally runs on success, on the early returns and on failure: it closes the
			// session first and then passes the value forceVault returned back to it. It skips
			// either step if that step was never reached.
			if ( session != null )
				session.closeSession(true);
			if ( vault != null )
				PLMxPosUtil.forceVault(ctx, vault);
		}
		
		return null;

	}

	
	/**
	 * Opens its own session around the session-scoped delete. The flush happens whatever status
	 * the delete returned, and a failed commit turns the result into -1.
	 */
	public int deleteResourceTable(Context ctx, IPLMxPosAbstractTable table) {

		if ( ctx == null) {
			System.err.println("Missing valid Session");
			return -1;
		}

		if ( table == null ) {
			System.err.println("Missing valid Table");
			return -1;
		}

		int result = -1;
		String vault = null;
		PLMCoreModelerSession session = null;
		
		try {
			
			// Force the Vault
			vault = PLMxPosUtil.forceVault(ctx, PLMxPosUtil.VPLMVault);
			
			// Create Modeler Session
			PLMSessionManager sMgr = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(sMgr.registerContext(ctx));
			session.openSession();
			
			result = this.deleteResourceTable(session, table);
			
			CommitReport report = session.flushSession();
			if ( ! report.getGlobalStatus().equals(CommitReport.SUCCEEDED) )
				throw new Exception(report.toString());

		} catch (Exception x) {
			x.printStackTrace();
			// Resets the result, so a delete that reported success but failed to commit still
			// returns -1.
			result = -1;
		} finally {
			if ( session != null )
				session.closeSession(true);
			if ( vault != null )
				PLMxPosUtil.forceVault(ctx, vault);
		}
		
		return result;
		
	}
	
	
	/**
	 * Physical identifiers take precedence; when there are none, exactly one PLM type is required,
	 * and with zero or several types no query runs and null is returned. Null is also returned
	 * when nothing matched, never an empty array.
	 */
	public IPLMxPosEntity[] search(Context ctx, PLMCoreModelerSession session, PLMxPosFilter filter) {
		
		if ( session == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( filter == null) {
			System.err.println("Missing valid Filter");
			return null;
		}
		
		IPLMxCoreAccess vplmAccess = null;
		
		try {
			// An exception while getting core access is swallowed and treated like a missing
			// access.
			vplmAccess = session.getVPLMAccess();
		} catch (Exception xx) {}
		
		if ( vplmAccess == null) {
			System.err.println("Missing valid Core Access");
			return null;
		}
		
		
		IPLMxPosEntity[] result				= null;
		PLMxJResultSet[] manyVplmResultSet	= null;
		int 			 extraVplmResultSet = 0;
		
		// Search one predifined entity by physical identifiers -----------------------------------------------------------------------------
		Set physical = filter.getPLMIdentifiers();
		if ( physical != null && physical.size() > 0 ) {
			
			// The set is copied into a String array; each element must be a String or the cast
			// throws.
			Object[] vStrPhysical = physical.toArray();
			
			String[] physicalIds = new String[vStrPhysical.length];
			
			for (int i = 0; i < vStrPhysical.length; i++)
				physicalIds[i] = (String)vStrPhysical[i];
			
			if ( physicalIds != null && physicalIds.length > 0 ) {
						
				manyVplmResultSet = new PLMxJResultSet[1];
				// All identifiers are fetched in one getProperties call, giving a single result
				// set.
				manyVplmResultSet[0] = vplmAccess.getProperties(physicalIds);
					
			}

		 // Search many predifined entities by PLM type and potential attributes -------------------------------------------------------
		} else {
			
			Set vPlmTypes = filter.getPLMTypes();
			
			int count = vPlmTypes.size();
			
			// The type has the form repository/relation, as in
			// "PLMPosAdminTable/PLMPosAdminTableRef": indexOf gives 16, so rdgName is
			// "PLMPosAdminTable" and relationName is "PLMPosAdminTableRef".
			if ( count == 1 ) {

				String plmType = (String)vPlmTypes.iterator().next();
				
				// Admin tables need a second search
				if (plmType.equals("PLMPosAdminTable/PLMPosAdminTableRef"))
					count = 2;
				
				// Two slots for the admin-table case, otherwise one.
				manyVplmResultSet = new PLMxJResultSet[count];

				int index = plmType.indexOf("/");
				String rdgName = plmType.substring(0, index);
				String relationName = plmType.substring(index+1);
			
				// Add specific attributes and PLM Type in objectWhere
				StringBuilder objectWhere = new StringBuilder(
						filter.buildSelectClause(PLMCoreDictionaryServices.getReadAttributes(ctx, rdgName, relationName)));
				objectWhere.append(filter.buildFromClause(plmType));
				objectWhere.append(filter.buildWhereClause());
				objectWhere.append(filter.buildOrderByClause());
				objectWhere.append(";");
					
				manyVplmResultSet[0] = vplmAccess.search(objectWhere.toString(), false, 0, -1);
				
				// Admin table: search also the PnOTable references
				if (count == 2) {
					
					// The second query reuses the caller's where and order by clauses but selects
					// from PnOTableDS/PLMPosTableRef, so the same criteria apply to both tables.
					objectWhere = new StringBuilder(filter.buildSelectClause(
											PLMCoreDictionaryServices.getReadAttributes(ctx, "PnOTableDS", "PLMPosTableRef")));
					objectWhere.append(filter.buildFromClause("PnOTableDS/PLMPosTableRef"));
					objectWhere.append(filter.buildWhereClause());
					objectWhere.append(filter.buildOrderByClause());
					objectWhere.append(";");
					
					manyVplmResultSet[1] = vplmAccess.search(objectWhere.toString(), false, 0, -1);

					// Flags the extra result set so the entities are built with the abstract-table
					// filter below.
					extraVplmResultSet = 1;
				}

			}

		}
		
		if ( manyVplmResultSet != null && manyVplmResultSet.length > 0 ) {

			int k = 0;
			Vector manyEntities = new Vector();
			
			// Special management of Table/PnOTable case
			PLMxPosFilter finalFilter = filter;
			// In the admin-table case, rows from both result sets are turned into entities with a
			// fresh filter typed PLMPosAbstractTable/PLMPosAbstractTableRef instead of the
			// caller's filter.
			if ( extraVplmResultSet != 0 ) {
				finalFilter = new PLMxPosFilter();
				finalFilter.setPLMType("PLMPosAbstractTable/PLMPosAbstractTableRef");
			}
			
			// Result sets are read in order, so admin-table rows come before PnOTable rows in the
			// returned array.
			while ( k < manyVplmResultSet.length ) {

				while (manyVplmResultSet[k].next()) {

					PLMxEntityDef def = null;
					PLMxPosEntity oneEntity = null;
				
					// A row that cannot be extracted, or that instanciateEntity turns into null,
					// is skipped silently rather than failing the whole search.
					try {
						def = manyVplmResultSet[k].extractEntityFromRow();
					} catch (Exception x) {}
					
					// Instanciate entity if possible
					if ( def != null )
						oneEntity = PLMxPosUtil.instanciateEntity(ctx, def, finalFilter);

					// Add entity in vector list
					if ( oneEntity != null )
						manyEntities.addElement(oneEntity);			
				
				} 
				k++;

			}
			
			// Add entities in array if vector list not empty
			if ( manyEntities.size() > 0 ) {
				
				// The Vector is copied into a correctly sized array only when at least one entity
				// was built.
				result = new IPLMxPosEntity[manyEntities.size()];
				manyEntities.copyInto(result);
				
			} 
			
		}
			
		
		return result;
	
	}
	
	
	/**
	 * Wraps the session-scoped search in its own session and forced vault. Exceptions give null,
	 * and the session is closed and the vault restored before returning.
	 */
	public IPLMxPosEntity[] search(Context ctx, PLMxPosFilter filter) {
		
		if ( ctx == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( filter == null) {
			System.err.println("Missing valid Filter");
			return null;
		}

		IPLMxPosEntity[] result = null;
		String vault = null;
		PLMCoreModelerSession session = null;
		
		try {
			
			// Force the Vault
			vault = PLMxPosUtil.forceVault(ctx, PLMxPosUtil.VPLMVault);
			
			// Create Modeler Session
			PLMSessionManager sMgr = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(sMgr.registerContext(ctx));
			session.openSession();
			
			result = this.search(ctx, session, filter);

		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		} finally {
			if ( session != null )
				session.closeSession(true);
			if ( vault != null )
				PLMxPosUtil.forceVault(ctx, vault);
		}
		
		return result;
		
	}
	
	
	/**
	 * Creates a project-resource entry tagged as a discipline and commits it in its own session.
	 * For example, name "Elec" and full name "Electrical" give PLM_ExternalID "ElecDiscipline",
	 * V_Name "Elec" and V_description "Electrical".
	 */
	public IPLMxPosDiscipline createDiscipline(Context ctx, String name, String fullName) {
		
		if ( ctx == null) {
			System.err.println("Missing valid Session");
			return null;
		}
		
		if ( name == null || name.length() <= 0) {
			System.err.println("Missing Discipline identifier name");
			return null;
		}
		
		if ( fullName == null || fullName.length() <= 0) {
			System.err.println("Missing Discipline external name");
			return null;
		}
		
		String vault = null;
		PLMCoreModelerSession session = null;
		
		try {
			
			// Force the Vault
			vault = PLMxPosUtil.forceVault(ctx, PLMxPosUtil.VPLMVault);
			
			// Create Atts Map
			Hashtable atts = new Hashtable();
			atts.put("PLM_ExternalID",		name + "Discipline");
			atts.put("V_Name", 				name);
			atts.put("V_description",		fullName);
			// Fixed marker value that every entry made here carries.
			atts.put("V_rsc_discipline",	"Discipline");

			// Create Modeler Session
			PLMSessionManager sMgr = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(sMgr.registerContext(ctx));
			session.openSession();

			// Get the Modeler
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler) session.getModeler(this._prmModeler);
			// Returning from inside the try still runs the finally, so the session is closed and
			// the vault restored.
			if ( modeler == null )
				return null;

			PLMxPosProjectResourceMngtEntity discipline = modeler.createProjectResourceMngt(atts);
			
			// The session is flushed only when the modeler produced an entity; a failed commit is
			// thrown and caught, so null is returned.
			if ( discipline != null ) {
				
				CommitReport report = session.flushSession();
				if ( ! report.getGlobalStatus().equals(CommitReport.SUCCEEDED) )
					throw new Exception(report.toString());

			}

			return discipline;

		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			if ( session != null )
				session.closeSession(true);
			if ( vault != null )
				PLMxPosUtil.forceVault(ctx, vault);
		}
		
		return null;

		
	}
	
	
	/**
	 * Returns 0 or the modeler's status on success, and -1 on bad input, a missing modeler,
	 * children present, or a failed delete or commit.
	 */
	public int deleteDiscipline(Context ctx, IPLMxPosDiscipline discipline) {
		
		if ( ctx == null) {
			System.err.println("Missing valid Session");
			return -1;
		}
		
		if ( discipline == null) {
			System.err.println("Missing valid Discipline");
			return -1;
		}
		
		String vault = null;
		PLMCoreModelerSession session = null;
		
		try {
			
			// Force the Vault
			vault = PLMxPosUtil.forceVault(ctx, PLMxPosUtil.VPLMVault);
			
			// Create Modeler Session
			PLMSessionManager sMgr = PLMSessionManager.getPLMSessionManager();
			session = PLMCoreModelerSession.getPLMCoreModelerSession(sMgr.registerContext(ctx));
			session.openSession();

			// Get the Modeler
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler) session.getModeler(this._prmModeler);
			if ( modeler == null )
				return -1;
			
			// Discipline with children ?
			Hashtable children = discipline.getChildren(session, null);
			
			// Any non-null result, even an empty Hashtable, blocks the deletion and returns -1
			// before the modeler is called.
			if ( children != null ) {
				return -1;
			}

			// The discipline must be a PLMxPosProjectResourceMngtEntity; other implementations
			// fail the cast and yield -1.
			int result = modeler.deleteProjectResourceMngt((PLMxPosProjectResourceMngtEntity)discipline);

			// The commit runs only when the modeler returned 0; other statuses are returned
			// without flushing.
			if ( result == 0 ) {
				
				CommitReport report = session.flushSession();
				if ( ! report.getGlobalStatus().equals(CommitReport.SUCCEEDED) )
					throw new Exception(report.toString());
				
			}

			return result;

		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			if ( session != null )
				session.closeSession(true);
			if ( vault != null )
				PLMxPosUtil.forceVault(ctx, vault);
		}
		
		return -1;

		
	}

}
