/*
 * Wraps a project resource management reference and provides operations on a discipline tree: read
 * the parent, list the children, and create or delete a sub-discipline. Each method that takes a
 * context follows the same steps. It switches the context to the VPLM vault and opens a modeler
 * session registered for that context. It then calls the PLMxPosProjectResourceMngtModeler named
 * in _modelerClass. Finally it closes the session and then restores the earlier vault. Errors are
 * printed and returned as null or -1, not thrown. Create and delete commit with flushSession, and
 * any report status other than SUCCEEDED counts as a failure.
 */
package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosDiscipline;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceMngt;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosProjectResourceMngtModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import matrix.db.Context;

/** @exclude PCS*/
public class PLMxPosProjectResourceMngtEntity extends PLMxPosResourceEntity implements IPLMxPosProjectResourceMngt, IPLMxPosDiscipline
{
	public PLMxPosProjectResourceMngtEntity(PLMxReferenceEntity resEntity)
	{
		super(resEntity);
		// getModeler resolves this class name in each session, and every method here casts the
		// result to PLMxPosProjectResourceMngtModeler, so the name must match that type.
		_modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosProjectResourceMngtModeler";
	}
	/**
	 * Returns the discipline's parent.
	 * @param context the user context
	 * @return the discipline's parent
	 */
	public IPLMxPosDiscipline getParentDiscipline(Context context)
	{
		if (context == null)
		{
			System.err.println("Missing valid Session");
			return null;
		}
		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			// Switch to the VPLM vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			// Get session
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			// Perform action
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler)session.getModeler(getModelerClass());
			PLMxPosFilter filter = new PLMxPosFilter();
			// With the type set on the next line, this filter keeps only parents whose
			// V_rsc_discipline is "Discipline" and whose type is the project resource management
			// reference type.
			filter.setAttributeValue("V_rsc_discipline", "Discipline");
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			// The values of the returned table are Vectors that hold the related entity at index
			// 0; the keys are never read.
			Hashtable parents = modeler.getParents(this, filter);
			IPLMxPosDiscipline parent = null;
			if (parents != null)
			{
				ArrayList tmp = new ArrayList();
				for (Iterator it = parents.values().iterator(); it.hasNext();)
				{
					Vector parentInfo = (Vector)it.next();
					tmp.add(parentInfo.get(0));
				}

				// Only the first collected parent is returned. Hashtable value order is
				// unspecified, so if there are several matches the one chosen is not fixed. An
				// empty table makes the [0] index throw, and the catch turns that into a null
				// result.
				parent = ((IPLMxPosDiscipline[])tmp.toArray(new IPLMxPosDiscipline[0]))[0];
			}
			return parent;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Close session
			if (session != null) session.closeSession(true);
			// Restore the previous vault
			if (previousVault != null) PLMxPosUtil.forceVault(context, previousVault);
		}
		// Reached only after an exception was caught and printed.
		return null;
	}
	/**
	 * Returns the discipline's children.
	 * @param context the user context
	 * @return the discipline's children
	 */
	public IPLMxPosDiscipline[] getSubDisciplines(Context context)
	{
		if (context == null)
		{
			System.err.println("Missing valid Session");
			return null;
		}
		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			// Switch to the VPLM vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			// Get session
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			// Perform action
			IPLMxPosDiscipline[] children = null;
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler)session.getModeler(getModelerClass());
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("V_rsc_discipline", "Discipline");
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			// The result is null when the modeler returns null. Otherwise it is an array with one
			// entry per table value, which may be empty.
			Hashtable childrenInfo = modeler.getChildren(this, filter);
			if (childrenInfo != null)
			{
				ArrayList tmp = new ArrayList();
				for (Iterator it = childrenInfo.values().iterator(); it.hasNext();)
				{
					Vector vectorInfo = (Vector)it.next();
					tmp.add(vectorInfo.get(0));
				}

				children = (IPLMxPosDiscipline[])tmp.toArray(new IPLMxPosDiscipline[0]);
			}
			return children;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Close session
			if (session != null) session.closeSession(true);
			// Restore the previous vault
			if (previousVault != null) PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}
	/**
	 * Creates a discipline in the resource management tree.
	 * @param context the user context
	 * @param name the discipline's name
	 * @param description the discipline's description
	 * @return the discipline created
	 */
	public IPLMxPosDiscipline createSubDiscipline(Context context, String name, String description)
	{
		if (context == null)
		{
			System.err.println("Missing valid Session");
			return null;
		}
		if (name == null || name.length() <= 0)
		{
			System.err.println("Missing Discipline identifier name");
			return null;
		}
		if (description == null || description.length() <= 0)
		{
			System.err.println("Missing Discipline external name");
			return null;
		}

		Hashtable attributes = new Hashtable();
		// For example, name "Weld" gives the external ID "WeldDiscipline". V_Name keeps the bare
		// name, which getIdentifierAttribute reports as the identifier for disciplines.
		attributes.put("PLM_ExternalID", name+"Discipline");
		attributes.put("V_Name", name);
		attributes.put("V_description", description);
		// This marker lets the discipline filters in getParentDiscipline and getSubDisciplines
		// find the new entity. It also makes getIdentifierAttribute choose V_Name.
		attributes.put("V_rsc_discipline", "Discipline");

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try 
		{
			// Switch to the VPLM vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			// Get session
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			// Perform action
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler)session.getModeler(getModelerClass());
			// If the modeler returns null, the method skips linking and commit and returns null.
			PLMxPosProjectResourceMngtEntity discipline = modeler.createProjectResourceMngt(attributes);
			if (discipline != null)
			{
				// Owner subscription
				PLMxPosResourceEntity[] disciplines = {discipline};
				// Level 1 attaches the new discipline as a direct child of this entity. A status
				// of 0 from addChildren means success.
				int[] levels = {1};
				int status = modeler.addChildren(this, disciplines, levels);
				if (status == 0)
				{
					// Commit
					CommitReport report = session.flushSession();
					if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
					{
						String errors = report.toString();
						throw new Exception(errors);
					}
				}
				else return null;
			}
			return discipline;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Close session
			if (session != null) session.closeSession(true);
			// Restore the previous vault
			if (previousVault != null) PLMxPosUtil.forceVault(context, previousVault);
		}
		return null;
	}
	/**
	 * Deletes a discipline from the resource management tree.
	 * @param context the user context
	 * @param discipline the discipline to be deleted
	 * @return 0 if the operation was successful, -1 otherwise
	 */
	public int deleteSubDiscipline(Context context, IPLMxPosDiscipline discipline)
	{
		if (context == null)
		{
			System.err.println("Missing valid Session");
			return -1;
		}
		if (discipline == null)
		{
			System.err.println("Missing valid Discipline");
			return -1;
		}

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try 
		{
			// status stays at -1 when the discipline still has children, so in that case deletion
			// is refused.
			int status = -1;
			// Switch to the VPLM vault
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			// Get session
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			// Perform action
			PLMxPosProjectResourceMngtEntity dicEntity = (PLMxPosProjectResourceMngtEntity)discipline;
			PLMxPosProjectResourceMngtModeler modeler = (PLMxPosProjectResourceMngtModeler)session.getModeler(getModelerClass());
			// A null filter matches every child, so any child blocks deletion. Only a null result
			// counts as having no children.
			if (modeler.getChildren( dicEntity, null) == null)
			{
				status = modeler.deleteProjectResourceMngt(dicEntity);
				if (status == 0)
				{
					// Commit
					CommitReport report = session.flushSession();
					if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
					{
						String errors = report.toString();
						throw new Exception(errors);
					}
				}
			}
			return status;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Close session
			if (session != null) session.closeSession(true);
			// Restore the previous vault
			if (previousVault != null) PLMxPosUtil.forceVault(context, previousVault);
		}
		// Reached after any caught exception, including a commit report that is not SUCCEEDED.
		return -1;
	}
	/**
	 * @exclude
	 */
	@Override
	public String getIdentifierAttribute()
	{
		// getAttributes turns PLMQLNULL values into "", so an unset kind falls through to
		// PLM_ExternalID.
		String kind = (String)getAttributes().get("V_rsc_discipline");
		return (kind != null && kind.equals("Discipline")) ? "V_Name" : "PLM_ExternalID";
	}
}
