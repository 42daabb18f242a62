/*
 * Links mono-rep Person, Organization, VPLMProject and VPLMRole objects with position proxies by
 * matching the proxy's "PLM_ExternalID" attribute against the object's name. The four
 * getXFromProxy methods read that attribute and pass it to the framework's static finders, then
 * open the object they find. The four getProxyFromX methods work the other way: they read the
 * object's name and search proxies of type "PLMPosProxy/PLMPosProxyRef" with that external id,
 * inside a modeler session that each call opens and closes itself. Every failure is printed and
 * ends in a null result, and no link is ever created.
 */
package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.matrixone.apps.common.Organization;
import com.matrixone.apps.common.Person;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.vplm.posmodel.VPLMProject;
import com.matrixone.vplm.posmodel.VPLMRole;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Utility class to link mono-rep Person/Organization/role/project with PLMxPosProxy.<br>
 * This class allows to find the links by searching the instances that contains 
 * the same attributes values as the mono-rep Persons/Organizations/roles/projects<br>
 * <br>
 * Automatic link creation is not supported.
 */
public final class PLMxPosProxyServices {
		
	/**
	 * Returns the person named by the proxy's external id, opened in the given context, or null
	 * when either argument is null or when the lookup or open throws.
	 */
	public static Person getPersonFromProxy(Context context, IPLMxPosProxy proxy){
		
		if(context == null){
			return null;
		}
		
		if(proxy == null){
			return null;
		}
		
		Map attrs = proxy.getAttributes();
		// If the proxy has no "PLM_ExternalID" entry, externalId is null and is still handed to
		// the finder.
		String externalId = (String) attrs.get("PLM_ExternalID");
		
		try {
			Person person = Person.getPerson(context, externalId);
			person.open(context);
			
			return person;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Queries organizations by the proxy's external id, selecting only "id", and returns the first
	 * row whose id builds and opens an Organization; null rows and rows that fail to open are
	 * skipped, so a later row can still be returned.
	 */
	public static Organization getOrganizationFromProxy(Context context, IPLMxPosProxy proxy){
		
		if(context == null){
			return null;
		}
		
		if(proxy == null){
			return null;
		}
		
		Map attrs = proxy.getAttributes();
		String externalId = (String) attrs.get("PLM_ExternalID");
		
		StringList slSelectable = new StringList();
		slSelectable.addElement("id");	 
		MapList orgList = null;
		try {
			// A FrameworkException here leaves orgList null, so the loop is skipped and the method
			// returns null.
			orgList = Organization.getOrganizations (context, externalId, slSelectable, null);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		
		if(orgList != null){
			for(Iterator it = orgList.iterator(); it.hasNext();){
				Map map = (Map) it.next();
				
				if(map == null){
					continue;
				}
				
				String l_id = (String) map.get("id");
				
				try {
					Organization organization = new Organization(l_id);
					organization.open(context);
					return organization;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same search-then-open pattern as for organizations, except the query selects "name" and each
	 * VPLMProject is built from that name rather than from an id.
	 */
	public static VPLMProject getProjectFromProxy(Context context, IPLMxPosProxy proxy){
		
		if(context == null){
			return null;
		}
		
		if(proxy == null){
			return null;
		}
		
		Map attrs = proxy.getAttributes();
		String externalId = (String) attrs.get("PLM_ExternalID");
		
		StringList slSelectable = new StringList();
		slSelectable.addElement("name");	 
		MapList projList = null;
		try {
			// On FrameworkException projList stays null and the method falls through to return
			// null.
			projList = VPLMProject.getProjects (context, externalId, slSelectable, null);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		
		if(projList != null){
			for(Iterator it = projList.iterator(); it.hasNext();){
				Map map = (Map) it.next();
				
				if(map == null){
					continue;
				}
				
				String l_name = (String) map.get("name");
				
				try {
					VPLMProject project = new VPLMProject(l_name);
					project.open(context);
					return project;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same pattern for roles: finds roles by the proxy's external id, selects "name", and returns
	 * the first VPLMRole built from a name that opens.
	 */
	public static VPLMRole getRoleFromProxy(Context context, IPLMxPosProxy proxy){
		
		if(context == null){
			return null;
		}
		
		if(proxy == null){
			return null;
		}
		
		Map attrs = proxy.getAttributes();
		String externalId = (String) attrs.get("PLM_ExternalID");
		
		StringList slSelectable = new StringList();
		slSelectable.addElement("name");	 
		MapList rolList = null;
		try {
			// On FrameworkException rolList stays null and the method ends with null.
			rolList = VPLMRole.getRoles (context, externalId, slSelectable, null);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		
		if(rolList != null){
			for(Iterator it = rolList.iterator(); it.hasNext();){
				Map map = (Map) it.next();
				
				if(map == null){
					continue;
				}
				
				String l_name = (String) map.get("name");
				
				try {
					VPLMRole role = new VPLMRole(l_name);
					role.open(context);
					return role;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Finds the proxy whose "PLM_ExternalID" equals the person's name; returns null for null
	 * input, when reading the name fails, or when the search does not return exactly one entity.
	 */
	public static IPLMxPosProxy getProxyFromPerson(Context context, Person person){
		
		if(context == null){
			return null;
		}
		
		if(person == null){
			return null;
		}
		
		String userName = null;
		try {
			userName = person.getName(context);
		} catch (FrameworkException e) {
			e.printStackTrace();
			return null;
		}
		
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("PLM_ExternalID", userName);
		// Restricts the search to proxy references, so other position entities that carry the same
		// external id are not matched.
		filter.setPLMType("PLMPosProxy/PLMPosProxyRef");		
		IPLMxPosResourceManager resourceManager = PLMxPosManagerAccess.getResourceManager();
		
		PLMCoreModelerSession session = null;
		try {
			// The context is registered with the session manager to obtain a modeler session, and
			// that session is opened before it is handed to the search.
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			IPLMxPosEntity[] results = resourceManager.search(context, session, filter);
			
			// only a single match identifies the proxy
			if(results != null && results.length == 1){
				// With zero results, or with two or more, control falls past this check to the
				// final null.
				return (IPLMxPosProxy) results[0];
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the return above, so each call closes the
			// session it opened.
			if(session != null){
				session.closeSession(true);
			}
		}

		
		return null;
		
		
	}
	
	/**
	 * Mirror of getProxyFromPerson for organizations: the organization's name is the external id
	 * searched among proxy references, and only a single match is returned.
	 */
	public static IPLMxPosProxy getProxyFromOrganization(Context context, Organization organization){
		
		if(context == null){
			return null;
		}
		
		if(organization == null){
			return null;
		}
		
		String orgaName = null;
		try {
			orgaName = organization.getName(context);
		} catch (FrameworkException e) {
			e.printStackTrace();
			return null;
		}
		
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("PLM_ExternalID", orgaName);
		filter.setPLMType("PLMPosProxy/PLMPosProxyRef");		
		IPLMxPosResourceManager resourceManager = PLMxPosManagerAccess.getResourceManager();
		
		PLMCoreModelerSession session = null;
		try {
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			// The session is opened before the search and is closed in the finally block whether
			// the search succeeds or throws.
			IPLMxPosEntity[] results = resourceManager.search(context, session, filter);
			
			// only a single match identifies the proxy
			if(results != null && results.length == 1){
				return (IPLMxPosProxy) results[0];
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(session != null){
				session.closeSession(true);
			}
		}

		
		return null;
		
		
	}
	
	/**
	 * Mirror of getProxyFromPerson for projects, matching the project's name against the proxies'
	 * external id.
	 */
	public static IPLMxPosProxy getProxyFromProject(Context context, VPLMProject project){
		if(context == null){
			return null;
		}
		
		if(project == null){
			return null;
		}
		
		String projectName = null;
		try {
			projectName = project.getName(context);
		} catch (FrameworkException e) {
			e.printStackTrace();
			return null;
		}
		
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("PLM_ExternalID", projectName);
		filter.setPLMType("PLMPosProxy/PLMPosProxyRef");		
		IPLMxPosResourceManager resourceManager = PLMxPosManagerAccess.getResourceManager();
		
		PLMCoreModelerSession session = null;
		try {
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			// Any exception from registering the context, opening the session or searching is
			// printed and leads to null.
			IPLMxPosEntity[] results = resourceManager.search(context, session, filter);
			
			// only a single match identifies the proxy
			if(results != null && results.length == 1){
				return (IPLMxPosProxy) results[0];
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(session != null){
				session.closeSession(true);
			}
		}

		
		return null;
	}
	
	/**
	 * Mirror of getProxyFromPerson for roles, matching the role's name against the proxies'
	 * external id.
	 */
	public static IPLMxPosProxy getProxyFromRole(Context context, VPLMRole role){
		
		if(context == null){
			return null;
		}
		
		if(role == null){
			return null;
		}
		
		String roleName = null;
		try {
			roleName = role.getName(context);
		} catch (FrameworkException e) {
			e.printStackTrace();
			return null;
		}
		
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("PLM_ExternalID", roleName);
		filter.setPLMType("PLMPosProxy/PLMPosProxyRef");		
		IPLMxPosResourceManager resourceManager = PLMxPosManagerAccess.getResourceManager();
		
		PLMCoreModelerSession session = null;
		try {
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();
			IPLMxPosEntity[] results = resourceManager.search(context, session, filter);
			
			// only a single match identifies the proxy
			if(results != null && results.length == 1){
				return (IPLMxPosProxy) results[0];
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A session that failed to be created is null here and is not closed.
			if(session != null){
				session.closeSession(true);
			}
		}

		
		return null;
	}
}
