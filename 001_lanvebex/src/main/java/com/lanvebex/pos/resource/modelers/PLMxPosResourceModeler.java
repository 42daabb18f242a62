/*
 * Manages resources in the PLMPosResource model. It builds parent/child resource trees out of
 * reference instances, attaches deliverables to a resource through typed deliverable connections,
 * and reads the proxy connections and proxies that point at a resource. Reads go through the core
 * access modeler, looked up by name with getModeler. Each row it returns is turned back into a
 * reference or connection entity, wrapped in a POS entity type and tested against a PLMxPosFilter.
 * Writes go through addInLog operations or the inherited delete and relation calls. Most methods
 * report failure by printing a message and returning -1 or null, not by throwing.
 */
package com.lanvebex.pos.resource.modelers;

import com.lanvebex.PLMJCoreData.data.query.PLMQuerySelect;
import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosDlvConnectionEntity;
import com.lanvebex.pos.resource.entities.PLMxPosProxyEntity;
import com.lanvebex.pos.resource.entities.PLMxPosResourceEntity;
import com.lanvebex.pos.resource.entities.PLMxPosRscConnectionEntity;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.data.PLMxNavigateRelation;
import com.lanvebex.vplm.data.interfaces.IPLMxExpandNode;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxEntityPath;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxSemanticRelation;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateConnection;
import com.lanvebex.vplm.operation.PLMxOperationCreateRefInst;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.util.UUID;

/**
 * The class declares no instance fields, so calls share no state here. Each method that needs
 * entity properties fetches the access modeler again through accessModeler.
 */
public class PLMxPosResourceModeler extends PLMxPosEntityModeler
{
	/** name of the native access modeler required to navigate */
	private final static String accessModeler = "com.lanvebex.vplm.modeler.PLMCoreAccess";
	@Override
	public String getModelerPackageName() {
		// This package name is the same string that the queries below pass as their exchange or
		// package ("PLMPosResource").
		return "PLMPosResource";
	}
	@Override
	public String getModelerName()
	{
		return "PLMPosResource Modeler";
	}
	/**
	 * Deletes the resource's proxy connections through the proxy modeler, then its deliverable
	 * connections, counting each call that reports 0. The result is 0 when at least one deletion
	 * succeeded. A resource with no connections, or one whose deletions all fail, yields -1. For
	 * example, two proxy deletions that succeed and one deliverable deletion that fails still give
	 * 0.
	 */
	public int deleteResource(PLMxPosResourceEntity resource)
	{
		if(resource == null)
		{
			System.err.println("Resource entity not defined");
			return -1;
		}

		int nbDeleted = 0;

		PLMxPosRscConnectionEntity[] proxyConnections = getProxyConnections(resource, null);
		if(proxyConnections != null && proxyConnections.length > 0)
		{
			// Delete also the proxy connections of the resource
			PLMxPosProxyModeler proxyModeler = null;
			try
			{
				// If the proxy modeler cannot be obtained, the exception is only printed and the
				// proxy connections stay in place. The deliverable connections below are still
				// processed.
				proxyModeler = (PLMxPosProxyModeler)getModeler("com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if(proxyModeler != null)
			{
				for(int i = 0; i < proxyConnections.length; i++)
				{
					PLMxPosRscConnectionEntity proxyConnection = proxyConnections[i];
					if(proxyConnection != null)
					{
						int deleteStatus = proxyModeler.deleteResourceConnection(proxyConnection);
						// Only a status of 0 counts as a deletion; any other status is ignored and
						// the loop moves on.
						if(deleteStatus == 0)
							nbDeleted++;
					}
				}
			}
		}

		PLMxPosDlvConnectionEntity[] deliverableConnections = getDeliverableConnections(resource, null);
		if(deliverableConnections != null && deliverableConnections.length > 0)
		{
			for(int i = 0; i < deliverableConnections.length; i++)
			{
				PLMxPosDlvConnectionEntity deliverableConnection = deliverableConnections[i];
				if(deliverableConnection != null)
				{
					// deleteDeliverableConnection returns 0 only when its inherited delete call
					// did not throw.
					int deleteStatus = deleteDeliverableConnection(deliverableConnection);
					if(deleteStatus == 0)
						nbDeleted++;
				}
			}
		}

		// The counter spans both kinds of connection, so success of either kind alone is enough
		// for 0.
		if(nbDeleted > 0)
			return 0;
		return -1;
	}
	/**
	 * Add a Resource(s) to another Resource
	 * @param rscParent
	 * @param rscChildren
	 * @param order
	 * @return
	 */
	public int addChildren(PLMxPosResourceEntity rscParent, PLMxPosResourceEntity[] rscChildren, int[] order)
	{
		// Creates one reference instance of each child under the parent and logs it as a create
		// operation. When order is given it must have the same length as rscChildren, and order[i]
		// becomes the V_order of the instance for rscChildren[i]. Null entries are skipped, as are
		// children already instanced under the parent. Returns 0 when at least one instance was
		// logged; if every child already exists, the result is -1.
		int i;
		if(rscParent == null)
		{
			System.err.println("No Resource entity defined");
			return -1;
		}

		// Check the children param
		if(rscChildren == null || rscChildren.length <= 0)
		{
			System.err.println("No children defined");
			return -1;
		}

		// A null order array is allowed and simply leaves V_order unset on the new instances.
		if(order != null && rscChildren.length != order.length)
		{
			System.err.println("Error in entries, the order table size must be equal to the children table size");
			return -1;
		}

		String[] exchange = new String[1];
		exchange[0] = "PLMPosResource";

		PLMxReferenceEntity parent_instances = null;
		try
		{
			// The exception path returns before parent_instances is dereferenced below.
			parent_instances = getInstances((PLMxReferenceEntity)rscParent.getEntity(), exchange, false);
		}
		catch (PLMxModelerException e)
		{
			e.printStackTrace();
			return -1;
		}

		PLMxRefInstanceEntity[] instances = parent_instances.getRefInstances();

		// The ids collected here are compared with each child's PLMID. A child counts as present
		// when any existing instance carries its id.
		Vector instPLMIDs = new Vector();
		if(instances != null)
		{
			for(i = 0; i < instances.length ; i++)
				instPLMIDs.addElement(instances[i].getRefPLMIdentifier());
		}
		
		int nbAdded = 0;
		for(i = 0; i < rscChildren.length; i++)
		{
			PLMxPosResourceEntity rscChild = rscChildren[i];
			if(rscChild != null)
			{
				Hashtable att = new Hashtable();
				// The value is boxed so it can live in the Hashtable passed as instance
				// attributes.
				if(order != null)
					att.put("V_order", new Integer(order[i]));
				if(instPLMIDs.contains(rscChild.getPLMIdentifier()))
					System.out.println("This child already exist");
				else
				{
					// Create an instance of the child reference under the parent
					att.put("PLM_ExternalID", rscParent.getAttributes().get(rscParent.getIdentifierAttribute()) + "_INST_" + rscChild.getAttributes().get(rscChild.getIdentifierAttribute()));
					// The external id is built on the line above from the identifier attribute of
					// each end. For example, parent "R1" and child "R2" give "R1_INST_R2".
					PLMxRefInstanceEntity instance = createPLMReferenceInstanceEntity((PLMxReferenceEntity)rscParent.getEntity(), (PLMxReferenceEntity)rscChild.getEntity(), att, true);
						
					try
					{
						// nbAdded counts only instances whose create operation addInLog accepted.
						// A rejected or throwing operation is printed or dropped, and the loop
						// carries on with the next child.
						if(addInLog(new PLMxOperationCreateRefInst(getContext(), instance)))
							nbAdded++;
					}
					catch (PLMxModelerException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		if(nbAdded > 0)
			return 0;
		return -1;
	}
	/**
	 * Remove a Resource(s) from another Resource
	 * @param rscParent
	 * @param rscChildren
	 * @return
	 */
	public int removeChildren(PLMxPosResourceEntity rscParent, PLMxPosResourceEntity[] rscChildren)
	{
		// Deletes every instance under the parent whose instantiated reference id matches one of
		// the given children. If a child is instanced twice under the same parent, both instances
		// are deleted and counted. Returns 0 when at least one delete call did not throw.
		int i;
		if(rscParent == null)
		{
			System.err.println("No Resource entity defined");
			return -1;
		}

		// Check the children param
		if(rscChildren == null || rscChildren.length <= 0)
		{
			System.err.println("No children defined");
			return -1;
		}

		String[] exchange = new String[1];
		exchange[0] = "PLMPosResource";

		PLMxReferenceEntity parent_instances = null;
		try
		{
			parent_instances = getInstances((PLMxReferenceEntity)rscParent.getEntity(), exchange, false);
		}
		catch (PLMxModelerException e)
		{
			e.printStackTrace();
			return -1;
		}

		PLMxRefInstanceEntity[] instances = parent_instances.getRefInstances();

		int nbDeleted = 0;
		// With no instances under the parent nothing is deleted and the method returns -1.
		if(instances != null)
		{
			// Check the instances existence
			Vector remIDs = new Vector();
			// Null children are left out of the id list, so they can never match an instance.
			for(i = 0; i < rscChildren.length; i++)
			{
				PLMxPosResourceEntity rscChild = rscChildren[i];
				if(rscChild != null)
					remIDs.addElement(rscChild.getPLMIdentifier());
			}

			for(i = 0; i < instances.length; i++)
			{
				if(remIDs.contains(instances[i].getRefPLMIdentifier()))
				{
					try
					{
						delete(instances[i]);
						// The count rises only after delete returns, so an instance whose delete
						// throws is not counted.
						nbDeleted++;
					}
					catch (PLMxModelerException e)
					{
						e.printStackTrace();
					}
				}
				else
					System.out.println("This resource is not a child");
			}
		}

		if(nbDeleted > 0)
			return 0;
		return -1;
	}
	/**
	 * Get all Resource directly linked to a Resource
	 * @param rscParent
	 * @param filter
	 * @return a table keyed by the child reference id, containing the child, its order and its level
	 */
	public Hashtable getChildren(PLMxPosResourceEntity rscParent, PLMxPosFilter filter)
	{
		// Lists the direct children of a resource. The result is keyed by the id of the reference
		// each instance points to. Each value is a Vector of three items: the child entity, the
		// instance's V_order attribute, and the level, always 1 here. Returns null when the parent
		// has no instances or the access modeler cannot be obtained. An empty table is returned
		// when instances exist but none pass the filter.
		if(rscParent == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		String[] exchange = new String[1];
		exchange[0] = "PLMPosResource";

		PLMxReferenceEntity instances = null;
		try
		{
			instances = getInstances((PLMxReferenceEntity)rscParent.getEntity(), exchange, false);
		}
		catch (PLMxModelerException e)
		{
			e.printStackTrace();
			return null;
		}

		PLMxRefInstanceEntity[] instInsts = instances.getRefInstances();
		if(instInsts != null && instInsts.length > 0)
		{
			IPLMxCoreAccess access = null;

			// Access modeler used to read the children
			try
			{
				// The access modeler is looked up only after instances are known to exist, so a
				// childless parent never triggers the lookup.
				access = (IPLMxCoreAccess)getModeler(accessModeler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}

			Hashtable children = new Hashtable();
			for(int i = 0; i < instInsts.length; i++)
			{
				PLMxRefInstanceEntity instInst = instInsts[i];
				String id = instInst.getRefPLMIdentifier();
				// Get the child
				PLMxJResultSet rs = access.getProperties(id);
				// Only the first row for each id is read; an id with no row is skipped silently.
				if(rs.next())
				{
					PLMxReferenceEntity referenceEntity = null;
					try
					{
						referenceEntity = (PLMxReferenceEntity)rs.extractEntityFromRow();
					}
					catch (PLMxModelerException e1)
					{
						// A row that cannot be turned into an entity is skipped without a message,
						// unlike the instantiation failure below.
						continue;
					}

					PLMxPosResourceEntity rscChild = null;
					try
					{
						rscChild = (PLMxPosResourceEntity)PLMxPosUtil.instanciateEntity(getContext(), referenceEntity, filter);
					}
					catch (PLMxModelerException e)
					{
						e.printStackTrace();
					}

					// A child is kept only if instantiation succeeded and its underlying entity
					// passes the filter. Other children are dropped from the result.
					if(rscChild != null && PLMxPosUtil.match(rscChild.getEntity(), filter))
					{
						Vector resourceDescriptor = new Vector();
						resourceDescriptor.addElement(rscChild);
						// The order comes from the instance, not from the child reference, since
						// V_order is set on the instance by addChildren.
						resourceDescriptor.addElement(instInst.getAttributes().get("V_order"));
						resourceDescriptor.addElement(new Integer(1));
						children.put(id, resourceDescriptor);
					}
				}
			}
			return children;
		}
		else
			return null;
	}

	/**
	 * Fills children with every descendant of rscParent, depth first, storing level as the depth
	 * below the starting resource. For A→B→C called with level 1, B is stored with level 1 and C
	 * with level 2. The recursion runs before the put for the current resource. Entries are keyed
	 * by PLMID, so when one resource is reached along two branches, the put that runs last decides
	 * its stored order and level.
	 */
	private void getAllChildren(Hashtable children, PLMxPosResourceEntity rscParent, int level, PLMxPosFilter filter)
	{
		if(children == null)
		{
			System.err.println("Result not defined");
			return;
		}
		if(rscParent == null)
		{
			System.err.println("Resource entity not defined");
			return;
		}

		// The same filter is applied at every depth, so a filtered-out resource also hides its
		// whole subtree.
		Hashtable directChildren = getChildren(rscParent, filter);
		if(directChildren != null && directChildren.size() > 0)
		{
			for(Enumeration e = directChildren.elements(); e.hasMoreElements();)
			{
				Vector descriptor = (Vector)e.nextElement();
				PLMxPosResourceEntity rsc = (PLMxPosResourceEntity)descriptor.get(0);
				if(rsc != null)
				{
					getAllChildren(children, rsc, level + 1, filter);
					Vector resourceDescriptor = new Vector();
					resourceDescriptor.addElement(rsc);
					// The order is copied from the direct-child descriptor, which holds the
					// instance's V_order.
					resourceDescriptor.addElement(descriptor.get(1));
					resourceDescriptor.addElement(new Integer(level));
					children.put(rsc.getPLMIdentifier(), resourceDescriptor);
				}
			}
		}
	}
	/**
	 * Get all Resource of the tree linked to a Resource
	 * @param rscParent
	 * @param filter
	 * @return a table keyed by the child id, containing the child, its order and its level
	 */
	public Hashtable getAllChildren(PLMxPosResourceEntity rscParent, PLMxPosFilter filter)
	{
		// Starts the recursive walk at level 1. An empty result is turned into null, so callers
		// must check for null rather than for size 0.
		if(rscParent == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		Hashtable atts = new Hashtable();
		getAllChildren(atts, rscParent, 1, filter);

		if(atts.size() != 0)
			return atts;
		else
			return null;
	}
	/**
	 * Get all Parents directly linked to a Resource
	 * @param rscChild
	 * @param filter
	 * @return a table keyed by the parent id, containing the parent, its order and its level
	 */
	public Hashtable getParents(PLMxPosResourceEntity rscChild, PLMxPosFilter filter)
	{
		// Finds the resources that directly own an instance of the given resource. It navigates
		// from the child's reference, through the instances pointing at it, up to the owning
		// references. The result uses the same three-item descriptor as getChildren, keyed by
		// parent id, with the order read from the navigated instance. Returns null when no parent
		// passes the filter.
		if(rscChild == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		IPLMxCoreAccess access = null;
		try
		{
			access = (IPLMxCoreAccess)getModeler(accessModeler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		PLMxReferenceEntity referenceEntity = (PLMxReferenceEntity)rscChild.getEntity();

		// Get Instances which have references
		PLMQuerySelect sRefs = new PLMQuerySelect("PLMPosResource", "PLMPosResource", "PLMCoreReference");
		// Both selects fix the VPM type and list the attributes the navigation must return.
		// V_order on the instance select is what allows getInstAttributeValue("V_order") below.
		sRefs.setVPMType("PLMPosResourceRef");
		sRefs.addAttribute("PLMID");
		sRefs.addAttribute("V_StreamDescriptors");
		sRefs.addAttribute("PLM_ExternalID");

		// Get their instances
		PLMQuerySelect sInsts = new PLMQuerySelect("PLMPosResource", "PLMPosResource", "PLMCoreInstance");
		sInsts.setVPMType("PLMPosResourceInst");
		sInsts.addAttribute("PLMID");
		sInsts.addAttribute("V_Owner");
		sInsts.addAttribute("V_InstanceOf");
		sInsts.addAttribute("PLM_ExternalID");
		sInsts.addAttribute("V_order");
		PLMQuerySelect[] selectParams = { sInsts, sRefs };

		// The four relations describe the route the navigation follows between resource references
		// and resource instances. Each step is given as an entity pair or a relation name.
		PLMxNavigateRelation[] paths = {
				new PLMxNavigateRelation(0, "PLMPosResource/PLMPosResourceRef", "PLMPosResource/PLMPosResourceInst", 10),
				new PLMxNavigateRelation(20, "IsInstanceOf", null),
				new PLMxNavigateRelation(1, "PLMPosResource/PLMPosResourceInst", "PLMPosResource/PLMPosResourceRef", 11),
				new PLMxNavigateRelation(20, "ISOWNEDBY", null)
		};

		// Instanciate the result if it matches the filters
		Hashtable atts = new Hashtable();
		// Only the root's direct children are enumerated, and each one is treated as a parent
		// reference node.
		Enumeration e = navigate(referenceEntity.getPLMIdentifier(), selectParams, paths, 1).getRoot().getChildren();
		while(e.hasMoreElements())
		{
			IPLMxExpandNode node = (IPLMxExpandNode)e.nextElement();
			String id = node.getPLMID();

			// The navigated node carries just the selected attributes, so the full entity is
			// loaded again by PLMID before it is instantiated.
			PLMxJResultSet rs = access.getProperties(id);
			if(rs.next())
			{
				PLMxReferenceEntity rscReference = null;
				try
				{
					rscReference = (PLMxReferenceEntity)rs.extractEntityFromRow();
				}
				catch (PLMxModelerException e1)
				{
					continue;
				}

				PLMxPosResourceEntity parent = null;
				try
				{
					parent = (PLMxPosResourceEntity)PLMxPosUtil.instanciateEntity(getContext(), rscReference, filter);
				}
				catch (PLMxModelerException e1)
				{
					e1.printStackTrace();
				}

				if(parent != null && PLMxPosUtil.match(parent.getEntity(), filter))
				{
					Vector resourceDescriptor = new Vector();
					resourceDescriptor.addElement(parent);
					// The order is read from the node's instance attributes, so it is the V_order
					// of the instance that links this parent to the child.
					resourceDescriptor.addElement(node.getInstAttributeValue("V_order"));
					resourceDescriptor.addElement(new Integer(1));
					atts.put(id, resourceDescriptor);
				}
			}
		}

		if(atts.size() > 0)
			return atts;
		else
			return null;
	}
	/**
	 * Mirrors the private getAllChildren walk in the upward direction. Each ancestor is stored
	 * with its distance from the starting resource as its level, and the recursion runs before the
	 * put. Ancestors reached along two paths keep whichever entry was written last.
	 */
	private void getAllParents(Hashtable parents, PLMxPosResourceEntity rscChild, int level, PLMxPosFilter filter)
	{
		if(parents == null)
		{
			System.err.println("Result not defined");
			return;
		}
		if(rscChild == null)
		{
			System.err.println("Resource entity not defined");
			return;
		}

		Hashtable directParents = getParents(rscChild, filter);
		if(directParents != null && directParents.size() > 0)
		{
			for(Enumeration e = directParents.elements(); e.hasMoreElements();)
			{
				Vector descriptor = (Vector)e.nextElement();
				PLMxPosResourceEntity rsc = (PLMxPosResourceEntity)descriptor.get(0);
				if(rsc != null)
				{
					getAllParents(parents, rsc, level + 1, filter);
					Vector resourceDescriptor = new Vector();
					resourceDescriptor.addElement(rsc);
					resourceDescriptor.addElement(descriptor.get(1));
					resourceDescriptor.addElement(new Integer(level));
					parents.put(rsc.getPLMIdentifier(), resourceDescriptor);
				}
			}
		}
	}
	/**
	 * Get all Parents of the tree linked to a Resource
	 * @param rscChild
	 * @param filter
	 * @return a table keyed by the parent id, containing the parent, its order and its level
	 */
	public Hashtable getAllParents(PLMxPosResourceEntity rscChild, PLMxPosFilter filter)
	{
		// Starts the upward walk at level 1 and returns null instead of an empty table when no
		// ancestors pass the filter.
		if(rscChild == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		Hashtable parents = new Hashtable();
		getAllParents(parents, rscChild, 1, filter);

		if(parents.size() != 0)
			return parents;
		else
			return null;
	}
	/**
	 * Add Deliverables to a Resource
	 * @param rsc
	 * @param deliverables
	 * @param deliverable_type
	 * @return
	 */
	public int addDeliverables(PLMxPosResourceEntity rsc, PLMxPosDeliverableEntity[] deliverables, String deliverable_type)
	{
		// Adds deliverables to the resource's deliverable connection of the given type, creating
		// that connection first if none exists. Only the first connection matching V_dlv_type is
		// used. Returns 0 when at least one deliverable was newly related to the connection.
		if(rsc == null)
		{
			System.err.println("No Resource entity defined");
			return -1;
		}

		if(deliverables == null || deliverables.length <= 0)
		{
			System.err.println("No Deliverable defined");
			return -1;
		}

		if(deliverable_type == null || deliverable_type.equals(""))
		{
			System.err.println("The deliverable type is not defined");
			return -1;
		}

		// Check if a connection with the required type already exist
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("V_dlv_type", deliverable_type);
		PLMxPosDlvConnectionEntity[] dlvCnxs = getDeliverableConnections(rsc, filter);

		PLMxPosDlvConnectionEntity dlvCnx = null;
		// For a resource "R1" and type "Tooling", the new connection gets the external id
		// "R1_CNX_Tooling".
		if(dlvCnxs == null || dlvCnxs.length <= 0)
		{
			// Create a new connection
			Hashtable dlvAttributes = new Hashtable();
			dlvAttributes.put("PLM_ExternalID", ((String)rsc.getAttributes().get(rsc.getIdentifierAttribute())) + "_CNX_" + deliverable_type);
			dlvAttributes.put("V_dlv_type", deliverable_type);
			
			// If creation fails this is null, and the addDeliverables call below then returns -1
			// on its null check.
			dlvCnx = createDeliverableConnection(rsc, dlvAttributes);
		}
		else
			dlvCnx = dlvCnxs[0];

		// Add the Deliverables to the connection
		int ret = addDeliverables(dlvCnx, deliverables);

		if(ret == 0)
			return 0;
		return -1;
	}
	/**
	 * Remove Deliverables from a Resource
	 * @param rsc
	 * @param deliverables
	 * @param deliverable_type
	 * @return
	 */
	public int removeDeliverables(PLMxPosResourceEntity rsc, PLMxPosDeliverableEntity[] deliverables, String deliverable_type)
	{
		// Removes deliverables only from the first connection of the given type. Unlike
		// addDeliverables, it never creates a connection and returns -1 when none exists.
		if(rsc == null)
		{
			System.err.println("No Resource entity defined");
			return -1;
		}

		if(deliverables == null || deliverables.length <= 0)
		{
			System.err.println("No Deliverable defined");
			return -1;
		}

		if(deliverable_type == null || deliverable_type.equals(""))
		{
			System.err.println("The deliverable type is not defined");
			return -1;
		}

		// Check if a connection with the required type already exist
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("V_dlv_type", deliverable_type);
		PLMxPosDlvConnectionEntity[] dlvCnxs = getDeliverableConnections(rsc, filter);

		if(dlvCnxs == null || dlvCnxs.length <= 0)
		{
			System.out.println("No Deliverables of this type found");
			return -1;
		}
		else
		{
			int ret = removeDeliverables(dlvCnxs[0], deliverables);
			
			if(ret == 0)
				return 0;
			return -1;
		}
	}
	/**
	 * Get the Deliverables linked to a Resource
	 * @param rsc
	 * @param deliverable_type
	 * @return
	 */
	public PLMxPosDeliverableEntity[] getDeliverables(PLMxPosResourceEntity rsc, String deliverable_type)
	{
		// Returns every deliverable on the first connection of the given type, without further
		// filtering. Returns null when the resource has no connection of that type or the
		// connection has no deliverables.
		if(rsc == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		if(deliverable_type == null || deliverable_type.equals(""))
		{
			System.err.println("Deliverable type not defined");
			return null;
		}

		// Check if a connection with the required type already exist
		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setAttributeValue("V_dlv_type", deliverable_type);
		PLMxPosDlvConnectionEntity[] dlvCnxs = getDeliverableConnections(rsc, filter);

		if(dlvCnxs == null || dlvCnxs.length <= 0)
		{
			System.out.println("No Deliverables of this type found");
			return null;
		}
		else
			return getDeliverables(dlvCnxs[0], null);
	}
	////////////////////////////////
	////////////////////////////////
	/////////Deliverables///////////
	////////////////////////////////
	////////////////////////////////
	/**
	 * Create a Deliverable connection between a Resource and a Deliverable
	 * @param resource
	 * @param DlvCnxAttributes
	 * @return
	 */
	public PLMxPosDlvConnectionEntity createDeliverableConnection(PLMxPosResourceEntity resource, Hashtable DlvCnxAttributes)
	{
		// Creates a connection entity in the PLMPosResource package with the given attributes and
		// sets the resource entity as its owner. The creation is then logged as an operation. The
		// wrapper is returned only when addInLog accepts the operation; otherwise the result is
		// null.
		if(resource == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		PLMxConnectionEntity cnxEntity = createPLMConnectionEntity("PLMPosResource", DlvCnxAttributes, true);
		PLMxPosDlvConnectionEntity newConnection = new PLMxPosDlvConnectionEntity(cnxEntity);
		// The owner is set on the wrapper after the connection entity is created and before the
		// create operation is logged.
		newConnection.setOwner(resource.getEntity());

		boolean addStatus = false;

		try
		{
			addStatus = addInLog(new PLMxOperationCreateConnection(getContext(), cnxEntity));
		}
		catch (PLMxModelerException e)
		{
			e.printStackTrace();
			return null;
		}
		
		if(addStatus)
			return newConnection;
		else
			return null;
	}
	/**
	 * Delete a Deliverable connection between a Resource and a Deliverable
	 * @param cnx
	 * @return
	 */
	public int deleteDeliverableConnection(PLMxPosDlvConnectionEntity cnx)
	{
		// Returns 0 when the inherited delete on the underlying connection entity does not throw,
		// and -1 for a null connection or a thrown exception.
		if(cnx == null)
			return -1;

		PLMxConnectionEntity cnxEntity = (PLMxConnectionEntity)cnx.getEntity();
		int nbDeleted = 0;
		try
		{
			delete(cnxEntity);
			nbDeleted++;
		}
		catch (PLMxModelerException e)
		{
			e.printStackTrace();
		}

		if(nbDeleted > 0)
			return 0;
		return -1;
	}
	/**
	 * Get the Deliverable connections of a Resource
	 * @param rsc
	 * @param filter
	 * @return
	 */
	public PLMxPosDlvConnectionEntity[] getDeliverableConnections(PLMxPosResourceEntity rsc, PLMxPosFilter filter)
	{
		// Loads all connections of the resource for the PLMPosResource package. Each one is
		// wrapped as a deliverable connection and kept only if it passes the filter. The result is
		// null, never empty, when nothing is found or nothing matches.
		if(rsc == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		// Find the connections
		String[] types = new String[1];
		types[0] = "PLMPosResource";

		PLMxConnectionEntity[] cnxEntities = null;
		try
		{
			// Any exception here, including a failed cast, is printed and leaves cnxEntities null,
			// which gives a null result.
			cnxEntities = ((PLMxReferenceEntity)getConnections(rsc.getEntity(), types)).getConnections();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		PLMxPosDlvConnectionEntity[] cnxs = null;
		if(cnxEntities != null)
		{
			// Create the newConnections with the correct Type
			Vector vCnx = new Vector();

			for(int i = 0; i < cnxEntities.length; i++)
			{
				PLMxPosDlvConnectionEntity newConnection = new PLMxPosDlvConnectionEntity(cnxEntities[i]);

				//Filter with the filters
				if(PLMxPosUtil.match(newConnection.getEntity(), filter))
					vCnx.addElement(newConnection);
			}
			if(vCnx.size() > 0)
			{
				cnxs = new PLMxPosDlvConnectionEntity[vCnx.size()];
				vCnx.copyInto(cnxs);
			}
		}
		return cnxs;
	}
	/**
	 * Get the Proxy(s) linked to a Resource
	 * @param rsc
	 * @param pno_type_filter
	 * @return
	 */
	public PLMxPosProxyEntity[] getProxies(PLMxPosResourceEntity rsc, String pno_type_filter)
	{
		// Lists the proxies that own proxy connections to the resource, keeping those whose
		// V_pno_type equals pno_type_filter. It collects each connection owner id, loads all of
		// them in one getProperties call and tests each loaded entity against the filter. Returns
		// null when nothing matches.
		if(rsc == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		if(pno_type_filter == null || pno_type_filter.equals(""))
		{
			System.err.println("P&O type not defined");
			return null;
		}
		PLMxPosFilter pno_filter = new PLMxPosFilter();
		pno_filter.setAttributeValue("V_pno_type", pno_type_filter);

		// Get Proxy Resource Connections
		PLMxPosRscConnectionEntity[] proxyCnxs = getProxyConnections(rsc, null);
		if(proxyCnxs == null || proxyCnxs.length <= 0)
			return null;

		// Get the Proxy(s)
		Vector vIds = new Vector();
		for(int i = 0; i < proxyCnxs.length; i++)
		{
			// getOwner is stored directly as an id here; the array copy below expects each element
			// to be a String.
			vIds.addElement(proxyCnxs[i].getOwner());
		}
		String[] pnoIds = new String[vIds.size()];
		vIds.copyInto(pnoIds);
		IPLMxCoreAccess access = null;
		try
		{
			access = (IPLMxCoreAccess)getModeler(accessModeler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		PLMxReferenceEntity proxyReference = null;
		PLMxJResultSet rs = access.getProperties(pnoIds);
		// The same Vector is reused for the result, so it is cleared once the ids have been copied
		// out.
		vIds.clear();
		while(rs.next())
		{
			try
			{
				proxyReference = (PLMxReferenceEntity)rs.extractEntityFromRow();
			}
			catch (PLMxModelerException e1)
			{
				continue;
			}
			PLMxPosProxyEntity newProxy = new PLMxPosProxyEntity(proxyReference);
			if(PLMxPosUtil.match(newProxy.getEntity(), pno_filter))
			{
				vIds.addElement(newProxy);
			}
		}

		PLMxPosProxyEntity[] resultList = null;
		if(vIds.size() > 0)
		{
			resultList = new PLMxPosProxyEntity[vIds.size()];
			vIds.copyInto(resultList);
		}
		return resultList;
	}
	/**
	 * (Internal Use) Get the Resource Connection of the Proxies
	 * @param resource
	 * @return
	 */
	public PLMxPosRscConnectionEntity[] getProxyConnections(PLMxPosResourceEntity resource, PLMxPosFilter filter)
	{
		// Finds the proxy connections attached to the resource. It navigates from the resource to
		// connections of type PLMPosResourceCnx, keeps the instance ids of nodes that pass the
		// filter, and then loads those connections in one getProperties call. Returns null when no
		// connection is found, none match, or the access modeler cannot be obtained.
		if(resource == null)
		{
			System.err.println("Resource entity not defined");
			return null;
		}

		// Find the proxy connections of the resource
		PLMQuerySelect parentResourceSelect =
			new PLMQuerySelect("PLMCORE", "PLMCORE", "PLMCoreReference");
		parentResourceSelect.setVPMType("PLMCoreReference");
		parentResourceSelect.addAttribute("PLMID");

		PLMQuerySelect proxyResourceSelect =
			new PLMQuerySelect("PLMPosProxy", "PLMPosProxy", "PLMConnection");
		proxyResourceSelect.setVPMType("PLMPosResourceCnx");
		proxyResourceSelect.addAttribute("PLMID");
		proxyResourceSelect.addAttribute("V_Owner");

		// Every attribute named in the filter is added to the connection select, so the navigated
		// nodes carry the values that the match call below tests.
		if(filter != null)
		{
			Set keys = filter.getAttributeNames();
	        Iterator it = keys.iterator();
	        while (it.hasNext())
	        {
	        	String key = (String)it.next();
	        	proxyResourceSelect.addAttribute(key);
	        }
		}
		
		PLMQuerySelect[] selectParams = {parentResourceSelect, proxyResourceSelect};

		PLMxNavigateRelation[] paths = {
				new PLMxNavigateRelation(0, "PLMPosResource/PLMPosResourceRef", "PLMPosProxy/PLMPosResourceCnx", 10)
		};

		Vector vIds = new Vector();
		Enumeration e = navigate(resource.getPLMIdentifier(), selectParams, paths, 1).getRoot().getChildren();
		while(e.hasMoreElements())
		{
			IPLMxExpandNode cnx = (IPLMxExpandNode)e.nextElement();
			// The connection id is taken from the node's instance side, since the connection
			// itself was reached as the navigation's instance.
			String instId = cnx.getInstPLMID();

			if(PLMxPosUtil.match(cnx, filter))
				vIds.addElement(instId);
		}

		String[] ids = null;
		if(vIds.size() > 0)
		{
			ids = new String[vIds.size()];
			vIds.copyInto(ids);
		}

		if(ids != null && ids.length > 0)
		{
			// The Vector is reused; after the copy into ids it is cleared to collect the wrapped
			// connections.
			vIds.clear();
			IPLMxCoreAccess access = null;
			try
			{
				access = (IPLMxCoreAccess)getModeler(accessModeler);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return null;
			}

			// Get the connections
			PLMxJResultSet rs = access.getProperties(ids);

			PLMxConnectionEntity proxyCnx = null;
			while(rs.next())
			{
				try
				{
					proxyCnx = (PLMxConnectionEntity)rs.extractEntityFromRow();
				}
				catch (PLMxModelerException e1)
				{
					continue;
				}
				vIds.addElement(new PLMxPosRscConnectionEntity(proxyCnx));
			}
			PLMxPosRscConnectionEntity[] proxyCnxs = null;
			if(vIds.size() > 0)
			{
				proxyCnxs = new PLMxPosRscConnectionEntity[vIds.size()];
				vIds.copyInto(proxyCnxs);
			}
			return proxyCnxs;
		}
		return null;
	}
	/**
	 * (Internal use) Retrieve the Resource linked to a Deliverable connection
	 * @param cnx
	 * @return
	 */
	public PLMxPosResourceEntity getResource(PLMxPosDlvConnectionEntity cnx)
	{
		// Loads the connection's owner by id and instantiates it as a resource with no filter. If
		// several rows come back, the last one wins, because the loop overwrites owner on each
		// row. Returns null when no owner is read or instantiation fails.
		if(cnx == null)
		{
			System.err.println("Deliverable connection not defined");
			return null;
		}

		PLMxPosResourceEntity resource = null;

		IPLMxCoreAccess access = null;
		try
		{
			access = (IPLMxCoreAccess)getModeler(accessModeler);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return null;
		}

		PLMxJResultSet rs = access.getProperties(cnx.getOwner());

		PLMxReferenceEntity owner = null;
		try
		{
			while(rs.next())
				owner = (PLMxReferenceEntity)rs.extractEntityFromRow();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(owner != null)
		{
			try
			{
				resource = (PLMxPosResourceEntity)PLMxPosUtil.instanciateEntity(getContext(), owner, null);
			}
			catch (PLMxModelerException e)
			{
				e.printStackTrace();
			}
		}
		return resource;
	}
	/**
	 * Relates each deliverable to an existing deliverable connection, one relation per call.
	 * Deliverables whose PLMID is already at the head of one of the connection's relation paths
	 * are skipped. After any addition, V_description is set to a fresh UUID string. Returns 0 when
	 * at least one relation was added.
	 */
	public int addDeliverables(PLMxPosDlvConnectionEntity dlvCnx, PLMxPosDeliverableEntity[] deliverables)
	{
		if(dlvCnx == null)
		{
			System.err.println("Deliverable connection not defined");
			return -1;
		}

		if(deliverables == null || deliverables.length <= 0)
		{
			System.err.println("Deliverables not defined");
			return -1;
		}

		// Get the Deliverables of the connection
		Vector cnxDeliverablesId = new Vector();
		PLMxSemanticRelation[]  cnxDeliverables = dlvCnx.getRelations();
		if(cnxDeliverables != null)
		{
			for(int i = 0; i < cnxDeliverables.length; i++)
			{
				PLMxSemanticRelation cnxDeliverable = cnxDeliverables[i];
				PLMxEntityDef[] path = cnxDeliverable.getPath();
				if(path != null)
				{
					// Only the first element of each relation path is taken as that relation's
					// deliverable id.
					PLMxEntityDef pathDeliverable = path[0];
					if(pathDeliverable != null)
						cnxDeliverablesId.addElement(pathDeliverable.getPLMIdentifier());
				}
			}
		}

		int nbAdded = 0;
		for(int i = 0; i < deliverables.length; i++)
		{
			PLMxPosDeliverableEntity deliverable = deliverables[i];
			if(cnxDeliverablesId.contains(deliverable.getPLMIdentifier()))
				System.out.println("This Deliverable has already been added");
			else
			{
				try
				{
					// Each deliverable gets its own relation with the "Default" and "Reference"
					// arguments, whose path is the deliverable entity.
					PLMxSemanticRelation paramRel = new PLMxSemanticRelation(getContext(), "Default", "Reference");
					paramRel.setPath(deliverable.getEntity());
					PLMxSemanticRelation[] paramRels = new PLMxSemanticRelation[1];
					paramRels[0] = paramRel;
					addRelationsOnExistingConnection(dlvCnx.getPLMIdentifier(), paramRels);
					// The counter rises only when addRelationsOnExistingConnection did not throw.
					nbAdded++;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// V_description receives a new UUID string whenever the set of deliverables changed, so
		// each change leaves a new value on the connection.
		if(nbAdded > 0)
			updateAttribute(dlvCnx, "V_description", UUID.getNewUUIDString());

		if(nbAdded > 0)
			return 0;
		return -1;
	}
	/**
	 * Remove a Deliverable(s) from a Deliverable connection
	 * @param dlvCnx
	 * @param deliverables
	 * @return
	 */
	public int removeDeliverables(PLMxPosDlvConnectionEntity dlvCnx, PLMxPosDeliverableEntity[] deliverables)
	{
		// Deletes, in a single call, every relation on the connection whose first path element
		// matches one of the given deliverables. Null deliverables are ignored. Returns 0 when at
		// least one relation matched and the delete call did not throw. In that case,
		// V_description is refreshed as in addDeliverables.
		if(dlvCnx == null)
		{
			System.err.println("Deliverable connection not defined");
			return -1;
		}

		if(deliverables == null || deliverables.length <= 0)
		{
			System.err.println("Deliverables not defined");
			return -1;
		}

		int nbDeleted = 0;
		// Get the Deliverables of the connection
		PLMxSemanticRelation[]  cnxDeliverables = dlvCnx.getRelations();
		if(cnxDeliverables != null)
		{
			Vector remDeliverables = new Vector();
			for(int i = 0; i < deliverables.length; i++)
			{
				PLMxPosDeliverableEntity deliverable = deliverables[i];
				if(deliverable != null)
					remDeliverables.addElement(deliverable.getPLMIdentifier());
			}

			Vector connectionElements = new Vector();
			for(int i = 0; i < cnxDeliverables.length; i++)
			{
				PLMxSemanticRelation cnxDeliverable = cnxDeliverables[i];
				PLMxEntityDef[] path = cnxDeliverable.getPath();
				if(path != null)
				{
					PLMxEntityDef pathDeliverable = path[0];
					if(pathDeliverable != null)
					{
						if(remDeliverables.contains(pathDeliverable.getPLMIdentifier()))
							connectionElements.addElement(cnxDeliverables[i]);
					}
				}
			}

			// When no relation matches, this array is empty, and the delete call below still runs
			// but adds nothing to nbDeleted.
			PLMxSemanticRelation[] connectionElementsArray = new PLMxSemanticRelation[connectionElements.size()];
			connectionElements.copyInto(connectionElementsArray);

			try
			{
				deleteRelationsOnExistingConnection(dlvCnx.getPLMIdentifier(), connectionElementsArray);
				// All matched relations count together, so a failure of the single delete call
				// counts none of them.
				nbDeleted += connectionElementsArray.length;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if(nbDeleted > 0)
			updateAttribute(dlvCnx, "V_description", UUID.getNewUUIDString());

		if(nbDeleted > 0)
			return 0;
		return -1;
	}
	/**
	 * Get the Deliverable(s) linked to Deliverable connection
	 * @param dlvCnx
	 * @param filter
	 * @return
	 */
	public PLMxPosDeliverableEntity[] getDeliverables(PLMxPosDlvConnectionEntity dlvCnx, PLMxPosFilter filter)
	{
		// Resolves the entities referenced by the connection's relations and returns those that
		// pass the filter, or null if none do. Unlike the add and remove methods, every element of
		// each path is collected here, not just the first. Ids are grouped by PLM type so that
		// each getProperties call loads ids of one type; with ids a1 and a2 of type T and b1 of
		// type U, two calls are made. Entries come back in the HashMap's iteration order.
		if(dlvCnx == null)
		{
			System.err.println("Deliverable connection not defined");
			return null;
		}

		PLMxSemanticRelation[]  cnxDeliverables = dlvCnx.getRelations();
		if(cnxDeliverables == null || cnxDeliverables.length <= 0)
			return null;

		// Get the Deliverables paths of the connection
		Map connectionDeliverables = new HashMap();
		for(int i = 0; i < cnxDeliverables.length; i++)
		{
			PLMxSemanticRelation cnxDeliverable = cnxDeliverables[i];
			PLMxEntityDef[] path = cnxDeliverable.getPath();
			if(path != null && path.length > 0)
			{
				for(int k = 0; k < path.length; k++)
				{
					String plmType = path[k].getPLMType();
					List ids = (List)connectionDeliverables.get(plmType);
					if(ids == null)
					{
						ids = new ArrayList();
						connectionDeliverables.put(plmType, ids);
					}
					ids.add(path[k].getPLMIdentifier());
				}
			}
		}

		IPLMxCoreAccess access = null;
		try
		{
			access = (IPLMxCoreAccess)getModeler(accessModeler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		PLMxEntityDef deliverable = null;
		List resultList = new ArrayList();

		// The deliverable variable is reused across rows and groups; a row that fails extraction
		// is skipped before it is wrapped.
		for (Object key : connectionDeliverables.keySet()) {
		
		List ids = (List)connectionDeliverables.get(key);
		PLMxJResultSet rs = access.getProperties((String[])ids.toArray(new String[0]));

		while(rs.next())
		{
			try
			{
				deliverable = rs.extractEntityFromRow();
			}
			catch (PLMxModelerException e1)
			{
				continue;
			}
			PLMxPosDeliverableEntity dlv = new PLMxPosDeliverableEntity(deliverable);
			if(PLMxPosUtil.match(dlv.getEntity(), filter))
				resultList.add(dlv);
		}
		}
		PLMxPosDeliverableEntity[] result = null;
		if(resultList.size() > 0)
			result = (PLMxPosDeliverableEntity[])resultList.toArray(new PLMxPosDeliverableEntity[0]);
		return result;
	}
	/**
	 * Add a Deliverable to a Deliverable connection
	 * @param dlvCnx
	 * @param deliverable
	 * @return
	 */
	public int addDeliverable(PLMxPosDlvConnectionEntity dlvCnx, String deliverable)
	{
		// Variant of addDeliverables that takes a single deliverable PLMID instead of an entity
		// and wraps it in a PLMxEntityPath for the relation. The duplicate check, the
		// V_description refresh and the 0/-1 result follow the same rules.
		if(dlvCnx == null)
		{
			System.err.println("Deliverable connection not defined");
			return -1;
		}

		if(deliverable == null)
		{
			System.err.println("Deliverable not defined");
			return -1;
		}
		
		// Get the Deliverables of the connection
		Vector cnxDeliverablesId = new Vector();
		PLMxSemanticRelation[]  cnxDeliverables = dlvCnx.getRelations();
		if(cnxDeliverables != null)
		{
			for(int i = 0; i < cnxDeliverables.length; i++)
			{
				PLMxSemanticRelation cnxDeliverable = cnxDeliverables[i];
				PLMxEntityDef[] path = cnxDeliverable.getPath();
				if(path != null)
				{
					PLMxEntityDef pathDeliverable = path[0];
					if(pathDeliverable != null)
						cnxDeliverablesId.addElement(pathDeliverable.getPLMIdentifier());
				}
			}
		}

		int nbAdded = 0;
		// The string is compared with the first path element's PLMID of each existing relation, so
		// it must be a PLMID to be recognised as already present.
		if(cnxDeliverablesId.contains(deliverable))
			System.out.println("This Deliverable has already been added");
		else
		{
			try
			{
				PLMxSemanticRelation paramRel = new PLMxSemanticRelation(getContext(), "Default", "Reference");
				paramRel.setPath(new PLMxEntityPath(deliverable));
				PLMxSemanticRelation[] paramRels = new PLMxSemanticRelation[1];
				paramRels[0] = paramRel;
				addRelationsOnExistingConnection(dlvCnx.getPLMIdentifier(), paramRels);
				nbAdded++;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(nbAdded > 0)
			updateAttribute(dlvCnx, "V_description", UUID.getNewUUIDString());

		if(nbAdded > 0)
			return 0;
		return -1;
	}
}
