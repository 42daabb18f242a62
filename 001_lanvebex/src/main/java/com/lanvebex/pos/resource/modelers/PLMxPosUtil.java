/*
 * Static helpers for position resource entities: they check entity definitions and expand nodes
 * against attribute filters, build the entity wrapper that matches a definition's PLM type,
 * convert between interface and implementation arrays, and switch a database context to another
 * vault. The methods share no state and can be called in any order. instanciateEntity applies the
 * filter's type constraints before it chooses a wrapper, while the match methods apply only the
 * attribute constraints, so a caller needing both must call both.
 */
package com.lanvebex.pos.resource.modelers;

import com.lanvebex.pos.resource.entities.PLMxPosAbstractTableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosApplicationEntity;
import com.lanvebex.pos.resource.entities.PLMxPosDeliverableEntity;
import com.lanvebex.pos.resource.entities.PLMxPosDlvConnectionEntity;
import com.lanvebex.pos.resource.entities.PLMxPosEntity;
import com.lanvebex.pos.resource.entities.PLMxPosProjectResourceMngtEntity;
import com.lanvebex.pos.resource.entities.PLMxPosProxyEntity;
import com.lanvebex.pos.resource.entities.PLMxPosResourceEntity;
import com.lanvebex.pos.resource.entities.PLMxPosRscConnectionEntity;
import com.lanvebex.pos.resource.entities.PLMxPosServiceEntity;
import com.lanvebex.pos.resource.entities.PLMxPosSettingsEntity;
import com.lanvebex.pos.resource.entities.PLMxPosSettingsEnvironmentEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDlvConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosRscConnection;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.vplm.data.interfaces.IPLMxExpandNode;
import com.lanvebex.vplm.dictionary.PLMDictionaryServices;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.Hashtable;
import java.util.Set;

import matrix.db.Context;

public class PLMxPosUtil {

	public static final String VPLMVault = "vplm";

	/**
	 * A null filter accepts everything and a null definition is rejected. Each filter attribute
	 * must have the entity's value among its allowed values. For example, filter {Status: [A, B]}
	 * rejects an entity whose Status is C. An attribute missing from the entity looks up as null,
	 * and that null is then checked against the allowed values.
	 */
	public static boolean match(PLMxEntityDef entityDef, PLMxPosFilter filter)
	{
		if (filter == null)
			return true;
		if (entityDef == null)
			return false;

		Hashtable entityAttributes = entityDef.getAttributes();

		for (String attributeName : (Set<String>) filter.getAttributeNames())
			if (!filter.getAttributeValues(attributeName).contains(entityAttributes.get(attributeName)))
				return false;

		return true;
	}

	/**
	 * Same rule as the definition overload, but values come from the node's instance attributes
	 * rather than a definition's attribute table.
	 */
	public static boolean match(IPLMxExpandNode expandEntity, PLMxPosFilter filter)
	{
		if (filter == null)
			return true;
		if (expandEntity == null)
			return false;

		for (String attributeName : (Set<String>) filter.getAttributeNames())
			if (!filter.getAttributeValues(attributeName).contains(expandEntity.getInstAttributeValue(attributeName)))
				return false;

		return true;
	}

	public static PLMxPosEntity instanciateEntity(Context context, PLMxEntityDef def, PLMxPosFilter filter)
	{
		if (def == null) return null;

		String plmType = def.getPLMType();

		// A null filter, a null type set or an empty type set adds no constraint. Otherwise the
		// definition's type must inherit from every listed type. With types {X, Y}, a definition
		// that inherits only from X yields null.
		if (filter!= null)
		{
			Set<String> plmTypes = filter.getPLMTypes();
			if (plmTypes != null)
			{
				if (!plmTypes.isEmpty())
				{
					for (String typ :  plmTypes )
					{
						if(!PLMDictionaryServices.inheritFromType(context, plmType, typ))
						{
							return null;
						}
					}
				}
			}
		}

		// Types are compared as exact strings, and any type not listed falls back to the abstract
		// table wrapper. Every branch except the deliverable one casts to PLMxReferenceEntity, so
		// a definition of another class fails there with ClassCastException. A null type fails at
		// the equals call.
		PLMxPosEntity entity = null;
		if (plmType.equals("PLMPosApplication/PLMPosApplicationRef"))
			entity = new PLMxPosApplicationEntity((PLMxReferenceEntity)def);
		else if (plmType.equals("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef"))
			entity = new PLMxPosProjectResourceMngtEntity((PLMxReferenceEntity)def);
		else if (plmType.equals("PLMPosService/PLMPosServiceRef"))
			entity = new PLMxPosServiceEntity((PLMxReferenceEntity)def);
		else if (plmType.equals("PLMPosSettings/PLMPosSettingsRef"))
			entity = new PLMxPosSettingsEntity((PLMxReferenceEntity)def);
		else if (plmType.equals("PLMPosSettingsEnvironment/PLMPosSettingsEnvironmentRef"))
			entity = new PLMxPosSettingsEnvironmentEntity((PLMxReferenceEntity)def);
		else if (plmType.equals("PLMPosProxy/PLMPosProxyRef"))
			entity = new PLMxPosProxyEntity((PLMxReferenceEntity)def);
		else if (plmType.equals("PLMPosResourceCore/PLMPosResourceCoreRepRef"))
			entity = new PLMxPosDeliverableEntity(def);
		else
			entity = new PLMxPosAbstractTableEntity((PLMxReferenceEntity)def);

		return entity;
	}

	/**
	 * Each element is cast, so an element of another implementation class throws
	 * ClassCastException. Null elements are copied as null. A null array returns null and an empty
	 * array returns an empty array.
	 */
	public static PLMxPosDeliverableEntity[] itf2impl(IPLMxPosDeliverable[] itf)
	{
		if (itf == null)
			return null;

		int count = itf.length;
		PLMxPosDeliverableEntity[] impl = new PLMxPosDeliverableEntity[count];

		for (int i = 0; i < count; i++)
			impl[i] = (PLMxPosDeliverableEntity)itf[i];
		return impl;
	}

	/**
	 * Same cast rules as the deliverable overload.
	 */
	public static PLMxPosResourceEntity[] itf2impl(IPLMxPosResource[] itf)
	{
		if (itf == null)
			return null;

		int count = itf.length;
		PLMxPosResourceEntity[] impl = new PLMxPosResourceEntity[count];

		for (int i = 0; i < count; i++)
			impl[i] = (PLMxPosResourceEntity)itf[i];
		return impl;
	}

	/**
	 * Only a widening copy into a new interface-typed array, so no element can fail. Null input
	 * returns null.
	 */
	public static IPLMxPosDeliverable[] impl2itf(PLMxPosDeliverableEntity[] impl)
	{
		if (impl == null)
			return null;

		int count = impl.length;
		IPLMxPosDeliverable[] itf = new IPLMxPosDeliverable[count];

		for (int i = 0; i < count; i++)
			itf[i] = impl[i];
		return itf;
	}

	public static IPLMxPosResource[] impl2itf(PLMxPosResourceEntity[] impl)
	{
		if (impl == null)
			return null;

		int count = impl.length;
		IPLMxPosResource[] itf = new IPLMxPosResource[count];

		for (int i = 0; i < count; i++)
			itf[i] = (IPLMxPosResource)impl[i];
		return itf;
	}

	public static IPLMxPosDlvConnection[] impl2itf(PLMxPosDlvConnectionEntity[] impl)
	{
		if (impl == null)
			return null;

		int count = impl.length;
		IPLMxPosDlvConnection[] itf = new IPLMxPosDlvConnection[count];

		for (int i = 0; i < count; i++)
			itf[i] = impl[i];
		return itf;
	}

	public static IPLMxPosRscConnection[] impl2itf(PLMxPosRscConnectionEntity[] impl)
	{
		if (impl == null)
			return null;

		int count = impl.length;
		IPLMxPosRscConnection[] itf = new IPLMxPosRscConnection[count];

		for (int i = 0; i < count; i++)
			itf[i] = impl[i];
		return itf;
	}

	public static IPLMxPosProxy[] impl2itf(PLMxPosProxyEntity[] impl)
	{
		if (impl == null)
			return null;

		int count = impl.length;
		IPLMxPosProxy[] itf = new IPLMxPosProxy[count];

		for (int i = 0; i < count; i++)
			itf[i] = impl[i];
		return itf;
	}

	// Switches the context to the given vault; returns the previous vault name, or null if nothing was switched
	public static String forceVault(Context context, String vault)
	{
		// Null is also returned when the current vault name is null and when any exception is
		// thrown, including one from resetContext. A caller therefore restores the vault only when
		// the result is non-null.
		String prevVaultName = null;
		try
		{
			prevVaultName = context.getVault().getName();
			// Current vault "vplm" with "other" requested resets the context with the same user
			// and password and returns "vplm". Requesting "vplm" returns null.
			if (prevVaultName != null && !prevVaultName.equals(vault))
				context.resetContext(context.getUser(), context.getPassword(), vault);
			else
				prevVaultName = null;
		}
		catch (Exception ex)
		{
			prevVaultName = null;
		}
		return prevVaultName;
	}
}
