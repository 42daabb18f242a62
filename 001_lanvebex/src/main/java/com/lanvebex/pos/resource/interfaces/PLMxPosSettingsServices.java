package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.jsystem.util.Sys;
import com.matrixone.vplm.m1mapping.MappingManager;
import com.matrixone.vplm.posmodel.VPLMAdminUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import matrix.db.Context;

/**
 * Provides services enabling to manage external settings repositories
 */
public final class PLMxPosSettingsServices
{
    /**
     * Value matched against V_rsc_discipline to select the discipline children of a project
     * resource management.
     */
    private static final String Discipline = "Discipline";
    private static final String Slash = "/";
    private static final String WildSlash = "*/";
    private static final String ADL_ODT_TMP = "ADL_ODT_TMP";
    /**
     * Placed between a project id and "PRM" to form a deliverable connection id, e.g. "P1" gives
     * "P1_CNX_PRM".
     */
    private static final String _CNX_ = "_CNX_";
    /**
     * Brackets a project name when scanning the assigned project list, so "|P1|" does not match
     * inside "|P10|".
     */
    private static final String PIPE = "|";
    
    /**
     * Create a project environment. This is achieved by
     * <ul>
     * <li>Ensuring a settings environment exists and is created with external id set to the specified external id.</li>
     * <li>Ensuring a project resource management exists and is created with external id set to the specified external id.</li>
     * <li>Ensuring a project resource management exists and is created with external id set to the specified project.</li>
     * <li>Ensuring a settings environment exists and is created with external id set to the specified project.</li>
     * <li>Ensuring resource management of specified project is child of the external resource management.</li>
     * <li>Ensuring settings environment of specified project is child of the external settings environment.</li>
     * </ul>
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param projectId  a string containing the project name (without vault name)
     * @param externalId a string containing the identifier of the external storage
     * @exception FrameworkException if the creation of project environment has not succeeded.
     */        
    public static void createProjectEnvironment
    (
      final Context context,
      final String projectId,
      final String externalId
    ) throws FrameworkException
    {
      // Declared outside the try so the finally block can close the session and restore the vault
      // on every exit path.
      String savedVault = null;
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        // Raised only when something is created, detached or connected. A call that finds
        // everything in place flushes nothing.
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        // The context is registered after the vault is forced, so the session works in the VPLM
        // vault until the finally block restores it.
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
      
        // Search external environment and resource management. Create if not found.
        IPLMxPosEntity[] resources = null;
        IPLMxPosSettingsEnvironment extEnvironment = null;
        IPLMxPosProjectResourceMngt extMngt = null;
        PLMxPosFilter extFilter = new PLMxPosFilter();
        // With a null or empty externalId no external entities are looked up or created. Both stay
        // null, and the two connection steps below are skipped.
        if (externalId != null && externalId.length() > 0)
        {
          extFilter.setAttributeValue("PLM_ExternalID", externalId);
          extFilter.setPLMType("PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef");
          resources = resourceMgr.search(context, modSession, extFilter);
          // An existing entity is reused only when exactly one matches. Zero or several matches
          // lead to creating a new one.
          if (resources != null && resources.length == 1)
            extEnvironment = (IPLMxPosSettingsEnvironment)resources[0];
          else
          {
            extEnvironment = resourceMgr.createSettingsEnvironment(modSession, externalId);
            if (extEnvironment != null) needsCommit=true;
          }
          
          // The filter is reused for each search, so earlier criteria are cleared before new ones
          // are set.
          extFilter.clear();
          extFilter.setAttributeValue("PLM_ExternalID", externalId);
          extFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
          resources = resourceMgr.search(context, modSession, extFilter);
          if (resources != null && resources.length == 1)
            extMngt = (IPLMxPosProjectResourceMngt)resources[0];
          else
          {
            extMngt = resourceMgr.createProjectResourceMngt(modSession, externalId);
            if (extMngt != null) needsCommit=true;
          }          
        }
        
        // Search project resource management; detach it from another external parent. Create if not found.
        IPLMxPosProjectResourceMngt projectMngt = null;        
        extFilter.clear();
        extFilter.setAttributeValue("PLM_ExternalID", projectId);
        extFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
        resources = resourceMgr.search(context, modSession, extFilter);
        // Same rule as above: a single match is reused, otherwise a new management is created
        // under projectId.
        if (resources != null && resources.length == 1)
        {
          projectMngt = (IPLMxPosProjectResourceMngt)resources[0];
          // Detaching is considered only when exactly one parent entry exists. With none or
          // several, the current links are left as they are.
          Hashtable parents = projectMngt.getParents(modSession, null);
	        if (parents != null && parents.size() == 1)
	        {	          
	          // Each value in parents is a Vector whose first element is taken as the parent
	          // entity.
	          Vector parentProject = (Vector)parents.elements().nextElement();
	          IPLMxPosProjectResourceMngt oldMngt = (IPLMxPosProjectResourceMngt)parentProject.get(0);
	          String oldExt = (String)oldMngt.getAttributes().get("PLM_ExternalID");
            // A null externalId never equals the parent's id, so in that case the project is
            // detached from its current parent.
            if (!oldExt.equals(externalId))
            { 
              IPLMxPosResource[] AllItems = new IPLMxPosResource[1];
              AllItems[0] = projectMngt;
              // A return of 0 is treated as success. Any other value leaves needsCommit unchanged.
              if (oldMngt.removeChildren(modSession,AllItems)==0)
                needsCommit=true;
            }
	        }          
        }
        else
        {
          projectMngt = resourceMgr.createProjectResourceMngt(modSession, projectId);
          if (projectMngt != null) needsCommit=true;
        }
        
        // Search project settings environment; detach it from another external parent. Create if not found.
        IPLMxPosEntity[] tmpResources = null;
        IPLMxPosSettingsEnvironment projectEnvironment = null;
        extFilter.clear();
        extFilter.setAttributeValue("PLM_ExternalID", projectId);
        extFilter.setPLMType("PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef");
        tmpResources = resourceMgr.search(context, modSession, extFilter);
        if (tmpResources != null && tmpResources.length == 1)
        {
          projectEnvironment = (IPLMxPosSettingsEnvironment)tmpResources[0];
          Hashtable parents = projectEnvironment.getParents(modSession, null);
          if (parents != null && parents.size() == 1)
          {           
            Vector parentProject = (Vector)parents.elements().nextElement();
            IPLMxPosSettingsEnvironment oldEnvironment = (IPLMxPosSettingsEnvironment)parentProject.get(0);
            String oldExt = (String)oldEnvironment.getAttributes().get("PLM_ExternalID");
            if (!oldExt.equals(externalId))
            {
              IPLMxPosResource[] AllItems = new IPLMxPosResource[1];
              AllItems[0] = projectEnvironment;
              if (oldEnvironment.removeChildren(modSession,AllItems)==0)
                needsCommit=true;
            }
          }
        }
        else
        {
          projectEnvironment = resourceMgr.createSettingsEnvironment(modSession, projectId);
          if (projectEnvironment != null) needsCommit=true;
        }
        
        // Connect project resource management to external resource management
        if (extMngt != null && projectMngt != null)
        {
          IPLMxPosResource[] AllItems = new IPLMxPosResource[1];
          AllItems[0] = projectMngt;
          // One role per child, kept parallel to AllItems.
          int[] roles = {1};
          if (extMngt.addChildren(modSession,AllItems,roles)==0)
            needsCommit=true;
        }
        
        // Connect project settings environment to external settings environment
        if (extEnvironment != null && projectEnvironment != null)
        {
          IPLMxPosResource[] envItems = new IPLMxPosResource[1];
          envItems[0] = projectEnvironment;
          int[] envRoles = {1};
          if (extEnvironment.addChildren(modSession,envItems,envRoles)==0)
            needsCommit=true;
        }
        
        // commit changes
        if (needsCommit)
        {
          // flushSession commits all staged changes together. A status other than SUCCEEDED is
          // raised with the report text and rewrapped below as FrameworkException.
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
        }
        
      }
      catch(Exception e)
      {
        e.printStackTrace();
        // Every failure, including a failed commit, reaches the caller as FrameworkException.
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        // savedVault stays null if forcing the vault failed, and then nothing is restored.
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }
      
    }
    
    /**
     * Sets PLM_ExternalID of each deliverable connection of mngt that matches cnxFilter to
     * externalId + "_CNX_PRM", e.g. "P2_CNX_PRM". The caller commits.
     */
    private static void renameCnx(PLMCoreModelerSession modSession, IPLMxPosResource mngt, PLMxPosFilter cnxFilter,String externalId) throws FrameworkException
    {
      IPLMxPosDlvConnection[] cnxResources = mngt.getDeliverableConnections(modSession, cnxFilter);
      if (cnxResources != null && cnxResources.length > 0)
      {
        for (int j = 0; j < cnxResources.length; j++)
        {           
          IPLMxPosDlvConnection cnx = cnxResources[j];
          if (cnx == null) continue;
          cnx.updateAttribute(modSession, "PLM_ExternalID", externalId + _CNX_ + "PRM");
        }    
      }
    }
    
    /**
     * Rename a project environment.
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param oldExtId a string containing the old identifier of the external storage
     * @param newExtId a string containing the new identifier of the external storage
     * @exception FrameworkException if the rename of project environment has not succeeded.
     */
    public static void renameProjectEnvironment
    (
      final Context context,
      final String oldExtId,
      final String newExtId
    ) throws FrameworkException
    {
      String savedVault = null;
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Get mngt with old name
        IPLMxPosEntity[] resources = null;
        IPLMxPosProjectResourceMngt projectMngt = null;        
        PLMxPosFilter extFilter = new PLMxPosFilter();
        extFilter.setAttributeValue("PLM_ExternalID", oldExtId);
        extFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
        resources = resourceMgr.search(context, modSession, extFilter);
        if (resources != null && resources.length == 1)
        {
          projectMngt = (IPLMxPosProjectResourceMngt)resources[0];
          // The management is renamed before its children are read. Connection ids below are still
          // searched under the old id.
          projectMngt.updateAttribute(modSession, "PLM_ExternalID", newExtId);
          
          extFilter.clear();
          extFilter.setAttributeValue("V_rsc_discipline",Discipline);
          extFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
          Hashtable childrenMngts = projectMngt.getAllChildren(modSession,extFilter);
          
          extFilter.clear();
          // Connections are matched by the old derived id and type PRM. Old "P1" matches
          // "P1_CNX_PRM", which renameCnx turns into "P2_CNX_PRM" for new "P2".
          extFilter.setAttributeValue("PLM_ExternalID", oldExtId + _CNX_ + "PRM");
          extFilter.setAttributeValue("V_dlv_type", "PRM");
          extFilter.setPLMType("PLMPosResource/PLMPosDeliverableCnx");
          if (childrenMngts != null && childrenMngts.size() > 0)
          {
            for (Enumeration childs = childrenMngts.elements(); childs.hasMoreElements();)
            {
              Vector connectedMngt = (Vector)childs.nextElement();
              IPLMxPosDiscipline mngt = (IPLMxPosDiscipline)connectedMngt.get(0);
              if (mngt == null) continue;
              renameCnx(modSession, mngt, extFilter, newExtId);
            }
          }
          // The project management's own connections are renamed with the same filter as its
          // disciplines.
          renameCnx(modSession, projectMngt, extFilter, newExtId);
          
          // Set once the management was found, whether or not any connection matched.
          needsCommit = true;
        }
        else
        {
          // When the old management is missing or ambiguous, a new one is created under newExtId
          // instead of failing, so renaming also acts as creation.
          projectMngt = resourceMgr.createProjectResourceMngt(modSession, newExtId);
          if (projectMngt != null) needsCommit=true;
        }
        
        // Search environment with old name
        IPLMxPosSettingsEnvironment environment = null;        
        extFilter.clear();
        extFilter.setAttributeValue("PLM_ExternalID", oldExtId);
        extFilter.setPLMType("PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef");
        resources = resourceMgr.search(context, modSession, extFilter);
        if (resources != null && resources.length == 1)
        {
          environment = (IPLMxPosSettingsEnvironment)resources[0];
          environment.updateAttribute(modSession, "PLM_ExternalID", newExtId);
          needsCommit = true;
        }
        else
        {
          // Same fallback for the settings environment: a new one is created under newExtId.
          environment = resourceMgr.createSettingsEnvironment(modSession, newExtId);
          if (environment != null) needsCommit=true;
        }
        
        // Get repo with old name
        extFilter.clear();
        // Searches every settings repository whose id ends with "/" plus oldExtId, across all
        // owners.
        extFilter.setAttributeValue("PLM_ExternalID", WildSlash+oldExtId);
        extFilter.setPLMType("PLMPosSettings/PLMPosSettingsRef");
        resources = resourceMgr.search(context, modSession, extFilter);
        if (resources != null && resources.length > 0)
        {          
          for (int i = 0; i < resources.length; i++)
          {
            IPLMxPosSettings settingsMngt = (IPLMxPosSettings)resources[i];
            if (settingsMngt == null) continue;
            String externalName = (String)settingsMngt.getAttributes().get("PLM_ExternalID");
            // The index is that of oldExtId, not of the slash. lastIndexOf keeps an owner part
            // that contains the same text: "u1/P1" (index 3) becomes "u1/P2", and "P1/P1" becomes
            // "P1/P2".
            int indexOfSlash = externalName.lastIndexOf(oldExtId);
            settingsMngt.updateAttribute(modSession, "PLM_ExternalID",externalName.substring(0, indexOfSlash)+ newExtId);
            needsCommit = true;
          }         
        }
        
        // commit changes
        if (needsCommit)
        {
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
        }
        
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    
    /**
     * Delete a project environment.
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param externalId  a string containing the project name (without vault name)
     * @exception FrameworkException if the deletion of project environment has not succeeded.
     */
    public static void deleteProjectEnvironment
    (
      final Context context,
      final String externalId
    ) throws FrameworkException
    {
      String savedVault = null;
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Get mngt with external id
        IPLMxPosEntity[] resources = null;
        IPLMxPosProjectResourceMngt projectMngt = null;        
        PLMxPosFilter extFilter = new PLMxPosFilter();
        extFilter.setAttributeValue("PLM_ExternalID", externalId);
        extFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
        resources = resourceMgr.search(context, modSession, extFilter);
        // Only a single exact match is deleted. Otherwise the management step does nothing.
        if (resources != null && resources.length == 1)
        {
          projectMngt = (IPLMxPosProjectResourceMngt)resources[0];
          // Children are read from projectMngt after the delete call. This order depends on the
          // object staying navigable until the session is flushed.
          resourceMgr.deleteProjectResourceMngt(modSession, projectMngt);
          
          extFilter.clear();
          extFilter.setAttributeValue("V_rsc_discipline",Discipline);
          extFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
          Hashtable childrenMngts = projectMngt.getAllChildren(modSession,extFilter);
          
          if (childrenMngts != null && childrenMngts.size() > 0)
          {
            extFilter.clear();
            // Only discipline connections that carry the derived id, e.g. "P1_CNX_PRM", are
            // deleted here. Connections held by the project management itself are not touched.
            extFilter.setAttributeValue("PLM_ExternalID", externalId + _CNX_ + "PRM");
            extFilter.setAttributeValue("V_dlv_type", "PRM");
            extFilter.setPLMType("PLMPosResource/PLMPosDeliverableCnx");
            for (Enumeration childs = childrenMngts.elements(); childs.hasMoreElements();)
            {
              Vector connectedMngt = (Vector)childs.nextElement();
              IPLMxPosDiscipline mngt = (IPLMxPosDiscipline)connectedMngt.get(0);
              if (mngt == null) continue;
              IPLMxPosDlvConnection[] cnxResources = mngt.getDeliverableConnections(modSession, extFilter);
              if (cnxResources != null && cnxResources.length > 0)
              {
                for (int j = 0; j < cnxResources.length; j++)
                {           
                  IPLMxPosDlvConnection cnxResource = cnxResources[j];
                  if (cnxResource == null) continue;
                  mngt.deleteDeliverableConnection(modSession,cnxResource);
                }    
              }
            }       
          }   
          // Set whenever the management was found, regardless of what the delete calls return.
          needsCommit = true;
        }
        
        
        // Get environment with external id
        IPLMxPosSettingsEnvironment environment = null;        
        extFilter.clear();
        extFilter.setAttributeValue("PLM_ExternalID", externalId);
        extFilter.setPLMType("PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef");
        resources = resourceMgr.search(context, modSession, extFilter);
        // A missing environment is not an error. If neither entity matches, the method returns
        // without committing.
        if (resources != null && resources.length == 1)
        {
          environment = (IPLMxPosSettingsEnvironment)resources[0];
          resourceMgr.deleteSettingsEnvironment(modSession,environment);
          needsCommit = true;
        }
        
        // commit changes
        if (needsCommit)
        {
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
        }
        
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    
    /**
     * Create a project proxy.
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param projectId a string containing the project identifier (without vault name)
     * @exception FrameworkException if the creation of project proxy has not succeeded.
     */
    public static void createProjectProxy
    (
      final Context context,
      final String projectId
    ) throws FrameworkException
    {
      String savedVault = null;
      
      // Only done when ADL_ODT_TMP is set
      String odt = Sys.getEnv(ADL_ODT_TMP);
      // Without ADL_ODT_TMP the method returns before forcing the vault or opening a session. The
      // caller sees no change and no error.
      if (odt == null || odt.length() == 0) return;
      
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Search project proxy; create it if not found
        PLMxPosFilter project = new PLMxPosFilter();
        project.setAttributeValue("PLM_ExternalID",projectId);
        project.setPLMType("PLMPosProxy/PLMPosProxyRef");
        IPLMxPosEntity[] resources = resourceMgr.search(context, modSession, project);
        // Created only when no proxy matches. Unlike the project environment, several matches also
        // skip creation.
        if (resources == null || resources.length == 0)
        {
          IPLMxPosProxy oProjectRef = resourceMgr.createProxy(modSession, projectId, "Project");
          if (oProjectRef != null) needsCommit = true;
        }
        
        // commit changes
        if (needsCommit)
        {
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    
    /**
     * Create a person proxy.
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param personId a string containing the person name (without vault name)
     * @exception FrameworkException if the creation of person proxy has not succeeded.
     */
    public static void createPersonProxy
    (
      final Context context,
      final String personId
    ) throws FrameworkException
    {
      String savedVault = null;
      
      // Only done when ADL_ODT_TMP is set
      String odt = Sys.getEnv(ADL_ODT_TMP);
      // Same ADL_ODT_TMP rule as createProjectProxy.
      if (odt == null || odt.length() == 0) return;
      
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Search person proxy; create it if not found
        PLMxPosFilter users = new PLMxPosFilter();
        users.setAttributeValue("PLM_ExternalID",personId);
        users.setPLMType("PLMPosProxy/PLMPosProxyRef");
        IPLMxPosEntity[] resources = resourceMgr.search(context, modSession, users);
        if (resources == null || resources.length == 0)
        {
          IPLMxPosProxy oPersonRef = resourceMgr.createProxy(modSession, personId, "Person");
          if (oPersonRef != null) needsCommit = true;
        }
        
        // commit changes
        if (needsCommit)
        {
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    
    /**
     * Delete a person proxy.
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param personId a string containing the person name (without vault name)
     * @exception FrameworkException if the deletion of person proxy has not succeeded.
     */
    public static void deletePersonProxy
    (
      final Context context,
      final String personId
    ) throws FrameworkException
    {
      String savedVault = null;
      
      // Only done when ADL_ODT_TMP is set
      String odt = Sys.getEnv(ADL_ODT_TMP);
      // Same ADL_ODT_TMP rule: nothing is deleted when it is unset or empty.
      if (odt == null || odt.length() == 0) return;
      
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Search person proxy
        IPLMxPosEntity[] refResources = null;
        IPLMxPosProxy oPersonRef = null;
        PLMxPosFilter users = new PLMxPosFilter();
        users.setAttributeValue("PLM_ExternalID",personId);
        users.setPLMType("PLMPosProxy/PLMPosProxyRef");
        refResources = resourceMgr.search(context, modSession, users);
        
        // The proxy and its settings are deleted only when exactly one proxy matches.
        if (refResources != null && refResources.length == 1)
        {
          oPersonRef = (IPLMxPosProxy)refResources[0];
          
          IPLMxPosRscConnection[] PositionConnections = null;
          IPLMxPosResource[] PositionResources = null;
          PLMxPosFilter filter = new PLMxPosFilter();
          // Only UserSettings connections are followed. Other resource connections of the proxy
          // are not walked.
          filter.setAttributeValue("V_rsc_type","UserSettings");
                
          PositionConnections = oPersonRef.getResourceConnections(modSession, filter);
          if (PositionConnections != null && PositionConnections.length > 0)
          {
            //Get user settings of each connection
            for (int kMngt = 0; kMngt < PositionConnections.length; kMngt++)
            {
              // A null filter returns every resource on the connection. Each one is cast to
              // IPLMxPosSettings below, so the connection is expected to hold only settings.
              PositionResources = PositionConnections[kMngt].getResources(modSession, null);
              if (PositionResources != null && PositionResources.length > 0)
              {
                //delete positional deliverables of each settings
                for (int kSettings = 0; kSettings < PositionResources.length; kSettings++)
                {
                  // Deletion runs bottom-up: deliverables, then the settings holding them, then
                  // the connection, then the proxy.
                  IPLMxPosDeliverable[] deliverables = PositionResources[kSettings].getDeliverables(modSession, "CATSettings");
                  if (deliverables != null && deliverables.length > 0)
                  {
                    for (int kDlv = 0; kDlv < deliverables.length; kDlv++)
                    {
                      // Each step raises needsCommit only on a 0 return. Earlier deletions are
                      // still committed when a later one returns non-zero.
                      if (resourceMgr.deleteDeliverable(modSession,deliverables[kDlv])==0)
                        needsCommit=true;
                    }
                  }
                  if (resourceMgr.deleteSettings (modSession, (IPLMxPosSettings)PositionResources[kSettings])==0)
                    needsCommit=true;
                }                 
              }
              if (oPersonRef.deleteResourceConnection(modSession, PositionConnections[kMngt])==0)
                needsCommit=true;
            }
          }
          if (resourceMgr.deleteProxy(modSession, oPersonRef)==0)
            needsCommit=true;
        }

        // commit changes
        if (needsCommit)
        {
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    
    /**
     * Create a user settings repository 
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param ownerId   a string containing the owner name (without vault name)
     * @param project   a string containing the project name (without vault name)
     * @exception FrameworkException if the creation of user settings repository has not succeeded.
     */
    public static void createUserSettingsRepo
    (
      final Context context,
      final String ownerId,
      final String project
    ) throws FrameworkException
    {
      String savedVault = null;
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Search
        PLMxPosFilter filter = new PLMxPosFilter();
        // The repository id is owner and project joined by "/", e.g. "u1" and "P1" give "u1/P1".
        // The wildcard rename in renameProjectEnvironment depends on this form.
        filter.setAttributeValue("PLM_ExternalID", ownerId+Slash+project);
        filter.setPLMType("PLMPosSettings/PLMPosSettingsRef");
        IPLMxPosEntity[] resources = resourceMgr.search(context, modSession, filter);
        // Created only when no repository with that id exists, so the MQL update below runs only
        // for a repository created in this call.
        if (resources == null || resources.length == 0)
        {
          IPLMxPosSettings oSettings = resourceMgr.createSettings(modSession, ownerId+Slash+project, "UserSettings");
          if (oSettings != null) needsCommit = true;
        }
        
        // commit changes
        if (needsCommit)
        {
          // The MQL update runs only after a successful flush, so the business object already
          // exists in the database.
          CommitReport report = modSession.flushSession();
          if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
            throw new Exception(report.toString());
          
          //set owner and project of the created settings
          String cmd = "modify businessobject $1 $2 $3 owner $4 project $5";
          // $1 to $3 identify the object by type, name and revision "---". The type gets a
          // "VPLMtyp/" prefix when name mapping is on. $4 and $5 set owner and project.
          String[] args = new String[] {(MappingManager.nameMapping()?"VPLMtyp/":"")+"PLMPosSettingsRef", ownerId+Slash+project, "---", ownerId, project};
          // This command is outside the session commit. If it fails, the repository stays created
          // and the call still throws.
          VPLMAdminUtil.mqlCommand(context, cmd, args);
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    
    /**
     * Delete a user settings repository 
     *  
     * @param context the calling context which has to be set with a valid Vault name.
     * @param ownerId   a string containing the owner name (without vault name)
     * @param project   a string containing the project name (without vault name)
     * @exception FrameworkException if the deletion of user settings repository has not succeeded.
     */
    public static void deleteUserSettingsRepo
    (
      final Context context,
      final String ownerId,
      final String project
    ) throws FrameworkException
    {
      String savedVault = null;
      PLMCoreModelerSession modSession = null;
      try
      {
        // Force Vault
        savedVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
        
        boolean needsCommit = false;
        
        // Keep the repository while the project is still assigned to the owner; lookup failures are ignored
        try {
        // Runs after the vault is forced, so an early return still passes through the finally
        // block and restores the vault. No session is open at that point.
        String assignedProjects = VPLMAdminUtil.getAssignedProjects(context, ownerId);
        // Depends on each entry in the list being bounded by pipes on both sides. If the lookup
        // throws, deletion goes ahead.
        if (assignedProjects.indexOf(PIPE+project+PIPE)>=0) return;
        }catch(Exception e){}
        
        // Register context and open session
        PLMSessionManager SessionMgr = PLMSessionManager.getPLMSessionManager();
        modSession = PLMCoreModelerSession.getPLMCoreModelerSession(SessionMgr.registerContext(context));
        modSession.openSession();       
               
        // Get Resource Manager
        IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
        
        // Search
        PLMxPosFilter filter = new PLMxPosFilter();
        filter.setAttributeValue("PLM_ExternalID",ownerId+Slash+project);
        filter.setPLMType("PLMPosSettings/PLMPosSettingsRef");
        IPLMxPosEntity[] resources = resourceMgr.search(context, modSession, filter);
        // Deleted only on exactly one match. Its deliverables are deleted first, then the
        // settings.
        if (resources != null && resources.length == 1)
        {
          IPLMxPosSettings oSettings = (IPLMxPosSettings)resources[0];
          if (oSettings != null)
          {
            IPLMxPosDeliverable[] deliverables = oSettings.getDeliverables(modSession, "CATSettings");
            if (deliverables != null && deliverables.length > 0)
            {
              for (int i = 0; i < deliverables.length; i++)
              {
                if (resourceMgr.deleteDeliverable(modSession,deliverables[i])==0)
                  needsCommit=true;
              }
            }
            if (resourceMgr.deleteSettings(modSession,oSettings)==0)
              needsCommit=true;
          }
       }
       
       // commit changes
       if (needsCommit)
       {
         CommitReport report = modSession.flushSession();
         if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
           throw new Exception(report.toString());
       }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new FrameworkException(e);
      }
      finally
      {
        // close session
        if (modSession != null)
          modSession.closeSession(true);
        if (savedVault != null)
          PLMxPosUtil.forceVault(context, savedVault);
      }      
    }
    

}
