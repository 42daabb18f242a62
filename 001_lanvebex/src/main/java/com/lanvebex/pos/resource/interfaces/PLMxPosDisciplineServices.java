/*
 * Provides static operations to look up discipline resources, link them to a project resource or
 * unlink them, list root or all disciplines, and manage sub-disciplines. String-based wrappers
 * turn discipline names into objects and back through the V_Name attribute. Each method that opens
 * its own session follows the same steps: switch the context to PLMxPosUtil.VPLMVault, register
 * the context, open a modeler session, build a PLMxPosFilter and search through the resource
 * manager. In finally it closes the session and switches the vault back to the value forceVault
 * returned. Exceptions are printed and swallowed, so callers see null or -1 rather than an
 * exception.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringItr;
import matrix.util.StringList;

public final class PLMxPosDisciplineServices {

	/**
	 * Value of the V_rsc_discipline attribute that marks a resource as a discipline; it is both a
	 * search criterion and the test used to tell discipline parents from project parents.
	 */
	private static final String Discipline = "Discipline";
	
	/**
	 * Maps disciplines to their V_Name values in array order; a null or empty array yields an
	 * empty list, not null, so the AsStrings wrappers never return null.
	 */
	private static StringList toStringList(IPLMxPosDiscipline[] ia) {
		StringList rs = new StringList();
		if ((ia != null) && (ia.length > 0)) {
			for (int i = 0; i < ia.length; i++) {
				rs.add((String) ia[i].getAttributes().get("V_Name"));
			}
		}
		return rs;
	}
	
	/**
	 * Resolves several discipline names in one search: every name goes into the same V_Name value
	 * set, which the filter holds as alternatives, combined with the discipline marker and the
	 * resource type. Null search entries are dropped. Returns null for a null or empty list, when
	 * nothing matches, or when any step throws. Result order follows the search, not the input
	 * list, and names with no match are simply absent.
	 */
	private static IPLMxPosDiscipline[] fromStringsToObjects(Context context,
			StringList sl) {
		if ((sl == null) || (sl.size() == 0)) {
			return null;
		}
		IPLMxPosDiscipline da[] = null;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			// The previous vault returned here is kept so finally can restore it; if forceVault
			// itself throws, oldvault stays null and nothing is restored.
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			StringItr strItr = new StringItr(sl);
			while (strItr.next()) {
				filter.setAttributeValue("V_Name", strItr.obj());
			}
			filter.setAttributeValue("V_rsc_discipline", Discipline);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length > 0)) {
				ArrayList<IPLMxPosDiscipline> arraylist = new ArrayList<IPLMxPosDiscipline>();
				for (int i = 0; i < pEntity.length; i++) {
					IPLMxPosDiscipline rsc = (IPLMxPosDiscipline) pEntity[i];
					if (rsc != null) {
						arraylist.add(rsc);
					}
				}
				da = arraylist.toArray(new IPLMxPosDiscipline[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (psession != null) {
				// Closing in finally releases the session on every path, including after an
				// exception in the search.
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return da;
	}
	
	/**
	 * Single-name lookup with the same criteria as fromStringsToObjects; if several resources
	 * match, only the first one the search returns is used. A null or empty name returns null
	 * without opening a session.
	 */
	private static IPLMxPosDiscipline fromStringToObject(Context context, String name) {
		if ((name == null) || (name.length() == 0)) {
			return null;
		}
		IPLMxPosDiscipline discipline = null;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("V_Name", name);
			filter.setAttributeValue("V_rsc_discipline", Discipline);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length > 0)) {
				discipline = (IPLMxPosDiscipline) pEntity[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return discipline;
	}
	
	//
	// Connection with the project
	//
	public static StringList getDisciplinesForProjectAsStrings (Context context, String id) {
		// A null result from getDisciplinesForProject becomes an empty list through toStringList.
		return (toStringList(getDisciplinesForProject(context, id)));
	}
	
	public static int removeDisciplinesFromProject (Context context, String id, StringList sl) {
		// If no name resolves, fromStringsToObjects returns null and the array overload answers -1
		// without touching the project.
		return(removeDisciplinesFromProject(context, id, fromStringsToObjects(context, sl)));
	}
	
	public static int addDisciplinesToProject (Context context, String id, StringList sl) {
		return(addDisciplinesToProject(context, id, fromStringsToObjects(context, sl)));
	}
	
	// the return value is a StringList of external id
	public static StringList getProjectsForDiscipline (Context context, String disciplinename) {
		// An unknown name resolves to null, so the result is null rather than an empty list.
		return (getProjectsForDiscipline(context, fromStringToObject(context, disciplinename)));
	}
	
	public static StringList getRootDisciplinesAsStrings (Context context, String pattern) {
		return (toStringList(getRootDisciplines(context, pattern)));
	}
	
	public static StringList getAllDisciplinesAsStrings (Context context, String pattern) {
		return (toStringList(getAllDisciplines(context, pattern)));
	}
	
	//
	// Connection with the project
	//
	public static IPLMxPosDiscipline[] getDisciplinesForProject (Context context, String id) {
		// Finds project resources whose PLM_ExternalID equals id and gathers their discipline
		// children, taking the first element of each child Vector in the returned Hashtable as the
		// discipline. Returns null for a null context, an empty id, no project match or any
		// exception. Returns an empty array when projects match but have no discipline children.
		if (context == null) {
			return null;
		}
		if ((id == null) || (id.length() <= 0)) {
			return null;
		}
		IPLMxPosDiscipline da[] = null;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", id);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length > 0)) {
				ArrayList<IPLMxPosDiscipline> arrayList = new ArrayList<IPLMxPosDiscipline>();
				for (int i = 0; i < pEntity.length; i++) {
					IPLMxPosProjectResourceMngt rsc = (IPLMxPosProjectResourceMngt) pEntity[i];
					if (rsc != null) {
						// The same filter object is reused, so clear() drops the PLM_ExternalID
						// criterion and the type, and the type must be set again for the children
						// query.
						filter.clear();
						filter.setAttributeValue("V_rsc_discipline", Discipline);
						filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
						Hashtable h = rsc.getChildren(psession, filter);
						if (h != null) {
							for(Object obj: h.values()) {
								Vector v = (Vector)obj;
								arrayList.add((IPLMxPosDiscipline) v.get(0));
							}
						}
					}
				}
				da = arrayList.toArray(new IPLMxPosDiscipline[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return da;
	}
	
	/**
	 * Links the given disciplines as children of the project with this external id, ordered by
	 * their index in da (order 0, 1, 2, ...). Returns -1 for invalid arguments, when the search
	 * finds zero or several projects, on an exception, or on a commit that is not SUCCEEDED.
	 * Otherwise it returns the code from addChildren.
	 */
	public static int addDisciplinesToProject (Context context, String id, IPLMxPosDiscipline da[]) {
		if (context == null) {
			return -1;
		}
		if ((id == null) || (id.length() <= 0)) {
			return -1;
		}
		if ((da == null) || (da.length <= 0)) {
			return -1;
		}
		int rs = -1;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", id);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length == 1)) {
				IPLMxPosProjectResourceMngt rsc = (IPLMxPosProjectResourceMngt) pEntity[0];
				if (rsc != null) {
					IPLMxPosResource children[] = new IPLMxPosResource[da.length];
					int order[] = new int[da.length];
					for (int i = 0; i < da.length; i++) {
						children[i] = da[i];
						order[i] = i;
					}
					rs = rsc.addChildren(psession, children, order);
					// A nonzero code from addChildren is returned as is, and nothing is flushed.
					if (rs == 0) {
						// then everything was OK
						CommitReport report = psession.flushSession();
						// A commit status other than SUCCEEDED is thrown so the catch block turns
						// the result into -1.
						if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED)) {
							throw new Exception(report.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rs = -1;
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return rs;
	}
	
	/**
	 * Unlinks disciplines from the project with this external id after first deleting, from each
	 * discipline, the deliverable connections matching that project. Uses the same return rules as
	 * addDisciplinesToProject: -1 on bad input, unless exactly one project matches, on an
	 * exception, or on a failed commit.
	 */
	public static int removeDisciplinesFromProject (Context context, String id, IPLMxPosDiscipline da[]) {
		if (context == null) {
			return -1;
		}
		if ((id == null) || (id.length() <= 0)) {
			return -1;
		}
		if ((da == null) || (da.length <= 0)) {
			return -1;
		}
		int rs = -1;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("PLM_ExternalID", id);
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length == 1)) {
				IPLMxPosProjectResourceMngt rsc = (IPLMxPosProjectResourceMngt) pEntity[0];
				if (rsc != null) {
					filter.clear();
					// Connections are matched by a derived external id and a deliverable type: for
					// project id P1 the filter asks for PLM_ExternalID P1_CNX_PRM with V_dlv_type
					// PRM in the PLMPosDeliverableCnx type.
					filter.setAttributeValue("PLM_ExternalID", id + "_CNX_PRM");
					filter.setAttributeValue("V_dlv_type","PRM");
					filter.setPLMType("PLMPosResource/PLMPosDeliverableCnx");
					IPLMxPosResource children[] = new IPLMxPosResource[da.length];
					for (int i = 0; i < da.length; i++) {
						children[i] = da[i];
						if (children[i] != null) {
							// Connections are deleted before removeChildren runs; null entries in
							// da are skipped here but are still passed in the children array.
							IPLMxPosDlvConnection[] rscEntity = children[i].getDeliverableConnections(psession, filter);
							if ( (rscEntity != null) && (rscEntity.length > 0) ) {
								for(int j = 0; j < rscEntity.length; j++) {
									children[i].deleteDeliverableConnection(psession, rscEntity[j]);
								}
							}
						}
					}
					// The flush that follows happens only when removeChildren returns 0, and it
					// comes after both the connection deletions and the removal.
					rs = rsc.removeChildren(psession, children);
					if (rs == 0) {
						// then everything was OK
						CommitReport report = psession.flushSession();
						if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED)) {
							throw new Exception(report.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rs = -1;
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return rs;
	}
	
	/**
	 * Lists discipline resources, optionally narrowed by a V_Name pattern, and drops those whose
	 * only parent is another discipline. A null, empty or "*" pattern applies no name criterion.
	 */
	public static IPLMxPosDiscipline[] getRootDisciplines (Context context, String pattern) {
		if (context == null) {
			return null;
		}
		IPLMxPosDiscipline returnValue[] = null;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("V_rsc_discipline", Discipline);
			if ((pattern != null) && (pattern.length() > 0) && (!pattern.equals("*"))) {
				filter.setAttributeValue("V_Name", pattern);
			}
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length > 0)) {
				ArrayList<IPLMxPosDiscipline> rootDisciplines = new ArrayList<IPLMxPosDiscipline>(pEntity.length);
				for (int i = 0; i < pEntity.length; i++) {
					IPLMxPosDiscipline discipline = (IPLMxPosDiscipline) pEntity[i];
					if (discipline != null) {
						//retrieve the parents. If the only parent is a discipline, then we don't keep it in the list
						Hashtable h = discipline.getParents(psession, null);
						if (h != null) {
							// Zero parents, or two or more parents, always keep the discipline,
							// even if one of those parents is a discipline; only the single-parent
							// case is inspected.
							if (h.size() > 1 || h.size() < 1) {
								rootDisciplines.add(discipline);
							}
							else {
								Vector parents = (Vector)h.values().iterator().next();
								IPLMxPosResource parent = (IPLMxPosResource)parents.get(0);
								if (!parent.getAttributes().get("V_rsc_discipline").toString().equals(Discipline)) {
									rootDisciplines.add(discipline);
								}
							}
						}
						else {
							// A null parents table counts as having no parent, so the discipline
							// is treated as a root.
							rootDisciplines.add(discipline);
						}
					}
				}
				returnValue = rootDisciplines.toArray(new IPLMxPosDiscipline[0]);
			}
		} catch (Exception e) {
			// An exception at any point, including while checking one discipline's parent,
			// discards the whole list, and null is returned.
			e.printStackTrace();
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return returnValue;
	}
	
	/**
	 * Same search as getRootDisciplines without the parent check. The result has one slot per
	 * search hit in search order, and a null hit stays as a null slot, unlike the other lookups
	 * here, which drop nulls.
	 */
	public static IPLMxPosDiscipline[] getAllDisciplines (Context context, String pattern) {
		if (context == null) {
			return null;
		}
		IPLMxPosDiscipline returnValue[] = null;
		String oldvault = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			PLMxPosFilter filter = new PLMxPosFilter();
			filter.setAttributeValue("V_rsc_discipline", Discipline);
			if ((pattern != null) && (pattern.length() > 0) && (!pattern.equals("*"))) {
				filter.setAttributeValue("V_Name", pattern);
			}
			filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
			IPLMxPosEntity pEntity[] = PLMxPosManagerAccess.getResourceManager().search(context, psession, filter);
			if ((pEntity != null) && (pEntity.length > 0)) {
				returnValue = new IPLMxPosDiscipline[pEntity.length];
				for (int i = 0; i < pEntity.length; i++) {
					IPLMxPosDiscipline rsc = (IPLMxPosDiscipline) pEntity[i];
					returnValue[i] = rsc;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return returnValue;
	}
	
	/**
	 * Returns the PLM_ExternalID of each parent of the discipline that is not itself a discipline,
	 * using the first element of each Vector in the parents table. The result is null for null
	 * arguments, a null parents table or an exception. It may be an empty list when every parent
	 * is a discipline.
	 */
	public static StringList getProjectsForDiscipline (Context context, IPLMxPosDiscipline discipline) {
		if (context == null) {
			return null;
		}
		if (discipline == null) {
			return null;
		}
		String oldvault = null;
		StringList rs = null;
		PLMCoreModelerSession psession = null;
		try {
			oldvault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			PLMSessionManager sm = PLMSessionManager.getPLMSessionManager();
			psession = PLMCoreModelerSession.getPLMCoreModelerSession(sm.registerContext(context));
			psession.openSession();
			Hashtable h = discipline.getParents(psession, null);
			if (h != null) {
				rs = new StringList();
				for(Object obj: h.values()) {
					Vector v = (Vector) obj;
					IPLMxPosResource pr = (IPLMxPosResource) v.get(0);
					if (pr != null && ! pr.getAttributes().get("V_rsc_discipline").toString().equals(Discipline) )
						rs.add((String) pr.getAttributes().get("PLM_ExternalID"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (psession != null) {
				psession.closeSession(true);
			}
			if (oldvault != null) {
				PLMxPosUtil.forceVault(context, oldvault);
			}
		}
		return rs;
	}
	

	
	/**
	 * Resolves the name with fromStringToObject, whose session is already closed when
	 * getParentDiscipline runs with the plain context. Returns null when the name or its parent is
	 * not found.
	 */
	public static String getParentDiscipline(Context context, String disciplineName){
		String parentName=null;
		IPLMxPosDiscipline discipline = fromStringToObject(context, disciplineName);
		if (discipline!=null){
			IPLMxPosDiscipline parent = discipline.getParentDiscipline(context);
			if(parent!=null){
				parentName=(String)parent.getAttributes().get("V_Name");
			}
		}
		return parentName;
	}
	
	/**
	 * Never returns null: an unknown name or a discipline without sub-disciplines gives an empty
	 * list, and names are read from V_Name.
	 */
	public static StringList getSubDisciplines (Context context, String disciplineName){
		StringList subDisciplines= new StringList();
		IPLMxPosDiscipline discipline = fromStringToObject(context, disciplineName);
		if (discipline!=null){
			IPLMxPosDiscipline children[] = discipline.getSubDisciplines(context);
			if(children!=null && children.length>0){
				int size=children.length;
				for(int i=0; i<size;i++)
					subDisciplines.addElement((String)children[i].getAttributes().get("V_Name"));		
			}
		}
		return subDisciplines;

	}
	
	/**
	 * Returns 0 when createSubDiscipline hands back an object, and -1 when the parent name is
	 * unknown or nothing was created; no vault switch or flush is done in this method.
	 */
	public static int createSubDiscipline (Context context, String parentDiscipline, String newDiscipline, String description){
		int rs=-1;
		IPLMxPosDiscipline discipline = fromStringToObject(context, parentDiscipline);
		if (discipline!=null){
			IPLMxPosDiscipline newDiscip = discipline.createSubDiscipline(context, newDiscipline, description );
			if(newDiscip!=null)
				rs=0;
		}
		return rs;
		
	}
	
	/**
	 * The two names are resolved by separate searches, each opening and closing its own session.
	 * If either is unknown the result is -1; otherwise the code from deleteSubDiscipline is
	 * returned unchanged.
	 */
	public static int deleteSubDiscipline (Context context, String parentDiscipline, String subDiscipline){
		int rs=-1;
		IPLMxPosDiscipline disciplineParent = fromStringToObject(context, parentDiscipline);
		IPLMxPosDiscipline disciplineSub = fromStringToObject(context, subDiscipline);
		if (disciplineParent!=null && disciplineSub!=null)
			rs=disciplineParent.deleteSubDiscipline(context, disciplineSub);
		return rs;
	}

	
}
