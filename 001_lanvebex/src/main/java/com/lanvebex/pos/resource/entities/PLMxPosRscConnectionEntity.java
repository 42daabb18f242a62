package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosRscConnection;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxConnectionEntity;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxSemanticRelation;

/**
 * The PLMxPosRscConnectionEntity is a wrapper for PLMxConnectionEntity specific to connection between resources and proxies
 * 
 */
public class PLMxPosRscConnectionEntity extends PLMxPosEntity implements IPLMxPosRscConnection
{
  private PLMxConnectionEntity _cnxEntity;

  public PLMxPosRscConnectionEntity(PLMxConnectionEntity cnx)
  {
    super(cnx);
    _cnxEntity = cnx;
    _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosProxyModeler";
  }

  public void setOwner(PLMxEntityDef owner) { _cnxEntity.setOwner(owner); }

  public String getOwner() { return _cnxEntity.getOwner(); }

  /**
   * Returns a reference to the underlying PLMxEntityDef which corresponds to the connection
   * 
   * @return A reference to the underlying PLMxEntityDef
   */
  @Override
  public PLMxEntityDef getEntity() { return _cnxEntity; }

  /**
   * Returns the relations of the underlying connection
   * 
   * @return The semantic relations of the connection
   */
  public PLMxSemanticRelation[] getRelations() { return _cnxEntity.getRelations(); }

  /**
   * Gets the interface IPLMxPosProxy associated to this entity
   * 
   * @param session A valid, connected Modeler session
   * @return The corresponding IPLMxPosProxy interface
   */
  @Override
  public IPLMxPosProxy getProxy(PLMCoreModelerSession session)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
		  return modeler.getProxy(this);				  
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
	}

  /**
   * The addResources method links the resources to the connection
   * 
   * @param session A valid, connected Modeler session
   * @return -1 in case of error, otherwise the modeler's result
   */
  @Override
  public int addResources(PLMCoreModelerSession session, IPLMxPosResource[] res)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
		  return modeler.addResources(this, PLMxPosUtil.itf2impl(res));				  
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
	}

  /**
   * The removeResources method unlinks the resources from the connection
   * 
   * @param session A valid, connected Modeler session
   * @return -1 in case of error, otherwise the modeler's result
   */
  @Override
  public int removeResources(PLMCoreModelerSession session, IPLMxPosResource[] res)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return -1;
		}

		try 
		{
		  PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
		  return modeler.removeResources(this, PLMxPosUtil.itf2impl(res));				  
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return -1;
		}
	}

  /**
   * The getResources method gives the list of resources linked to the connection
   * 
   * @param session A valid, connected Modeler session
   * @param filter A filter to sub-select the getResources results.
   * @return The list of resources
   */
  @Override
  public IPLMxPosResource[] getResources(PLMCoreModelerSession session, PLMxPosFilter filter)
	{
	  if(null == session)
		{
		  System.err.println("Missing valid Session");
		  return null;
		}

		try 
		{
		  PLMxPosProxyModeler modeler = (PLMxPosProxyModeler)session.getModeler(_modelerClass);
		  return PLMxPosUtil.impl2itf(modeler.getResources(this, filter));				  
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			return null;
		}
	}
}
