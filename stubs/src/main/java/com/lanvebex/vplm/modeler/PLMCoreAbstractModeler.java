// Stand-in for the PLM server's modeler base class (the host provides the real one):
// makes entities of the types the schema gives a package, logs them into the store,
// deletes, reads what references own, navigates and changes connections and streams.
package com.lanvebex.vplm.modeler;

import com.lanvebex.PLMJCoreData.data.query.PLMQuerySelect;
import com.lanvebex.vplm.data.PLMQLNULL;
import com.lanvebex.vplm.data.PLMxExpandNode;
import com.lanvebex.vplm.data.PLMxNavigateRelation;
import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;
import com.lanvebex.vplm.data.interfaces.IPLMStreamData;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;
import com.lanvebex.vplm.modeler.entity.PLMxSemanticRelation;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.operation.PLMxOperation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public abstract class PLMCoreAbstractModeler {

	PLMCoreModelerSession session;

	public abstract String getModelerPackageName();

	public abstract String getModelerName();

	protected abstract IPLMSecurityToken getSecurityToken();

	public Context getContext() throws PLMxModelerException {
		if (session == null)
			throw new PLMxModelerException(getModelerName() + " is not bound to a session");
		return session.getContext();
	}

	public Object getModeler(String className) throws PLMxModelerException {
		if (session == null)
			throw new PLMxModelerException(getModelerName() + " is not bound to a session");
		return session.getModeler(className);
	}

	public PLMxReferenceEntity createPLMReferenceEntity(String packageName, Hashtable attributes, boolean generateId) {
		String type = typeOf(packageName, "reference");
		return fill(new PLMxReferenceEntity(type, PLMxStore.newPLMID(type), initialAttributes(type)), attributes);
	}

	public PLMxRepresentationEntity createPLMRepresentationEntity(String packageName, Hashtable attributes, boolean generateId) {
		String type = typeOf(packageName, "representation");
		return fill(new PLMxRepresentationEntity(type, PLMxStore.newPLMID(type), initialAttributes(type)), attributes);
	}

	public PLMxConnectionEntity createPLMConnectionEntity(String packageName, Hashtable attributes, boolean generateId) {
		String type = typeOf(packageName, "connection");
		return fill(new PLMxConnectionEntity(type, PLMxStore.newPLMID(type), initialAttributes(type)), attributes);
	}

	// An instance of the instance type of the parent's package, or of its nearest ancestor's
	public PLMxRefInstanceEntity createPLMReferenceInstanceEntity(PLMxReferenceEntity parent, PLMxReferenceEntity child, Hashtable attributes, boolean generateId) {
		String type = null;
		for (String t = parent.getPLMType(); t != null && type == null; t = PLMCoreDictionaryServices.parentOf(t))
			type = PLMCoreDictionaryServices.typeOf(t.substring(0, t.indexOf('/')), "instance");
		if (type == null)
			throw new IllegalArgumentException("No instance type for " + parent.getPLMType());
		return fill(new PLMxRefInstanceEntity(type, PLMxStore.newPLMID(type), initialAttributes(type),
				parent.getPLMIdentifier(), child.getPLMIdentifier()), attributes);
	}

	private static String typeOf(String packageName, String kind) {
		String type = PLMCoreDictionaryServices.typeOf(packageName, kind);
		if (type == null)
			throw new IllegalArgumentException("No " + kind + " type in package " + packageName);
		return type;
	}

	private static Hashtable initialAttributes(String type) {
		Hashtable attributes = new Hashtable();
		for (String name : PLMCoreDictionaryServices.attributeFlags(type).keySet())
			attributes.put(name, PLMQLNULL.getInstance());
		return attributes;
	}

	private static <T extends PLMxEntityDef> T fill(T entity, Map attributes) {
		if (attributes != null)
			attributes.forEach((name, value) -> entity.updateAttribute((String)name, value));
		return entity;
	}

	// Puts a created entity into the store, or applies an entity's attribute values to the stored one
	public boolean addInLog(PLMxOperation operation) throws PLMxModelerException {
		getContext();
		if (operation.isCreation())
			PLMxStore.add(operation.getEntity());
		else
			PLMxStore.update(operation.getEntity());
		return true;
	}

	// Removes the entity; the flush drops what it owns
	public void delete(PLMxEntityDef entity) throws PLMxModelerException {
		getContext();
		PLMxStore.remove(entity.getPLMIdentifier());
	}

	// The reference with the instances it owns in those packages
	public PLMxReferenceEntity getInstances(PLMxReferenceEntity reference, String[] packages, boolean lock) throws PLMxModelerException {
		List<PLMxRefInstanceEntity> instances = new ArrayList<>();
		for (PLMxEntityDef entity : owned(reference, packages))
			if (entity instanceof PLMxRefInstanceEntity)
				instances.add((PLMxRefInstanceEntity)entity);
		return new PLMxReferenceEntity(reference, instances.toArray(new PLMxRefInstanceEntity[0]), null);
	}

	// The entity with the connections it owns in those packages
	public PLMxEntityDef getConnections(PLMxEntityDef entity, String[] packages) throws PLMxModelerException {
		if (!(entity instanceof PLMxReferenceEntity))
			throw new PLMxModelerException("Only references own connections: " + entity.getPLMIdentifier());
		List<PLMxConnectionEntity> connections = new ArrayList<>();
		for (PLMxEntityDef owned : owned(entity, packages))
			if (owned instanceof PLMxConnectionEntity)
				connections.add((PLMxConnectionEntity)owned);
		return new PLMxReferenceEntity((PLMxReferenceEntity)entity, null, connections.toArray(new PLMxConnectionEntity[0]));
	}

	// What the entity owns in those packages (an entity deleted in the session still owns it until the flush)
	private static List<PLMxEntityDef> owned(PLMxEntityDef owner, String[] packages) {
		String id = owner.getPLMIdentifier();
		List<PLMxEntityDef> owned = new ArrayList<>();
		for (PLMxEntityDef entity : PLMxStore.all()) {
			String ownerId = entity instanceof PLMxRefInstanceEntity ? ((PLMxRefInstanceEntity)entity).getOwner()
					: entity instanceof PLMxConnectionEntity ? ((PLMxConnectionEntity)entity).getOwner() : null;
			if (id.equals(ownerId) && inPackages(entity.getPLMType(), packages))
				owned.add(entity);
		}
		return owned;
	}

	private static boolean inPackages(String type, String[] packages) {
		if (packages == null)
			return true;
		for (String t = type; t != null; t = PLMCoreDictionaryServices.parentOf(t))
			for (String packageName : packages)
				if (t.startsWith(packageName + "/"))
					return true;
		return false;
	}

	// Through IsInstanceOf: a node per instance of the entity (the owner, the instance).
	// Towards a connection type: a node per connection of that type whose relations point at it (the owner, the connection).
	public PLMxExpandNode navigate(String plmId, PLMQuerySelect[] selects, PLMxNavigateRelation[] paths, int depth) {
		boolean instanceOf = false;
		String connectionType = null;
		for (PLMxNavigateRelation path : paths) {
			if ("IsInstanceOf".equals(path.getSource()))
				instanceOf = true;
			else if (path.getTarget() != null && "connection".equals(PLMCoreDictionaryServices.kindOf(path.getTarget())))
				connectionType = path.getTarget();
		}
		PLMxExpandNode root = new PLMxExpandNode(plmId, null, null);
		for (PLMxEntityDef entity : PLMxStore.all()) {
			if (instanceOf && entity instanceof PLMxRefInstanceEntity && plmId.equals(((PLMxRefInstanceEntity)entity).getRefPLMIdentifier()))
				root.addChild(new PLMxExpandNode(((PLMxRefInstanceEntity)entity).getOwner(), entity.getPLMIdentifier(), entity.getAttributes()));
			else if (connectionType != null && entity instanceof PLMxConnectionEntity
					&& PLMCoreDictionaryServices.inherits(entity.getPLMType(), connectionType)
					&& ((PLMxConnectionEntity)entity).getRelationList().stream().anyMatch(r -> r.getPathIds().contains(plmId)))
				root.addChild(new PLMxExpandNode(((PLMxConnectionEntity)entity).getOwner(), entity.getPLMIdentifier(), entity.getAttributes()));
		}
		return root;
	}

	private static PLMxConnectionEntity storedConnection(String plmId, PLMxSemanticRelation[] relations) throws PLMxModelerException {
		PLMxEntityDef connection = PLMxStore.get(plmId);
		if (!(connection instanceof PLMxConnectionEntity))
			throw new PLMxModelerException("Unknown connection: " + plmId);
		if (relations == null || relations.length == 0)
			throw new PLMxModelerException("No relation given for " + plmId);
		return (PLMxConnectionEntity)connection;
	}

	public void addRelationsOnExistingConnection(String plmId, PLMxSemanticRelation[] relations) throws PLMxModelerException {
		PLMxConnectionEntity connection = storedConnection(plmId, relations);
		for (PLMxSemanticRelation relation : relations)
			for (String id : relation.getPathIds())
				if (PLMxStore.get(id) == null)
					throw new PLMxModelerException("Relation to an unknown entity: " + id);
		for (PLMxSemanticRelation relation : relations)
			connection.getRelationList().add(relation);
	}

	public void deleteRelationsOnExistingConnection(String plmId, PLMxSemanticRelation[] relations) throws PLMxModelerException {
		PLMxConnectionEntity connection = storedConnection(plmId, relations);
		for (PLMxSemanticRelation relation : relations)
			if (!connection.getRelationList().remove(relation))
				throw new PLMxModelerException("No such relation on " + plmId);
	}

	// Replaces the representation's streams of the same names
	public void addOrOverwriteStreams(PLMxRepresentationEntity representation, List streams) throws PLMxModelerException {
		PLMxEntityDef stored = PLMxStore.get(representation == null ? null : representation.getPLMIdentifier());
		if (!(stored instanceof PLMxRepresentationEntity))
			throw new PLMxModelerException("Unknown representation");
		for (Object data : streams)
			((PLMxRepresentationEntity)stored).addDataStream((IPLMStreamData)data);
	}
}
