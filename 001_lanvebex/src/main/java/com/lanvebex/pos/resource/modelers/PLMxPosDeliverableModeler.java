/*
 * Manages deliverables, which are representation entities carrying a binary data stream, and finds
 * the resources linked to them through PLMPosDeliverableCnx connections. Creation takes its
 * content from an input stream or a file path passed in the attribute table. CheckIn replaces the
 * stored stream, and CheckOut copies the first stored stream to the caller's output. Resource
 * lookup has two steps: getDeliverableConnections navigates from the deliverable to its
 * connections, then getResources loads each connection's owner through the core access modeler,
 * which is looked up by name.
 */
package com.lanvebex.pos.resource.modelers;

import com.lanvebex.PLMJCoreData.data.query.PLMQuerySelect;
import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosDlvConnectionEntity;
import com.lanvebex.pos.resource.entities.PLMxPosResourceEntity;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.data.PLMxNavigateRelation;
import com.lanvebex.vplm.data.interfaces.IPLMxExpandNode;
import com.lanvebex.vplm.data.stream.PLMxByteData;
import com.lanvebex.vplm.data.stream.PLMxStreamStorage;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperationCreateRep;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Class <code>PLMxPosDeliverableModeler</code> is dedicated to instanciate the <code>PLMPosDeliverable
 *  </code> PLM Entity Representation.
 * 
 */
public class PLMxPosDeliverableModeler extends PLMxPosEntityModeler {
	
	/**
	 * Modeler name for mandatory commands on dedicated modeler.
	 */
	private static final String accessModeler = "com.lanvebex.vplm.modeler.PLMCoreAccess";

	/**
	 * Get the PLM Modeler Package name.
	 *      
	 *      @return	Modeler Package name dedicated for.
	 */
	@Override
	public String getModelerPackageName() {
		// This is the same package name as the parent class, so deliverables are created under
		// PLMPosResourceCore.
		return "PLMPosResourceCore";
	}
	
	@Override
	public String getModelerName()
	{
		return "PLMPosResourceCore Modeler";
	}
	
	public PLMxPosDeliverableEntity createDeliverable(Hashtable attributes) {
		//Check arguments value.
		if (attributes == null){
			System.err.println("Attributes not defined"); 
			return null;
		}
		
		//Retrieve values "fake" attributes in hashtable.
		String path = (String)attributes.remove("V_dlv_path");
		// Both keys are removed from the caller's Hashtable before the representation is created,
		// so they are not stored as attributes and the caller's table is changed. V_dlv_type stays
		// in the table and is read again below.
		InputStream stream = (InputStream)attributes.remove("V_dlv_stream");
		
		// Create PLMPosDeliverable.
		PLMxRepresentationEntity representation = createPLMRepresentationEntity(getModelerPackageName(), attributes, true);
		PLMxPosDeliverableEntity deliverable = new PLMxPosDeliverableEntity(representation);
		
		//Attach data stream.
		try {
			// A supplied stream takes precedence over the path. The file is read whole into memory
			// and closed by try-with-resources. With neither a stream nor a path, the deliverable
			// is created and logged with no data stream.
			if (stream == null && path != null) //If no stream, use path.
			{
				try (FileInputStream file = new FileInputStream(path)) {
					stream = new ByteArrayInputStream(file.readAllBytes());
				}
			}
			
			// The full content is read into one byte array; the caller's stream is read to its end
			// but not closed here.
			if (stream != null)
			{
				//Convert input stream to byte array.
				byte[] datas = stream.readAllBytes();
				
				//Create PLMxByteData with attribute V_dlv_type.
				String dlvType = (String)attributes.get("V_dlv_type");
				// V_dlv_type gives the stream its type; if that attribute is absent, null is
				// passed as the type.
				deliverable.addDataStream(new PLMxByteData(dlvType, datas));
			}
			
			//Add to log
			if (!addInLog(new PLMxOperationCreateRep(getContext(), representation)))
				return null;
		} catch (Exception e) {
			// Any failure, including a missing file, returns null after the representation has
			// already been built.
			e.printStackTrace();
			return null;
		}
		
		return deliverable;
	}

	public int deleteDeliverable(PLMxPosDeliverableEntity deliverable) {
		//Check arguments value.
		if (deliverable == null){
			System.err.println("Deliverable entity not defined"); 
			return -1;
		}		
		
		// nb counts successful deletes, so the result is 0 only when delete did not throw and -1
		// otherwise; the exception is printed, not rethrown.
		int nb = 0;
		// Delete PLMPosDeliverable.
		try {
			delete(deliverable.getEntity());
			nb = nb + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return (nb > 0 ? 0 : -1);
	}
	
	public PLMxPosResourceEntity[] getResources(PLMxPosDeliverableEntity deliverable, PLMxPosFilter filter){
		//Check arguments value.
		if (deliverable == null){
			System.err.println("Deliverable entity not defined"); 
			return null;
		}
		
		// Get list of Resources connected to a Deliverable.
		return getResources(deliverable.getPLMIdentifier(), filter);
	}
	
	/**
	 * Connections are fetched with no filter. The filter applies only to the resources, both when
	 * they are instantiated and in the match check.
	 */
	public PLMxPosResourceEntity[] getResources(String deliverablePLMId, PLMxPosFilter filter){
		// Get list of Resources connected to a Deliverable via getDeliverableConnections().
		PLMxPosDlvConnectionEntity[] connections = getDeliverableConnections(deliverablePLMId, null);
		
		if (connections != null && connections.length > 0)
		{
			Vector v = new Vector();
			
			for (int i = 0; i < connections.length;i++)
			{
				// Each connection's owner is used as a resource PLMID; two connections with the
				// same owner put that id in the list twice.
				v.addElement(connections[i].getOwner());
			}
			
			String[] resourcesPLMId = new String[v.size()];
			v.copyInto(resourcesPLMId);
			
			IPLMxCoreAccess access = null;
			
			//Get the access Modeler.
			try {
				access = (IPLMxCoreAccess)getModeler(accessModeler);
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
			
			//Get POS resources.
			PLMxJResultSet result = access.getProperties(resourcesPLMId);
			
			// The same vector is reused to collect the matching resource entities.
			v.clear();
			PLMxReferenceEntity reference = null;
			while (result.next()) {
				PLMxPosResourceEntity resource = null;
				try {
					reference = (PLMxReferenceEntity)result.extractEntityFromRow();
					// Instanciate PLMEntity in PLMPosEntity
					resource = (PLMxPosResourceEntity)PLMxPosUtil.instanciateEntity(getContext(), reference, filter);
				} catch (PLMxModelerException e) {
					// A row that cannot be extracted or instantiated is skipped instead of failing
					// the whole lookup.
					continue;
				}
				
				//Filter check
				if (resource != null && PLMxPosUtil.match(resource.getEntity(), filter))
					v.addElement(resource);
			}
			
			// Null, never an empty array, is returned when no connection exists or no resource
			// matches.
			PLMxPosResourceEntity[] resources = null;
			if (v.size()>0)
			{
				resources = new PLMxPosResourceEntity[v.size()];
				v.copyInto(resources);
			}	
			
			return resources;	
		}
		
		return null;
	}	
	
	public PLMxPosDlvConnectionEntity[] getDeliverableConnections(PLMxPosDeliverableEntity deliverable, PLMxPosFilter filter) {
		//Check arguments value.
		if (deliverable == null){
			System.err.println("Deliverable entity not defined"); 
			return null;
		}
		
		// Get PLMPosDeliverableCnx connected to a Deliverable.
		return getDeliverableConnections(deliverable.getPLMIdentifier(), filter);
	}
	
	public PLMxPosDlvConnectionEntity[] getDeliverableConnections(String deliverablePLMId, PLMxPosFilter filter){
		// Navigate with filter.
	    IPLMxCoreAccess access = null;
		
		//Get the access Modeler.
		try {
			access = (IPLMxCoreAccess)getModeler(accessModeler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// The first select returns the PLMID of core references; the second returns the connection
		// PLMID and V_Owner.
		PLMQuerySelect sOriginEntRefSelect = new PLMQuerySelect("PLMCORE", "PLMCORE", "PLMCoreReference");
		sOriginEntRefSelect.setVPMType("PLMCoreReference");
		sOriginEntRefSelect.addAttribute("PLMID");
		
		PLMQuerySelect sDestEntCnxSelect = new PLMQuerySelect("PLMPosResource", "PLMPosResource", "PLMConnection");
		sDestEntCnxSelect.setVPMType("PLMPosDeliverableCnx");
		sDestEntCnxSelect.addAttribute("PLMID");
		sDestEntCnxSelect.addAttribute("V_Owner");
		
		// Filter attribute names are added to the connection select so that match can test them on
		// each returned node.
		if (filter != null)
		{
			Set fA = filter.getAttributeNames();
			Iterator itFA = fA.iterator();
			while(itFA.hasNext()){
				sDestEntCnxSelect.addAttribute((String)itFA.next());
			}
		}
		
		// Two navigation relations are given, one from core representation references and one from
		// core references, both leading to PLMPosDeliverableCnx.
		PLMxNavigateRelation[] paths = new PLMxNavigateRelation[2];
		paths[0] = new PLMxNavigateRelation(0, "PLMCORE/PLMCoreRepReference", "PLMPosResource/PLMPosDeliverableCnx", 10);
		paths[1] = new PLMxNavigateRelation(2, "PLMCORE/PLMCoreReference", "PLMPosResource/PLMPosDeliverableCnx", 10);
		PLMQuerySelect[] destinations = new PLMQuerySelect[2];
		destinations[0] = sOriginEntRefSelect;
		destinations[1] = sDestEntCnxSelect;
		// Only direct children of the navigation root are examined, and each child that passes the
		// filter contributes its instance PLMID.
		Enumeration children = navigate(deliverablePLMId, destinations, paths, 1).getRoot().getChildren();
		
		Vector v = new Vector();
		while(children.hasMoreElements()){
			IPLMxExpandNode node = (IPLMxExpandNode) children.nextElement();
			String plmID = node.getInstPLMID();
			//Filter check
			if (PLMxPosUtil.match(node, filter))			
				v.addElement(plmID);
		}
		
		String[] connectionsPLMIds = null;
		if (v.size()>0)
		{
			connectionsPLMIds = new String[v.size()];
			v.copyInto(connectionsPLMIds);
		}
		
		// The filter was already applied to the nodes, so every row fetched here is wrapped
		// without a second check.
		if (connectionsPLMIds != null && connectionsPLMIds.length > 0)
		{
			v.clear();
			PLMxJResultSet result = access.getProperties(connectionsPLMIds);
			PLMxConnectionEntity connection = null;
			while (result.next()) {
				try {
					connection = (PLMxConnectionEntity)result.extractEntityFromRow();
				} catch (PLMxModelerException e) {
					// A row whose entity cannot be extracted is skipped.
					continue;
				}
				
				PLMxPosDlvConnectionEntity connCnx = new PLMxPosDlvConnectionEntity(connection);

				//Adding to the vector
				v.addElement(connCnx);
			}
			
			PLMxPosDlvConnectionEntity[] connCnxs = null;
			if (v.size() > 0)
			{
				connCnxs = new PLMxPosDlvConnectionEntity[v.size()];
				v.copyInto(connCnxs);
			}
			
			// Null is returned when no node passes the filter or no row yields a connection.
			return connCnxs;
		}
		
		return null;
	}
	
	public void CheckIn(PLMxPosDeliverableEntity deliverable, InputStream stream) {
		//Check arguments value.
		if (stream == null){
			// The stream is checked before the deliverable, so when both are null only the stream
			// message is printed.
			System.err.println("Stream not defined"); 
			return;
		}
		if (deliverable == null){
			System.err.println("Deliverable entity not defined"); 
			return;
		}
		
		try {
			//Get entity reference attached to deliverable
			IPLMxCoreAccess access = (IPLMxCoreAccess)getModeler(accessModeler);
			
			PLMxJResultSet result = access.getProperties(deliverable.getPLMIdentifier());
			PLMxRepresentationEntity representation = null;
			
			// If several rows come back, the last one wins; with no rows, representation stays
			// null and is passed on as it is.
			while (result.next()) {
				representation = (PLMxRepresentationEntity)result.extractEntityFromRow();
			}
			
			
			//Convert input stream to byte array.
			byte[] datas = stream.readAllBytes();
			
			// The new data carries the deliverable's current V_dlv_type, which is the same key
			// CheckOut uses to find the stream.
			String dlvType = (String)deliverable.getAttributes().get("V_dlv_type");
			PLMxByteData data = new PLMxByteData(dlvType, datas);
			
			List list = new Vector();
			list.add(data);
			// A one-element list holding the new data is handed to addOrOverwriteStreams; any
			// failure in this block becomes a RuntimeException.
			addOrOverwriteStreams(representation, list);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	public void CheckOut(PLMxPosDeliverableEntity deliverable, OutputStream stream) {
		//Check arguments value.
		if (deliverable == null){
			System.err.println("Deliverable entity not defined"); 
			return;
		}	
		if (stream == null){
			System.err.println("Stream not defined"); 
			return;
		}
		
		PLMxStreamStorage storage = null;
		try {
			//Get entity reference attached to deliverable
			IPLMxCoreAccess access = (IPLMxCoreAccess)getModeler(accessModeler);
			
			// The stored stream is looked up by the deliverable's PLMID and its V_dlv_type, then
			// opened read-only.
			storage = access.getAssociatedStream(deliverable.getPLMIdentifier(), (String)deliverable.getAttributes().get("V_dlv_type"));
			storage.open("r");
			// Only the entry at index 0 is copied, and only when the storage holds at least one
			// entry; empty storage leaves the output untouched. The output stream is neither
			// flushed nor closed.
			if (storage.getIndexsize()>0)
				stream.write(storage.readStream(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Once the storage has been obtained, it is always closed, even when the read or write
			// throws.
			if (storage != null)
				storage.close();
		}
	}
}
