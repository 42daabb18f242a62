package com.lanvebex.pos.resource.managers;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.plmsolution.SolutionAndFamily;
import com.lanvebex.plmsolution.SolutionServices;
import com.lanvebex.pos.resource.entities.PLMxPosProjectResourceMngtEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceManager;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceNode;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.interfaces.PLMxPosResourceServices;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;

import java.util.LinkedHashMap;
import java.util.Vector;

import matrix.db.Context;

/**
 * @productPlural PLMPos
 */
public class PLMxPosProjectResourceManager implements IPLMxPosProjectResourceManager
{
	/** @exclude */
	private static String _current_project = null;

	/**
	 * Returns the root node of the resource set for a given id.
	 */
	public IPLMxPosResourceNode[] getRootResourceNodes(Context pContext, String pResourceSetId)
	{
		IPLMxPosResourceNode[] lNodes=getResourceNodesByResourceSet(pContext, pResourceSetId);
		if(lNodes==null)
		{
			return null;
		}
		LinkedHashMap lRoots=new LinkedHashMap();
		for(int i=0;i<lNodes.length;i++)
		{
			IPLMxPosResourceNode lRoot=lNodes[i];
			// The walk goes up through getParentNode, so a discipline under several projects
			// climbs through the one matching the current project. It stops at the first node
			// whose parent does not resolve.
			for(IPLMxPosResourceNode lParent=lRoot.getParentNode(pContext);lParent!=null;lParent=lParent.getParentNode(pContext))
			{
				lRoot=lParent;
			}
			// Roots are keyed by type and name, so nodes sharing an ancestor yield that root once,
			// in the order first seen.
			lRoots.put(lRoot.getNodeType()+"/"+lRoot.getNodeName(), lRoot);
		}
		return (IPLMxPosResourceNode[])lRoots.values().toArray(new IPLMxPosResourceNode[0]);
	}

	/**
	 * Returns all the nodes which are bound to a given resource set.
	 */
	public IPLMxPosResourceNode[] getResourceNodesByResourceSet(Context pContext, String pResourceSetId)
	{
		IPLMxPosResource[] lResources;
		IPLMxPosResourceNode[] lNodes = null;
		Vector lNodesVector = null;
		// Null comes back when the set has no resources. Every resource becomes a node, so a
		// returned array is never empty.
		lResources = PLMxPosResourceServices.getResourcesFromDeliverableId(pContext,pResourceSetId);
		if(lResources!=null && lResources.length>0)
		{
			lNodesVector = new Vector();
			for(int i=0;i<lResources.length;i++)
			{
				lNodesVector.add(new PLMxPosResourceNode((PLMxPosProjectResourceMngtEntity)lResources[i]));
			}
			if(lNodesVector.size() > 0)
			{
				lNodes = new IPLMxPosResourceNode[lNodesVector.size()];
				lNodesVector.copyInto(lNodes);
			}
		}
		return lNodes;
	}

	/**
	 * Returns the resource node for the current context.
	 * @param pName
	 * 		Name of the resource to be found; if empty, the current project is looked up
	 */
	public IPLMxPosResourceNode getResourceNodeForCurrentContext(Context pContext, String pName)
	{
		String lCurrentProject=null;
		PLMxPosFilter 			lFilter=null;
		String lVaultKept=null;
		PLMCoreModelerSession 	lSession=null;
		PLMxPosResourceNode				lNode=null;

		lCurrentProject=getProjectFromContext(pContext);

		// Without a project in context no search runs and null is returned, even when a name is
		// given.
		if(lCurrentProject!=null && lCurrentProject.length() > 0)
		{
			try
			{
				// forceVault returns the vault in effect before the call. The finally block puts
				// it back once the session is closed, on success and failure alike.
				lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
				lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
				lSession.openSession();

				//Find the Resource object by name, or by the current project as external id value
				lFilter=new PLMxPosFilter();

				if (pName!=null && pName.length() > 0)
				{
					lFilter.setAttributeValue("V_Name", pName);
					lFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
				}
				else
				{
					lFilter.setAttributeValue("PLM_ExternalID", lCurrentProject);
					lFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
				}

				IPLMxPosEntity[] lRes=PLMxPosManagerAccess.getResourceManager().search(pContext,lSession,lFilter);
				// Zero or several matches leave the node null.
				if(lRes!=null && lRes.length==1)
				{
					lNode=new PLMxPosResourceNode((PLMxPosProjectResourceMngtEntity)lRes[0]);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure reaches the caller as a RuntimeException wrapping the original.
				throw new RuntimeException(e);
			}
			finally
			{
				if(lSession!=null)
				{
					lSession.closeSession(true);
				}
				//Restore
				if(lVaultKept!=null)
				{
					PLMxPosUtil.forceVault(pContext, lVaultKept);
				}
			}
		}

		return lNode;
	}

	/** @exclude */
	static String getProjectFromContext(Context pContext)
	{
		// A project set through setCurrentProjectForDiscipline takes precedence over the role for
		// every caller, because the field is static.
		if(_current_project!=null)
		{
			return _current_project;
		}
		String lCurrentProject=null;
		//The project is the last dot-separated part of a "ctx::" role
		if(pContext!=null)
		{
			String lRole=pContext.getRole();
			// The project is read only from roles that start with "ctx::" and contain a dot. For
			// example, "ctx::Leader.Org.ProjX" gives "ProjX". A trailing dot gives an empty
			// string, which callers treat as no project.
			if(lRole!=null && lRole.indexOf("ctx::")==0 && lRole.lastIndexOf(".")>0)
			{
				lCurrentProject=lRole.substring(lRole.lastIndexOf(".")+1);
			}
		}
		return lCurrentProject;
	}

	/**
	 * Returns the resource node for the current company..
	 */
	public IPLMxPosResourceNode getCorporateResourceNode(Context pContext)
	{
		String 					lAssemblyId=null;
		PLMxPosFilter 			lFilter=null;
		String 					lVaultKept=null;
		PLMCoreModelerSession 	lSession=null;
		PLMxPosResourceNode 	lNode=null;

		try
		{
			String lSubSet=null;
			SolutionAndFamily lSolutionAndFamily=null;
			SolutionServices lSolutionServices=SolutionServices.getService(pContext);
			if(lSolutionServices!=null)
			{
				lSolutionAndFamily=lSolutionServices.getSolutionAndFamilyFromContext(pContext);
			}
			if(lSolutionAndFamily!=null)
			{
				lSubSet=lSolutionAndFamily.getSolutionName();
			}
			if(lSubSet==null)
			{
				//One must have a subSet in context to get the corresponding ressource object
				throw new Exception("No solution for current context");
			}
			boolean IS_NEW_TYPING=(new IPLMDictionaryPublicFactory()).getDictionary().isNewTypingActivated(pContext);
			if(IS_NEW_TYPING)
			{//All resource corporates are linked to Team subset
				lAssemblyId="Team";
			}
			else
			{
				lAssemblyId=lSubSet;
			}
			// For example, solution "Foo" gives "FooCorporate". With new typing, every solution
			// gives "TeamCorporate".
			lAssemblyId=lAssemblyId+"Corporate";//Headquarters
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			//Find the Resource object which has  the Assembly Id as external id value
			lFilter=new PLMxPosFilter();
			lFilter.setAttributeValue("PLM_ExternalID", lAssemblyId);
			lFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");

			IPLMxPosEntity[] lRes=PLMxPosManagerAccess.getResourceManager().search(pContext,lSession,lFilter);
			// Zero or several matches leave the node null, which is not treated as an error.
			if(lRes!=null && lRes.length==1)
			{
				lNode=new PLMxPosResourceNode((PLMxPosProjectResourceMngtEntity)lRes[0]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally
		{
			if(lSession!=null)
			{
				lSession.closeSession(true);
			}
			//Restore
			if(lVaultKept!=null)
			{
				PLMxPosUtil.forceVault(pContext, lVaultKept);
			}
		}

		return lNode;
	}

	/**
	 * Returns the resource node matching a name or external id.
	 */
	public IPLMxPosResourceNode getResourceNodeByName(Context pContext, String pNode)
	{
		PLMxPosFilter lFilter=null;
		String lVaultKept=null;
		PLMCoreModelerSession lSession=null;
		IPLMxPosEntity[] lRes=null;
		PLMxPosResourceNode lNode=null;

		try
		{
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			//Find the Resource object which has the passed id as external id value
			lFilter=new PLMxPosFilter();
			lFilter.setAttributeValue("PLM_ExternalID", pNode);
			lFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");

			IPLMxPosResourceManager lPLMxPosResourceManager=PLMxPosManagerAccess.getResourceManager();
			lRes=lPLMxPosResourceManager.search(pContext,lSession,lFilter);
			// Zero or several matches fall through to the name search; the same rule then leaves
			// the node null.
			if(lRes!=null && lRes.length==1)
			{
				lNode=new PLMxPosResourceNode((PLMxPosProjectResourceMngtEntity)lRes[0]);
			}
			else
			{
				//One didn't find the node with external id
				//Find the Resource object which has the passed id as name value
				lFilter.clear();
				lFilter.setAttributeValue("V_Name", pNode);
				lFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
				lRes=lPLMxPosResourceManager.search(pContext,lSession,lFilter);
				if(lRes!=null && lRes.length==1)
				{
					lNode=new PLMxPosResourceNode((PLMxPosProjectResourceMngtEntity)lRes[0]);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally
		{
			if(lSession!=null)
			{
				lSession.closeSession(true);
			}
			//Restore
			if(lVaultKept!=null)
			{
				PLMxPosUtil.forceVault(pContext, lVaultKept);
			}
		}

		return lNode;
	}

	/**
	 * Defines the current project for the discipline managers
	 * @exclude
	 */
	public void setCurrentProjectForDiscipline(String pCurrentProject)
	{
		// The field is static, so the value is shared by all instances. Passing null makes
		// getProjectFromContext read the role again.
		_current_project=pCurrentProject;
	}
}
