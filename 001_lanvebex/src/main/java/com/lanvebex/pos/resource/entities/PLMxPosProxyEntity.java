/*
 * Treats a reference entity as a proxy and passes resource and resource-connection operations to
 * PLMxPosProxyModeler, taken from a session the caller supplies. None of these methods opens,
 * flushes or closes that session or switches vault, so the caller owns the session lifecycle and
 * the commit. Interface arrays go through PLMxPosUtil: itf2impl converts them before the modeler
 * call, and impl2itf converts results back. Errors are printed and returned as -1 or null.
 */
package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosRscConnection;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.Hashtable;

/** @exclude PCS */
public class PLMxPosProxyEntity extends PLMxPosEntity implements IPLMxPosProxy
{
	/**
	 * Holds the same object that is passed to the superclass, typed as PLMxReferenceEntity so that
	 * getEntity returns the narrower type.
	 */
	private PLMxReferenceEntity _refEntity = null;

	public PLMxPosProxyEntity(PLMxReferenceEntity connectorEntity)
	{
		super(connectorEntity);
		_refEntity = connectorEntity;
		// Set after super() returns. The methods below read this field directly when resolving the
		// modeler.
		_modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler";
	}
	public PLMxEntityDef getEntity()
	{
		return _refEntity;
	}

	public int addResources(PLMCoreModelerSession session, String role, IPLMxPosResource[] resources)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return -1;
		}

		try
		{
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
			PLMxPosResourceEntity[] resourceImpl = PLMxPosUtil.itf2impl(resources);
			return modeler.addResources(this, role, resourceImpl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// -1 covers a missing session and any exception thrown by the conversion or the modeler.
		return -1;
	}
	public int removeResources(PLMCoreModelerSession session, String role, IPLMxPosResource[] resources)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return -1;
		}

		try
		{
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
			PLMxPosResourceEntity[] resourceImpl = PLMxPosUtil.itf2impl(resources);
			return modeler.removeResources(this, role, resourceImpl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * Returns the resources linked to this proxy under the given role, converted to interface
	 * types, or null on error.
	 */
	public IPLMxPosResource[] getResources(PLMCoreModelerSession session, String role)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return null;
		}

		try
		{
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
			PLMxPosResourceEntity[] resourceImpl = modeler.getResources(this, role);
			return PLMxPosUtil.impl2itf(resourceImpl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes the attribute table to the modeler unchecked and returns the connection it creates,
	 * or null if an exception occurs.
	 */
	public IPLMxPosRscConnection createResourceConnection(PLMCoreModelerSession session, Hashtable attributes)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return null;
		}

		try
		{
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
			return modeler.createResourceConnection(this, attributes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public int deleteResourceConnection(PLMCoreModelerSession session, IPLMxPosRscConnection connector)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return -1;
		}

		try
		{
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
			// The connector must be a PLMxPosRscConnectionEntity; any other implementation throws,
			// and the method returns -1.
			return modeler.deleteResourceConnection((PLMxPosRscConnectionEntity)connector);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	public IPLMxPosRscConnection[] getResourceConnections(PLMCoreModelerSession session, PLMxPosFilter filter)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return null;
		}

		try
		{
			PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
			// The filter is passed through unchanged, and the connection entities returned are
			// converted back to interface types.
			PLMxPosRscConnectionEntity[] connectorImpl = modeler.getResourceConnections(this, filter);
			return PLMxPosUtil.impl2itf(connectorImpl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
