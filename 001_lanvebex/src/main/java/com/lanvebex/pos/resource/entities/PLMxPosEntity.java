package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.modelers.PLMxPosEntityModeler;
import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.data.PLMQLNULL;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.matrixone.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.matrixone.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.matrixone.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/** @exclude PCS*/
public class PLMxPosEntity
{
	/**
	 * Subclasses assign _modelerClass in their constructors. Every session-based method looks up
	 * its modeler with this name and casts the result to the modeler type it expects.
	 */
	protected PLMxEntityDef _innerEntity;
	protected String _modelerClass = "";

	protected String getModelerClass()
	{
		return _modelerClass;
	}
	public PLMxPosEntity(PLMxEntityDef refEntity)
	{
		_innerEntity = refEntity;
	}
	public PLMxEntityDef getEntity()
	{
		return _innerEntity;
	}

	/**
	 * Tells whether an attribute of type resource is multivaluated or not. 
	 * @param context the user context
	 * @param type the resource type
	 * @param attribute the resource's attribute
	 * @return true if the attribute is multivaluated, false otherwise
	 * @throws Exception
	 */
	public boolean isAttributeMultiValuated(Context context, String type, String attribute) throws Exception
	{
		try
		{
			// All three arguments are checked before failing, so any null gives the same single
			// message.
			boolean valid = true;
			if (context == null)	valid = false;
			if (type == null)		valid = false;
			if (attribute == null)	valid = false;
			if (!valid) throw new MatrixException("Invalid argument(s)");

			IPLMDictionaryEntityAdapter entityAdapter = IPLMDicoServices.PLMType2DicoType(context, type);
			if (entityAdapter == null) throw new MatrixException("Unknown resource type: "+type);

			IPLMDictionaryAttributeAdapter attributeAdapter = entityAdapter.getAttribute(context, attribute);
			if (attributeAdapter == null) throw new MatrixException("Unknown resource attribute: "+attribute);

			return attributeAdapter.isMultiValuated(context);
		}
		catch (MatrixException e)
		{
			// MatrixException is rewrapped as a plain Exception with the original as cause, so
			// callers only meet the declared Exception type.
			throw new Exception(e);
		}
	}

	/**
	 * Change any of the entity's attributes. 
	 * @param session the modeler session
	 * @param attributes a hashtable containing one (key, value) pair for each resource's attribute to be changed.
	 */
	public void setAttributes(PLMCoreModelerSession session, Hashtable attributes)
	{
		// Bad arguments are reported on stderr and a missing modeler is ignored; neither throws.
		// Changes are only staged in the session, and the caller must flush it to commit them.
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return;
		}
		if (attributes == null)
		{
			System.err.println("Missing valid Attributes");
			return;
		}
		try
		{
			PLMxPosEntityModeler modeler = (PLMxPosEntityModeler)session.getModeler(getModelerClass());
			if (modeler != null)
			{
				modeler.setAttributes(this, attributes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Failures from the modeler surface unchecked, after the trace is printed.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Change any of the entity's attributes and commits the change. 
	 * @param context the user context
	 * @param attributes a hashtable containing one (key, value) pair for each resource's attribute to be changed.
	 * @exception Exception when the change cannot be committed
	 */
	public void setAttributes(Context context, Hashtable attributes) throws Exception
	{
		// Despite the declared Exception, null arguments return quietly without touching the vault
		// or opening a session.
		if (context == null)
		{
			System.err.println("Missing valid Session");
			return;
		}
		if (attributes == null)
		{
			System.err.println("Missing valid Attributes");
			return;
		}

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			// The vault is switched before the session is registered and opened, and finally
			// undoes both in reverse order. If forceVault throws, previousVault stays null and no
			// restore is attempted.
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();

			this.setAttributes(session, attributes);

			CommitReport report = session.flushSession();
			// Any status other than SUCCEEDED fails the call, with the full report text as the
			// message.
			if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
			{
				String errors = report.toString();
				throw new Exception(errors);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// This runs on success and failure alike, so the session is closed even when staging
			// or the flush throws.
			if (session != null) session.closeSession(true);
			if (previousVault != null) PLMxPosUtil.forceVault(context,previousVault);
		}
	}
	/**
	 * Gets all the entity's attributes, with null values replaced by empty strings. 
	 * @return a hashtable containing one (key, value) pair for each resource's attribute.
	 */
	public Hashtable getAttributes()
	{
		// PLMQLNULL values are overwritten through entry.setValue in the very table
		// getAttributes() returned, and that table is returned. Afterwards an unset value cannot
		// be told apart from a real empty string.
		Hashtable attributes = _innerEntity.getAttributes();
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			Object value = entry.getValue();
			if (value instanceof PLMQLNULL)
			{
				entry.setValue("");
			}

		}
		return attributes;
	}
	/** @exclude  */
	public String getPLMIdentifier()
	{
		return _innerEntity.getPLMIdentifier();
	}
	/**
	 * Change one of the entity's attributes. 
	 * @param session the modeler session
	 * @param attribute the resource's attribute to be changed.
	 * @param value the attribute's new value
	 */
	public void updateAttribute(PLMCoreModelerSession session, String attribute, Object value)
	{
		if (session == null)
		{
			System.err.println("Missing valid Session");
			return;
		}
		// Empty names and null values are rejected, so this overload can never store a null.
		if (attribute == null || attribute.equals(""))
		{
			System.err.println("Missing valid Attribute Name");
			return;
		}
		if (value == null)
		{
			System.err.println("Missing valid Attribute Value");
			return;
		}
		try
		{
			PLMxPosEntityModeler modeler = (PLMxPosEntityModeler)session.getModeler(getModelerClass());
			if (modeler != null)
			{
				modeler.updateAttribute(this, attribute, value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * Change one of the entity's attributes and commits the change.
	 * @param context the user context
	 * @param attribute the resource's attribute to be changed.
	 * @param value the attribute's new value
	 * @exception Exception when the change cannot be committed
	 */
	public void updateAttribute(Context context, String attribute, Object value) throws Exception
	{
		if (context == null)
		{
			System.err.println("Missing valid Session");
			return;
		}
		if (attribute == null || attribute.equals(""))
		{
			System.err.println("Missing valid Attribute Name");
			return;
		}
		if (value == null)
		{
			System.err.println("Missing valid Attribute Value");
			return;
		}

		String previousVault = null;
		PLMCoreModelerSession session = null;
		try
		{
			previousVault = PLMxPosUtil.forceVault(context, PLMxPosUtil.VPLMVault);
			session = PLMCoreModelerSession.getPLMCoreModelerSession(PLMSessionManager.getPLMSessionManager().registerContext(context));
			session.openSession();

			this.updateAttribute(session, attribute, value);

			CommitReport report = session.flushSession();
			if (!report.getGlobalStatus().equals(CommitReport.SUCCEEDED))
			{
				String errors = report.toString();
				throw new Exception(errors);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (session != null) session.closeSession(true);
			if (previousVault != null) PLMxPosUtil.forceVault(context, previousVault);
		}
	}
}
