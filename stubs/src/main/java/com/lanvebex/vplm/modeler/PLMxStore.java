// Stand-in for the PLM server's database (the host provides the real one):
// the entities of the JVM, held in memory, one store per JVM.
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PLMxStore {

	private static final Map<String, PLMxEntityDef> entities = new LinkedHashMap<>();

	private PLMxStore() {
	}

	// A new PLMID: <prefix>,<Package>/<Type>,<unique part>
	static String newPLMID(String type) {
		return "vplm," + type + "," + UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	public static synchronized PLMxEntityDef get(String plmId) {
		return plmId == null ? null : entities.get(plmId);
	}

	// The PLMID of the stored reference of that type name (after the '/') and PLM_ExternalID, or null
	public static synchronized String referenceId(String typeName, String externalId) {
		for (PLMxEntityDef entity : entities.values())
			if (entity instanceof PLMxReferenceEntity && entity.getPLMType().endsWith("/" + typeName)
					&& externalId.equals(entity.getAttributes().get("PLM_ExternalID")))
				return entity.getPLMIdentifier();
		return null;
	}

	static synchronized List<PLMxEntityDef> all() {
		return new ArrayList<>(entities.values());
	}

	static synchronized void add(PLMxEntityDef entity) throws PLMxModelerException {
		String id = entity.getPLMIdentifier();
		if (entities.containsKey(id))
			throw new PLMxModelerException("Entity already exists: " + id);
		if (entity instanceof PLMxRefInstanceEntity) {
			PLMxRefInstanceEntity instance = (PLMxRefInstanceEntity)entity;
			if (get(instance.getOwner()) == null || get(instance.getRefPLMIdentifier()) == null)
				throw new PLMxModelerException("Instance of an unknown reference: " + id);
		}
		if (entity instanceof PLMxConnectionEntity && get(((PLMxConnectionEntity)entity).getOwner()) == null)
			throw new PLMxModelerException("Connection without a stored owner: " + id);
		entities.put(id, entity);
	}

	// Applies the attribute values of the entity to the stored one
	static synchronized void update(PLMxEntityDef entity) throws PLMxModelerException {
		PLMxEntityDef stored = get(entity.getPLMIdentifier());
		if (stored == null)
			throw new PLMxModelerException("Unknown entity: " + entity.getPLMIdentifier());
		if (stored != entity)
			entity.getAttributes().forEach((name, value) -> stored.updateAttribute((String)name, value));
	}

	// Removes the entity; what it owns and what points at it stay readable until the session is flushed
	static synchronized void remove(String plmId) throws PLMxModelerException {
		if (entities.remove(plmId) == null)
			throw new PLMxModelerException("Unknown entity: " + plmId);
	}

	// Drops the instances and connections of removed owners, the instances of removed references and the relations to removed entities
	static synchronized void purge() {
		for (PLMxEntityDef entity : all()) {
			if (entity instanceof PLMxRefInstanceEntity) {
				PLMxRefInstanceEntity instance = (PLMxRefInstanceEntity)entity;
				if (get(instance.getOwner()) == null || get(instance.getRefPLMIdentifier()) == null)
					entities.remove(instance.getPLMIdentifier());
			}
			else if (entity instanceof PLMxConnectionEntity) {
				PLMxConnectionEntity connection = (PLMxConnectionEntity)entity;
				if (get(connection.getOwner()) == null)
					entities.remove(connection.getPLMIdentifier());
				else
					connection.getRelationList().removeIf(relation -> relation.getPathIds().stream().anyMatch(id -> get(id) == null));
			}
		}
	}
}
