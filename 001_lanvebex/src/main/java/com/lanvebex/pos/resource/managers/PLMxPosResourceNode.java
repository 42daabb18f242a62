/*
 * Wraps one project-resource entity as a node of a resource tree. Its type comes from the
 * discipline attribute and its name from V_Name or PLM_ExternalID. Every method that reads links
 * or bindings forces the VPLM vault, opens a modeler session registered on the context, works on
 * the entity, then closes the session and restores the earlier vault in finally. Parent choice for
 * a discipline with several parents, and the name of its deliverable connection, both depend on
 * the current project that PLMxPosProjectResourceManager derives from the context. Binding reuses
 * or creates a named PRM connection and flushes only when something changed.
 */
package com.lanvebex.pos.resource.managers;

import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosDlvConnectionEntity;
import com.lanvebex.pos.resource.entities.PLMxPosProjectResourceMngtEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDlvConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceNode;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.data.PLMQLNULL;
import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxSemanticRelation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import matrix.db.Context;

/**
 * @productPlural PLMPos
 */
public class PLMxPosResourceNode implements IPLMxPosResourceNode
{
	/**
	 * Single source of attributes, children, parents and deliverable connections for this node; it
	 * is set once by the constructor and never reassigned.
	 */
	private PLMxPosProjectResourceMngtEntity entity = null;

	public PLMxPosResourceNode()
	{
		// Always throws, so a node can only exist around an entity passed to the other
		// constructor.
		throw new UnsupportedOperationException("Not implemented");
	}

	public PLMxPosResourceNode(PLMxPosProjectResourceMngtEntity pEntity)
	{
		entity = pEntity;
	}

	/**
	 * Returns the node name.
	 */
	public String getNodeName()
	{
		// Disciplines are identified by V_Name and every other type by PLM_ExternalID;
		// getRootResourceNodes keys roots on type plus this name, so the choice affects which
		// roots are merged.
		if(isDiscipline())
		{
			return (String)this.entity.getAttributes().get("V_Name");
		}
		return (String)this.entity.getAttributes().get("PLM_ExternalID");
	}

	/**
	 * Returns the node type.
	 */
	public String getNodeType()
	{
		// Used as the type only if it is non-null, non-empty and not the PLMQL null marker text.
		// The empty branch keeps the value, and anything else becomes "Project". Example: "" gives
		// "Project", "Discipline" gives "Discipline".
		String lRsc_discipline=(String)this.entity.getAttributes().get("V_rsc_discipline");
		if(lRsc_discipline!=null && lRsc_discipline.length()>0 && !lRsc_discipline.equals(PLMQLNULL.getInstance().toString()))
		{
			
		}
		else
		{
			lRsc_discipline="Project";
		}
		return lRsc_discipline;
	}
	
	private boolean isDiscipline()
	{
		// Exact string match, so a type other than "Discipline" or "Project" makes both checks
		// false.
		return getNodeType().equals("Discipline");
	}
	
	private boolean isProject()
	{
		return getNodeType().equals("Project");
	}

	/**
	 * Returns the child nodes.
	 */
	public IPLMxPosResourceNode[] getChildNodes(Context pContext)
	{
		PLMCoreModelerSession lSession=null;
		String lVaultKept=null;
		Vector lResourceVector=null;
		IPLMxPosResourceNode[] lNodes = null;

		try
		{
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			PLMxPosFilter lFilter=new PLMxPosFilter();
			lFilter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			// The Hashtable values are Vectors of connection data whose first element is the child
			// entity; only project resource types are asked for.
			Hashtable lChildren=this.entity.getChildren(lSession,lFilter);
			if(lChildren!=null && lChildren.size()>0)
			{
				lResourceVector=new Vector();
				Enumeration lEnumeration = lChildren.elements();
				Vector lOneChildConnections = null;
				PLMxPosProjectResourceMngtEntity lChildEntity = null;

				while (lEnumeration.hasMoreElements())
				{
					lOneChildConnections = (Vector)lEnumeration.nextElement();
					// Only element 0 of each Vector is used, and the cast assumes it is a project
					// resource entity.
					lChildEntity=(PLMxPosProjectResourceMngtEntity)lOneChildConnections.get(0);//One children
					if(lChildEntity!=null)
					{
						lResourceVector.add(new PLMxPosResourceNode(lChildEntity));
					}
				}
				if(lResourceVector.size() > 0)
				{
					lNodes = new IPLMxPosResourceNode[lResourceVector.size()];
					lResourceVector.copyInto(lNodes);
				}
			}
		}
		catch (Exception e)
		{
			// Errors are printed and not rethrown, so the caller sees null just as when there are
			// no children.
			e.printStackTrace();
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

		// Null rather than an empty array when nothing was found.
		return lNodes;
	}

	/**
	 * Returns the parent node.
	 */
	public IPLMxPosResourceNode getParentNode(Context pContext)
	{
		PLMCoreModelerSession lSession=null;
		String lVaultKept=null;
		PLMxPosResourceNode lNode = null;

		try
		{
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			// No filter is applied, so every parent link of the entity is returned.
			Hashtable lParents=this.entity.getParents(lSession,null);
			if(lParents!=null && lParents.size()>0)
			{
				Enumeration lEnumeration;
				Vector lOneParentConnections = null;
				PLMxPosProjectResourceMngtEntity lParentEntity = null;
				final int	lNbParents=lParents.size();
				// With one parent, or a project with several, whichever entry the Hashtable
				// enumerates first is taken; Hashtable order is unspecified.
				if(lNbParents==1 || (lNbParents > 1 && isProject()))
				{
					//Take the first parent
					lEnumeration = lParents.elements();
					lOneParentConnections = (Vector)lEnumeration.nextElement();
					lParentEntity=(PLMxPosProjectResourceMngtEntity)lOneParentConnections.get(0);//One parent
					lNode = new PLMxPosResourceNode(lParentEntity);
				}
				else
				{
					// A discipline with several parents keeps the one whose PLM_ExternalID equals
					// the context project, for example "P1" from a role "ctx::a.b.P1". If none
					// matches, or the type is neither project nor discipline, the result is null.
					if(lNbParents > 1 && isDiscipline())
					{
						//Pick the parent project matching the current context
						String lCurrentProject=PLMxPosProjectResourceManager.getProjectFromContext(pContext);
						lEnumeration = lParents.elements();
						while (lEnumeration.hasMoreElements())
						{
							lOneParentConnections = (Vector)lEnumeration.nextElement();
							lParentEntity=(PLMxPosProjectResourceMngtEntity)lOneParentConnections.get(0);//One parent
							if(((String)lParentEntity.getAttributes().get("PLM_ExternalID")).equals(lCurrentProject))
							{
								//One has found the parent project related to this discipline in this correct context
								lNode = new PLMxPosResourceNode(lParentEntity);
								break;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Errors are printed and swallowed, returning null; getRootResourceNodes treats that
			// as reaching a root.
			e.printStackTrace();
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
	 * Returns the resource sets bound to the node.
	 */
	public String[] getBoundResourceSets(Context pContext)
	{
		PLMCoreModelerSession lSession=null;
		String lVaultKept=null;
		PLMxPosFilter lFilter=null;
		Vector lResourceSetVector=null;
		String[] lBoundDplb = null;

		try
		{
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			//Get dlv connection
			lFilter=new PLMxPosFilter();
			// The connection name depends on node type and context, so a discipline sees different
			// bindings in different projects.
			String lConnectionId=buildCnxName(pContext);
			lFilter.setAttributeValue("PLM_ExternalID",lConnectionId);
			lFilter.setPLMType("PLMPosResource/PLMPosDeliverableCnx");
			IPLMxPosDlvConnection[] dlvConnections=this.entity.getDeliverableConnections(lSession,lFilter);
			if(dlvConnections!=null && dlvConnections.length > 0)
			{
				lResourceSetVector=new Vector();
				for (int i = 0; i < dlvConnections.length; i++)
				{
					// Each relation path contributes every entity identifier along it, so one
					// connection may yield several ids and duplicates are kept.
					PLMxSemanticRelation[] lSemanticRelations=((PLMxConnectionEntity)((PLMxPosDlvConnectionEntity)dlvConnections[i]).getEntity()).getRelations();
					if(lSemanticRelations!=null && lSemanticRelations.length!=0)
					{
						for(int s=0;s<lSemanticRelations.length;s++)
						{
							PLMxEntityDef[] lSemanticPath=lSemanticRelations[s].getPath();
							if(lSemanticPath!=null && lSemanticPath.length!=0)
							{
								for(int p=0;p<lSemanticPath.length;p++)
								{
									lResourceSetVector.add(lSemanticPath[p].getPLMIdentifier());
								}
							}
						}
					}
				}
				// Returns null rather than an empty array when no identifier was collected.
				if(lResourceSetVector.size() > 0)
				{
					lBoundDplb = new String[lResourceSetVector.size()];
					lResourceSetVector.copyInto(lBoundDplb);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Unlike the navigation methods, failures here reach the caller as a RuntimeException.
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

		return lBoundDplb;
	}

	/**
	 * Binds the node to the resource set.
	 */
	public void bindResourceSet(Context pContext, String pResourceSetId)
	{
		PLMCoreModelerSession lSession=null;
		String lVaultKept=null;

		try
		{
			boolean lModified=false;
			IPLMxPosDlvConnection lDlvCnx2Work = null;
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			//Managing deliverable connection between this resource and the dplb
			//Get the existing dlv connection
			String cnxId=buildCnxName(pContext);
			// Looks up the existing connection by name and V_dlv_type "PRM"; the first match is
			// reused if there are several.
			PLMxPosFilter lFilter=new PLMxPosFilter();
			lFilter.setAttributeValue("PLM_ExternalID",cnxId);
			lFilter.setAttributeValue("V_dlv_type", "PRM");
			IPLMxPosDlvConnection[] dlvConnections=this.entity.getDeliverableConnections(lSession,lFilter);
			if(dlvConnections!=null && dlvConnections.length > 0)
			{
				//Case where one has already a connection between this deliverable and the resource => use it
				lDlvCnx2Work = dlvConnections[0];
			}
			else
			{
				//Case where one has no connection between this deliverable and the resource => create one
				Hashtable lHash = new Hashtable();
				// The new connection gets the same name and type that the lookup above searches
				// for, so later binds and unbinds find it.
				lHash.put("PLM_ExternalID", cnxId);
				lHash.put("V_dlv_type", "PRM");
				lDlvCnx2Work=this.entity.createDeliverableConnection(lSession, lHash);
				lModified= true;
			}

			if(lDlvCnx2Work != null)
			{
				// A return code of 0 counts as a change. Any other code leaves lModified as it
				// was, so binding through an existing connection then flushes nothing.
				int lCodeRet = lDlvCnx2Work.addDeliverable(lSession, pResourceSetId);
				if(lCodeRet==0)
				{
					lModified=true;
				}
			}

			if(lModified)
			{
				//Flush session
				CommitReport creport=lSession.flushSession();
				// The flush must report SUCCEEDED; otherwise the report text becomes the exception
				// message, later wrapped in a RuntimeException.
				if(!creport.getGlobalStatus().equals(CommitReport.SUCCEEDED))
				{
					throw new Exception(creport.toString());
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
	}

	/**
	 * Unbinds the node to the resource set.
	 */
	public void unbindResourceSet(Context pContext, String pResourceSetId)
	{
		PLMCoreModelerSession lSession=null;
		String lVaultKept=null;

		try
		{
			lVaultKept=PLMxPosUtil.forceVault(pContext, PLMxPosUtil.VPLMVault);
			lSession=PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(pContext));
			lSession.openSession();

			//Get the deliverable related to the id
			PLMxJResultSet		lResultSet = lSession.getVPLMAccess().getProperties(pResourceSetId);
			// The id must resolve to exactly one row; otherwise unbinding does nothing and raises
			// no error.
			if(lResultSet != null && lResultSet.getTotalRows()==1 && lResultSet.next())
			{
				PLMxPosDeliverableEntity 		lDeliverable = new PLMxPosDeliverableEntity(lResultSet.extractEntityFromRow());

				//Managing deliverable connection between this resource and the dplb
				//Get the existing dlv connection
				PLMxPosFilter lFilter=new PLMxPosFilter();
				lFilter.setAttributeValue("PLM_ExternalID",buildCnxName(pContext));
				lFilter.setAttributeValue("V_dlv_type", "PRM");

				IPLMxPosDlvConnection[] dlvConnections=this.entity.getDeliverableConnections(lSession,lFilter);
				if(dlvConnections!=null && dlvConnections.length > 0)
				{
					//Case where one has already a connection between this deliverable and the resource => use it
					IPLMxPosDlvConnection lCurrentDlvCnx = dlvConnections[0];
					IPLMxPosDeliverable[] DELIVERABLES={lDeliverable};
					// The deliverable is built from the properties row, so removal matches the
					// stored object rather than the raw id.
					int lCodeRet = lCurrentDlvCnx.removeDeliverables(lSession, DELIVERABLES);
					if(lCodeRet == 0)
					{
						//Delete the dlv connection if it doesn't contain any deliverables anymore
						IPLMxPosDeliverable[] existingDlv = lCurrentDlvCnx.getDeliverables(lSession, null);
						// An emptied connection is deleted in the same session, so the flush below
						// commits the removal and the deletion together.
						if(existingDlv==null || existingDlv.length == 0)
						{
							this.entity.deleteDeliverableConnection(lSession, lCurrentDlvCnx);
						}

						//Flush session
						CommitReport creport=lSession.flushSession();
						// The flush runs only when removal returned 0, so a failed removal leaves
						// the session unflushed before it is closed.
						if(!creport.getGlobalStatus().equals(CommitReport.SUCCEEDED))
						{
							throw new Exception(creport.toString());
						}
					}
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
	}

	/** Build connection name from specs
	 */
	private String buildCnxName(Context pContext)
	{
		// A project node "P1" yields "P1_CNX_PRM". A discipline in context project "P1" also
		// yields "P1_CNX_PRM", because its own name is replaced by the project.
		String cnxName= getNodeName();
		if(isDiscipline())
		{
			//Disciplines must have project in name, so I need the current context to build the name
			cnxName=PLMxPosProjectResourceManager.getProjectFromContext(pContext);
		}
		cnxName+="_CNX_PRM"; //Name for link between ressources and dplbs
		return cnxName;
	}
}
