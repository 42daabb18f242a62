/*
 * Gives every resource entity a common set of structure operations (children, parents,
 * deliverables, deliverable connections and proxies), each of which is carried out by a
 * PLMxPosResourceModeler. Every method follows the same path. It rejects a null session, asks the
 * session for the modeler named by getModelerClass(), and passes itself in as the target.
 * Interface arrays are turned into implementation arrays with itf2impl on the way in, and results
 * are turned back with impl2itf on the way out. No exception escapes: the stack trace is printed
 * and the method returns -1 (int results) or null (object results), the same value it returns for
 * a missing session.
 */
package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDlvConnection;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosRscConnection;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosResourceModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.Hashtable;

/**
 * The PLMxPosResourceEntity is a super class for all resource entities supported
 * 
 * @see PLMxPosServiceEntity
 * @see PLMxPosSettingsEntity
 * @see PLMxPosSettingsEnvironmentEntity
 */
public abstract class PLMxPosResourceEntity extends PLMxPosEntity
{
  /**
   * Same object handed to the superclass constructor, kept here with its reference-entity type so
   * getEntity can return it without a cast.
   */
  protected PLMxReferenceEntity _refEntity;

  public PLMxPosResourceEntity(PLMxReferenceEntity ref)
  {
    super(ref);
    _refEntity = ref;
  }

  @Override
  public PLMxEntityDef getEntity()
  {
    return _refEntity;
  }

  /**
   * Fixed attribute name used as the identifier; neither subclass shown overrides it.
   */
  public String getIdentifierAttribute() { return "PLM_ExternalID"; }

  /**
   * The modeler's int result is returned as is; -1 comes back both for a null session and for any
   * exception thrown during lookup, conversion or the modeler call.
   */
  public int addChildren(PLMCoreModelerSession session, IPLMxPosResource[] children, int[] insertionPoints)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  // If the session's modeler for this class name is not a PLMxPosResourceModeler, the cast
		  // throws ClassCastException, which the catch below turns into -1.
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.addChildren(this, PLMxPosUtil.itf2impl(children), insertionPoints);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
	}

  public int removeChildren(PLMCoreModelerSession session, IPLMxPosResource[] child)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.removeChildren(this, PLMxPosUtil.itf2impl(child));
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
	}

  /**
   * A null result covers both a missing session and any exception, so callers cannot tell these
   * cases apart from the return value alone.
   */
  public Hashtable getChildren(PLMCoreModelerSession session, PLMxPosFilter filter)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.getChildren(this, filter);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
	}

  /**
   * Differs from getChildren only in the modeler method called; the depth of the traversal is
   * decided by the modeler, not here.
   */
  public Hashtable getAllChildren(PLMCoreModelerSession session, PLMxPosFilter filter)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.getAllChildren(this, filter);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
	}

  /**
   * Mirror of getChildren for the upward direction, with the same null-on-failure rule.
   */
  public Hashtable getParents(PLMCoreModelerSession session, PLMxPosFilter filter)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.getParents(this, filter);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
	}

  public Hashtable getAllParents(PLMCoreModelerSession session, PLMxPosFilter filter)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.getAllParents(this, filter);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
	}

  /**
   * The relationship is passed last to the modeler, unlike its position in this method's
   * parameters, so keep the order when editing either call.
   */
  public int addDeliverables(PLMCoreModelerSession session, String relationship, IPLMxPosDeliverable[] deliv)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.addDeliverables(this, PLMxPosUtil.itf2impl(deliv), relationship);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
  }

  public int removeDeliverables(PLMCoreModelerSession session, String relationship, IPLMxPosDeliverable[] deliv)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.removeDeliverables(this, PLMxPosUtil.itf2impl(deliv), relationship);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
  }

  /**
   * The modeler's implementation array is converted back to interface type with impl2itf before
   * returning.
   */
  public IPLMxPosDeliverable[] getDeliverables(PLMCoreModelerSession session, String relationship)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return PLMxPosUtil.impl2itf(modeler.getDeliverables(this, relationship));
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
  }

  /**
   * The attributes table is passed through untouched, and the modeler's result is returned without
   * impl2itf conversion.
   */
  public IPLMxPosDlvConnection createDeliverableConnection(PLMCoreModelerSession session, Hashtable attributes)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return modeler.createDeliverableConnection(this, attributes);				  
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
  }

	public int deleteDeliverableConnection(PLMCoreModelerSession session, IPLMxPosDlvConnection connection)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  // Only the connection goes to the modeler, not this entity. A connection of another
		  // implementation class fails the cast, and the catch turns that into -1.
		  return modeler.deleteDeliverableConnection((PLMxPosDlvConnectionEntity)connection);
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
  }

  public IPLMxPosDlvConnection[] getDeliverableConnections(PLMCoreModelerSession session, PLMxPosFilter filter)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return PLMxPosUtil.impl2itf(modeler.getDeliverableConnections(this, filter));
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
  }

  /**
   * The proxyType string is handed to the modeler as the selector, and the resulting array is
   * converted to interface type.
   */
  public IPLMxPosProxy[] getProxies(PLMCoreModelerSession session, String proxyType)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return PLMxPosUtil.impl2itf(modeler.getProxies(this, proxyType));
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
  }

  /**
   * Same pattern as getDeliverableConnections, but the modeler call returns proxy connections,
   * which are converted with impl2itf.
   */
  public IPLMxPosRscConnection[] getProxyConnections(PLMCoreModelerSession session, PLMxPosFilter filter)
  {
    if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosResourceModeler modeler = (PLMxPosResourceModeler)session.getModeler(getModelerClass());
		  return PLMxPosUtil.impl2itf(modeler.getProxyConnections(this, filter));
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
  }
}
