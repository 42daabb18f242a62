package com.lanvebex.pos.resource.interfaces;

import com.lanvebex.pos.resource.modelers.PLMxPosUtil;
import com.lanvebex.vplm.commit.CommitReport;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

public final class PLMxPosTableServices
{
   /**
    * Customization type name passed to createResourceTable when a row is added; PLMType is built
    * from it.
    */
   public static final String custoType = "PLMPosAdminTable";
   /**
    * Full PLM type of a row entity, "PLMPosAdminTable/PLMPosAdminTableRef"; searches set it so
    * only admin table rows match.
    */
   public static final String PLMType = custoType + "/" + custoType + "Ref";
   
   /**
    * Table names as stored in PLM_ExternalID. Solution and Family are used for parent/child links,
    * and Confidentiality gets the non-negative integer rule on write and on read.
    */
   public static final String SolutionTable = "Solution";
   public static final String FamilyTable = "Family";
   public static final String VisibilityTable = "Visibility";
   public static final String ConfidentialityTable = "Confidentiality";
   
   /**
    * Allowed values of the V_row_type attribute; checkRowIntegrity picks its parsing rule from
    * these.
    */
   public static final String rowType_String = "String";
   public static final String rowType_Integer = "Integer";
   public static final String rowType_Double = "Double";
   public static final String rowType_Boolean = "Boolean";
   public static final String rowType_Binary = "Binary";
   public static final String rowType_Date = "Date";
   /**
    * Whitelist of the six row types, filled once by the static block below. Inside
    * checkRowsIntegrity and modifyRowsOfTable, a parameter with the same name hides this field.
    */
   private static final ArrayList <String> rowTypes = new ArrayList <String> ();
   static
   {
      rowTypes.add (rowType_String);
      rowTypes.add (rowType_Integer);
      rowTypes.add (rowType_Double);
      rowTypes.add (rowType_Boolean);
      rowTypes.add (rowType_Binary);
      rowTypes.add (rowType_Date);
   }
   
   /**
    * Attribute keys of a row entity. PLM_ExternalID carries the table name, the V_row_* keys carry
    * the row's own data, and V_row_order is the sort key when rows are read back.
    */
   public static final String rowData_PId = "physicalid";
   public static final String rowData_Id = "PLM_ExternalID";
   public static final String rowData_Name = "V_row_name";
   public static final String rowData_Value = "V_row_value";
   public static final String rowData_Type = "V_row_type";
   public static final String rowData_Order = "V_row_order";
   
   /**
    * Normalizes parallel value and type lists with checkRowIntegrity. Returns null when the value
    * list is null or empty, or when the type list has a different length. Invalid values are
    * dropped rather than kept as null, so the result can be shorter than the input; callers detect
    * this by comparing sizes. For example, 3 Integer values "1", "x", "3" give a list of 2.
    */
   private static StringList checkRowsIntegrity (String ownerName, StringList rowValues, StringList rowTypes)
   {
      if ( (rowValues == null) || (rowValues.size () <= 0) )
         return null;
      int nb = rowValues.size ();
      if ( (rowTypes == null) || (rowTypes.size () != nb) )
         return null;
      
      StringList correctedValues = new StringList (nb);
      for (int i = 0 ; i < nb ; i++)
      {
         String correctedValue = checkRowIntegrity (ownerName, (String) rowValues.get (i), (String) rowTypes.get (i));
         if (correctedValue != null)
            correctedValues.addElement (correctedValue);
      }
      
      return correctedValues;
   }
   
   // Returns the value normalized for its type, or null if the type is unknown or the value invalid
   private static String checkRowIntegrity (String ownerName, String value, String type)
   {
      // Unknown types are rejected before any parsing. The check is a case-sensitive string match,
      // so "string" in lower case gives null.
      if (rowTypes.contains (type) == false)
         return null;
      
      String correctedValue = value;
      // Null and empty values are treated alike; each branch below replaces them with its own
      // default before parsing.
      boolean nullValue = ( (correctedValue == null) || (correctedValue.length () <= 0) );
      if (PLMxPosTableServices.rowType_Date.equals (type) == true)
      {
         if (nullValue == true)
            correctedValue = "";
         try
         {
            // A Date value is a count of seconds; it is multiplied by 1000 into milliseconds only
            // to prove it parses as a long. For example, "86400" is returned unchanged, while
            // "2020-01-01" gives null.
            new Date (1000 * Long.parseLong (correctedValue));
         }
         catch (Exception e)
         {
            correctedValue = null;
         }
      }
      else if (PLMxPosTableServices.rowType_Integer.equals (type) == true)
      {
         // An empty Integer value defaults to "0". Any text that Integer.parseInt rejects, such as
         // "1.5", gives null.
         if (nullValue == true)
            correctedValue = "0";
            try
            {
               int vint = Integer.parseInt (correctedValue);
               // Only the Confidentiality table forbids negative levels. "-2" is kept for a Family
               // row but gives null here, which matches the filter applied in getTableRows.
               if ( (PLMxPosTableServices.ConfidentialityTable.equals (ownerName) == true) && (vint < 0) )
                  correctedValue = null;
            }
            catch (Exception e)
            {
               correctedValue = null;
            }
      }
      else if (PLMxPosTableServices.rowType_Double.equals (type) == true)
      {
         // An empty Double value defaults to "0.0". The parsed number is discarded and the
         // original text is returned, so "1e3" stays "1e3".
         if (nullValue == true)
            correctedValue = "0.0";
         try
         {
            @SuppressWarnings ("unused")
            double val = Double.parseDouble (correctedValue);
         }
         catch (Exception e)
         {
            correctedValue = null;
         }
      }
      else if (PLMxPosTableServices.rowType_Boolean.equals (type) == true)
      {
         // An empty Boolean value defaults to "FALSE", which passes the check below.
         if (nullValue == true)
            correctedValue = "FALSE";
         // Any letter case of true or false is accepted and returned unchanged, so "True" stays
         // "True"; anything else gives null.
         if ( ("true".equalsIgnoreCase (correctedValue) == false) && ("false".equalsIgnoreCase (correctedValue) == false) )
            correctedValue = null;
      }
      else if (PLMxPosTableServices.rowType_Binary.equals (type) == true)
      {
         if (nullValue == true)
            correctedValue = "";
         try
         {
            // A Binary value must parse as a hexadecimal int. For example, "1f" is kept and "xyz"
            // gives null; the parsed number is only used for this check.
            @SuppressWarnings ("unused")
            int vint = Integer.parseInt (correctedValue, 16);
         }
         catch (Exception e)
         {
            correctedValue = null;
         }
      }
      else
      {
         // String values are never rejected; null becomes the empty string.
         if (nullValue == true)
            correctedValue = "";
      }
      
      return correctedValue;
   }
   
   /**
    * Lists the distinct table names found on row entities by searching every entity of PLMType.
    * Returns null when ctx is null, when the search finds nothing, or when it throws. Otherwise
    * the names come back without repeats, in the order the search returned them.
    */
   public static StringList getAllTableNames (Context ctx)
   {  
      if (ctx == null)
         return null;
     
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         // The previous vault returned here is kept for the finally block, which switches back
         // only when it is non-null.
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         // The modeler session is bound to the context registered with the session manager; every
         // search below runs in it.
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
     
         PLMxPosFilter filter = new PLMxPosFilter ();
         // The wildcard matches any table name, so each row of each table is returned and each
         // name appears once per row.
         filter.setAttributeValue (rowData_Id, "*");
         filter.setPLMType (PLMType);
     
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         IPLMxPosEntity[] tables = manager.search (ctx, modSession, filter);
         StringList allTableNames = null;
         if (tables != null && tables.length > 0)
         {
            allTableNames = new StringList ();
            for (int i = 0 ; i < tables.length ; i++)
            {
               IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [i];
               if (table == null)
                  continue;
               String tableName = (String) table.getAttributes ().get (rowData_Id);
               // A table with many rows yields its name many times; the contains check keeps a
               // single copy.
               if (allTableNames.contains (tableName) == false)
                  allTableNames.add (tableName);
            }
         }
         return allTableNames;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return null;
      }
      finally
      {
         // The session is closed before the vault is restored, and both steps run whether the
         // search succeeded or threw.
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Returns the attribute maps of all rows whose PLM_ExternalID equals tableName, sorted by
    * V_row_order. Each map gets an extra "PLMID" entry holding the row's PLM identifier. An empty
    * list means the table has no rows; null means a bad argument or a failed search.
    * checkRowsUnicity relies on this list to compare a batch with the existing rows.
    */
   public static MapList getTableRows (Context ctx, String tableName)
   {  
      if (ctx == null)
         return null;
      if ( (tableName == null) || (tableName.length () <= 0) )
         return null;
      
      boolean isConfidentiality = PLMxPosTableServices.ConfidentialityTable.equals (tableName);
      
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
     
         PLMxPosFilter filter = new PLMxPosFilter ();
        
         filter.setPLMType (PLMType);
         filter.setAttributeValue (rowData_Id, tableName);
         filter.setOrderBy (rowData_Order);
     
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         IPLMxPosEntity[] tables = manager.search (ctx, modSession, filter);
         MapList tableRows = new MapList ();
         if (tables != null && tables.length > 0)
         {
            for (int i = 0 ; i < tables.length ; i++)
            {
               IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [i];
               if (table == null)
                  continue;
               Hashtable tableAttributes = table.getAttributes ();
               if (isConfidentiality == true)
               {
                  try
                  {
                     // A Confidentiality row is left out when its value is not an integer or is
                     // negative. For example, rows valued "2", "-1" and "x" yield only the first.
                     int confidentialityLevel  = Integer.parseInt ( (String) tableAttributes.get (rowData_Value));
                     if (confidentialityLevel < 0)
                        continue;
                  }
                  catch (Exception e)
                  {
                     continue;
                  }
               }
               // The identifier is stored under "PLMID" so callers can pass it back to
               // modifyRowOfTable, modifyRowsOfTable or removeRowFromTable.
               tableAttributes.put ("PLMID", table.getPLMIdentifier ());
               tableRows.add (tableAttributes);
            }
         }
         return tableRows;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return null;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Creates one row in tableName. Returns 0 after a successful commit, and -1 for a rejected
    * argument, an invalid value, a duplicate name or value, a null created entity or a failed
    * commit. A null rowOrder is stored as 0.
    */
   public static int addRowToTable (Context ctx,
                                    String tableName, String rowName, String rowValue, String rowType, Integer rowOrder)
   {
      if (ctx == null)
         return -1;
      if ( (tableName == null) || (tableName.length () <= 0) )
         return -1;
      if ( (rowName == null) || (rowName.length () <= 0) )
         return -1;
      if ( (rowType == null) || (rowType.length () <= 0) )
         return -1;
      if (rowOrder == null)
         rowOrder = new Integer (0);
      
      // The normalized value replaces the caller's value, so an empty Integer is stored as "0" and
      // an empty Boolean as "FALSE".
      rowValue = checkRowIntegrity (tableName, rowValue, rowType);
      if (rowValue == null)
         return -1;
      
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         // The duplicate check runs after the vault switch, in its own session that is closed
         // before this method opens its session. A name or value already in the table in any
         // letter case blocks the insert; for example, adding "high" fails when "High" exists.
         if (checkRowUnicity (ctx, tableName, rowName, rowValue) == false)
            return -1;

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
     
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         int status = -1;
         // The entity is created under custoType and tableName, and its row attributes are set in
         // the same session before the flush.
         IPLMxPosAbstractTable table = manager.createResourceTable (modSession, custoType, tableName);
         if (table != null)
         {
            Hashtable attributes = new Hashtable (4);
            attributes.put (rowData_Name, rowName);
            attributes.put (rowData_Value, rowValue);
            attributes.put (rowData_Type, rowType);
            attributes.put (rowData_Order, rowOrder);
            table.setAttributes (modSession, attributes);
            
            // Nothing is persisted until flushSession. A commit report other than SUCCEEDED
            // becomes an exception, so the method returns -1.
            CommitReport cr = modSession.flushSession ();
            if (cr.getGlobalStatus ().equals (CommitReport.SUCCEEDED) == false)
               throw new Exception (cr.toString ());
            
            status = 0;
         }
         return status;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return -1;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Rewrites the table name, row name, value, type and order of the row whose identifier is
    * rowPLMId. Returns 0 on success and -1 otherwise. Unlike addRowToTable, rowOrder is required
    * here, and a row that cannot be found counts as failure.
    */
   public static int modifyRowOfTable (Context ctx, String rowPLMId, String tableName, String rowName, String rowValue, String rowType, Integer rowOrder)
   {
      if (ctx == null)
         return -1;
      if ( (rowPLMId == null) || (rowPLMId.length () <= 0) )
         return -1;
      if ( (tableName == null) || (tableName.length () <= 0) )
         return -1;
      if ( (rowName == null) || (rowName.length () <= 0) )
         return -1;
      if ( (rowType == null) || (rowType.length () <= 0) )
         return -1;
      if (rowOrder == null)
         return -1;
      
      // Values are normalized the same way as on insert; for example, an empty Double value is
      // stored as "0.0".
      rowValue = checkRowIntegrity (tableName, rowValue, rowType);
      if (rowValue == null)
         return -1;
      
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         // The row being edited is excluded from the duplicate check. Saving it with an unchanged
         // name or value is allowed, while taking another row's name or value is refused.
         if (checkRowUnicity (ctx, rowPLMId, tableName, rowName, rowValue) == false)
            return -1;

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
     
         PLMxPosFilter filter = new PLMxPosFilter ();
        
         filter.setPLMIdentifier (rowPLMId);
     
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         IPLMxPosEntity[] tables = manager.search (ctx, modSession, filter);
         int status = -1;
         // A search with no result goes to the else branch, which throws so the caller gets -1 as
         // for any other failure.
         if (tables != null && tables.length > 0)
         {
            for (int i = 0 ; i < tables.length ; i++)
            {
               IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [i];
               if (table == null)
                  continue;
               Hashtable attributes = new Hashtable (5);
               // PLM_ExternalID is rewritten as well, so passing a different tableName moves the
               // row into that table for later searches by table name.
               attributes.put (rowData_Id, tableName);
               attributes.put (rowData_Name, rowName);
               attributes.put (rowData_Value, rowValue);
               attributes.put (rowData_Type, rowType);
               attributes.put (rowData_Order, rowOrder);
               table.setAttributes (modSession, attributes);
               
               // Each matched entity is flushed on its own, so several matches would be committed
               // one after another.
               CommitReport cr = modSession.flushSession ();
               if (cr.getGlobalStatus ().equals (CommitReport.SUCCEEDED) == false)
                  throw new Exception (cr.toString ());
               
               status = 0;
            }
         }
         else
            throw new Exception ("row not found");
         return status;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return -1;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Updates several rows of one table in a single commit. The lists and the order array are
    * parallel: index j describes the row whose identifier is rowPLMIds[j]. All lengths must match,
    * every value must pass checkRowIntegrity and the batch must pass checkRowsUnicity; otherwise
    * -1 is returned before anything is written.
    */
   public static int modifyRowsOfTable (Context ctx, String tableName, StringList rowPLMIds, StringList rowNames, StringList rowValues, StringList rowTypes, Integer [] rowOrders)
   {
      if (ctx == null)
         return -1;
      if ( (rowPLMIds == null) || (rowPLMIds.size () <= 0) )
         return -1;
      int nb = rowPLMIds.size ();
      if ( (rowNames == null) || (rowNames.size () != nb) )
         return -1;
      if ( (rowTypes == null) || (rowTypes.size () != nb) )
         return -1;
      if ( (rowOrders == null) || (rowOrders.length != nb) )
         return -1;
      
      // checkRowsIntegrity drops invalid values, so a shorter result means at least one value was
      // rejected. For example, 3 identifiers with Integer values "1", "x", "3" yield 2 values, and
      // the method returns -1.
      rowValues = checkRowsIntegrity (tableName, rowValues, rowTypes);
      if ( (rowValues == null) || (rowValues.size () != nb) )
         return -1;
      
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         // The batch is checked as a whole, which lets two rows swap names or values. The check
         // still fails if a row outside the batch already holds one of the new names or values.
         if (checkRowsUnicity (ctx, tableName, rowPLMIds, rowNames, rowValues) == false)
            return -1;

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
     
         PLMxPosFilter filter = new PLMxPosFilter ();
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
     
         IPLMxPosEntity[] rows = null;
         for (int j = 0 ; j < nb ; j++)
         {
            // The same filter is reused, so it is cleared before each identifier search.
            filter.clear ();
            filter.setPLMIdentifier ( (String) rowPLMIds.get (j));
            rows = manager.search (ctx, modSession, filter);
            // An identifier that matches no entity is skipped without failing the batch.
            if (rows != null && rows.length > 0)
            {
               for (int i = 0 ; i < rows.length ; i++)
               {
                  IPLMxPosAbstractTable row = (IPLMxPosAbstractTable) rows [i];
                  if (row == null)
                     continue;
                  // Unlike modifyRowOfTable, PLM_ExternalID is not set here, so every row keeps
                  // its current table.
                  Hashtable attributes = new Hashtable (5);
                  attributes.put (rowData_Name, rowNames.get (j));
                  attributes.put (rowData_Value, rowValues.get (j));
                  attributes.put (rowData_Type, rowTypes.get (j));
                  attributes.put (rowData_Order, rowOrders [j]);
                  row.setAttributes (modSession, attributes);
               }
            }
         }
         
         // A single flush after the loop commits all the changes together. A failed commit report
         // throws, and the method returns -1.
         CommitReport cr = modSession.flushSession ();
         if (cr.getGlobalStatus ().equals (CommitReport.SUCCEEDED) == false)
            throw new Exception (cr.toString ());
         return 0;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return -1;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Deletes the row entity whose identifier is rowPLMId. Returns 0 after a successful commit, or
    * -1 when the identifier is empty, no entity matches or the commit fails. No table name is
    * needed, since the identifier alone selects the row.
    */
   public static int removeRowFromTable (Context ctx, String rowPLMId)
   {
      if (ctx == null)
         return -1;
      if ( (rowPLMId == null) || (rowPLMId.length () <= 0) )
         return -1;
      
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
     
         PLMxPosFilter filter = new PLMxPosFilter ();
        
         filter.setPLMIdentifier (rowPLMId);
     
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         IPLMxPosEntity[] tables = manager.search (ctx, modSession, filter);
         int status = -1;
         if (tables != null && tables.length > 0)
         {
            for (int i = 0 ; i < tables.length ; i++)
            {
               IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [i];
               if (table == null)
                  continue;
               manager.deleteResourceTable (modSession, table);
               
               // Each deletion is flushed right away, in the same session.
               CommitReport cr = modSession.flushSession ();
               if (cr.getGlobalStatus ().equals (CommitReport.SUCCEEDED) == false)
                  throw new Exception (cr.toString ());
               
               status = 0;
            }
         }
         else
            throw new Exception ("row not found");
         return status;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return -1;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Returns true only when tableName has no row whose name equals rowName and no row whose value
    * equals rowValue, both compared without regard to letter case. The two searches are separate,
    * so a name clash and a value clash each fail on their own. Any exception also gives false,
    * which makes addRowToTable refuse the insert.
    */
   private static boolean checkRowUnicity (Context ctx, String tableName, String rowName, String rowValue)
   {
      PLMCoreModelerSession modSession = null;
      try
      {
         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
         
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         PLMxPosFilter filter = new PLMxPosFilter ();
         
         filter.setAttributeValue (rowData_Id, tableName);
         filter.setAttributeValue (rowData_Name, rowName);
         filter.setPLMType (PLMType);
         filter.isCaseSensitive (false);
         IPLMxPosEntity [] tables = manager.search (ctx, modSession, filter);
         if ( (tables != null) && (tables.length > 0) )
            return false;

         // Clearing removes the name criterion, so the type, table name and case setting are
         // applied again before searching by value.
         filter.clear ();
         filter.setAttributeValue (rowData_Id, tableName);
         filter.setAttributeValue (rowData_Value, rowValue);
         filter.setPLMType (PLMType);
         filter.isCaseSensitive (false);
         tables = manager.search (ctx, modSession, filter);
         if ( (tables != null) && (tables.length > 0) )
            return false;

         return true;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return false; 
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
      }
   }
   
   /**
    * Runs the same two case-insensitive searches as the insert check, but a single match is
    * accepted when it is the row being edited, identified by rowPLMId. Two or more matches always
    * fail, since at most one of them can be that row. For example, editing row R from "Low" to
    * "low" finds only R by name and passes.
    */
   private static boolean checkRowUnicity (Context ctx, String rowPLMId, String tableName, String rowName, String rowValue)
   {
      PLMCoreModelerSession modSession = null;
      try
      {
         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
         
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         PLMxPosFilter filter = new PLMxPosFilter ();
         
         filter.setAttributeValue (rowData_Id, tableName);
         filter.setAttributeValue (rowData_Name, rowName);
         filter.setPLMType (PLMType);
         filter.isCaseSensitive (false);
         IPLMxPosEntity [] tables = manager.search (ctx, modSession, filter);
         if (tables != null)
         {
            if (tables.length > 1)
               return false;
            else if (tables.length == 1)
            {
               IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [0];
               // A null entity in a one-element result is treated as no clash.
               if ( (table != null) && (table.getPLMIdentifier ().equals (rowPLMId) == false) )
                  return false;
            }
         }

         filter.clear ();
         filter.setAttributeValue (rowData_Id, tableName);
         filter.setAttributeValue (rowData_Value, rowValue);
         filter.setPLMType (PLMType);
         filter.isCaseSensitive (false);
         tables = manager.search (ctx, modSession, filter);
         if (tables != null)
         {
            if (tables.length > 1)
               return false;
            else if (tables.length == 1)
            {
               IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [0];
               if ( (table != null) && (table.getPLMIdentifier ().equals (rowPLMId) == false) )
                  return false;
            }
         }

         return true;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return false; 
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
      }
   }
   
   /**
    * Returns true when the batch's new names, values and identifiers each contain no repeats, and
    * no existing row outside the batch holds one of the new names or values. The in-batch checks
    * use HashSet equality, so unlike the searches in checkRowUnicity they are case-sensitive.
    */
   private static boolean checkRowsUnicity (Context ctx, String tableName, StringList rowPLMIds, StringList rowNames, StringList rowValues)
   {
      int nb = rowPLMIds.size ();
      
      // A set smaller than the list means a repeat. For example, values "1", "2", "2" give a set
      // of 2 against 3 entries, so the check fails. modifyRowsOfTable has already checked that the
      // lists have equal lengths.
      HashSet <String> tmp = new HashSet <String> (rowValues);
      if (tmp.size () != nb)
         return false;
      
      tmp = new HashSet <String> (rowNames);
      if (tmp.size () != nb)
         return false;
      
      tmp = new HashSet <String> (rowPLMIds);
      if (tmp.size () != nb)
         return false;
      
      // Existing rows come from getTableRows, which opens and closes its own session; a null
      // result counts as failure.
      MapList existingRows = getTableRows (ctx, tableName);
      if (existingRows == null)
         return false;
      
      String val = null;
      for (int i = 0 ; i < existingRows.size () ; i++)
      {
         Map row = (Map) existingRows.get (i);
         if (row == null)
            continue;
         val = (String) row.get ("PLMID");
         // Rows that belong to the batch are skipped, because their old names and values are being
         // replaced.
         if (rowPLMIds.contains (val) == true)
            continue;
         val = (String) row.get (rowData_Name);
         // Any other row that holds a new name or value fails the batch. For example, renaming row
         // P to "B" returns false while row Q, outside the batch, is named "B".
         if (rowNames.contains (val) == true)
            return false;
         val = (String) row.get (rowData_Value);
         if (rowValues.contains (val) == true)
            return false;
      }
      
      return true;
   }
     
   /**
    * Sets the V_description attribute of the single row whose table is levelName and whose name is
    * levelShortName. Returns 0 on commit and -1 otherwise. Zero matches and more than one match
    * are both reported as not found.
    */
   public static int addMessageToSecurityLevel (Context ctx, String levelName, String levelShortName, String message)
   {
      if (ctx == null)
         return -1;
      if ( (levelName == null) || (levelName.length () <= 0) )
         return -1;
      if ( (levelShortName == null) || (levelShortName.length () <= 0) )
         return -1;
      if ( (message == null) || (message.length () <= 0) )
         return -1;
      
      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);

         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
         
         PLMxPosFilter filter = new PLMxPosFilter ();
         filter.setPLMType (PLMType);
         filter.setAttributeValue (rowData_Id, levelName);
         filter.setAttributeValue (rowData_Name, levelShortName);
            
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         IPLMxPosEntity[] tables = manager.search (ctx, modSession, filter);
         int status = -1;
         if ( (tables == null) || (tables.length != 1) )
            throw new Exception ("row not found: " + levelName + "/" + levelShortName);
         IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) tables [0];
         if (table == null)
            throw new Exception ("row not found: " + levelName + "/" + levelShortName);
            
         // Only V_description is put in the map, so this update passes no other row attribute.
         Hashtable attributes = new Hashtable ();
         attributes.put ("V_description", message);
         table.setAttributes (modSession, attributes);
            
         CommitReport cr = modSession.flushSession ();
         if (cr.getGlobalStatus ().equals (CommitReport.SUCCEEDED) == false)
            throw new Exception (cr.toString ());
      
         status = 0;

         return status;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return -1;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
   
   /**
    * Links or unlinks the child row cTableName/cRowName under the parent row pTableName/pRowName;
    * add selects addChildren, otherwise removeChildren is used. Each side must match exactly one
    * row of PLMType, or the method returns -1. A non-zero status from the resource call is
    * returned as is, and the session is not flushed.
    */
   private static int addToOrRemoveFrom (Context ctx, String pTableName, String pRowName, String cTableName, String cRowName, boolean add)
   {   
      if (ctx == null)
         return -1;
      if ( (cTableName == null) || (cTableName.length () <= 0) )
         return -1;
      if ( (cRowName == null) || (cRowName.length () <= 0) )
         return -1;
      if ( (pTableName == null) || (pTableName.length () <= 0) )
         return -1;
      if ( (pRowName == null) || (pRowName.length () <= 0) )
         return -1;
      
      String prevVaultName= null;
      int status = -1;
      PLMCoreModelerSession modSession = null;
      try
      {
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);
     
         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
         
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         PLMxPosFilter filter = new PLMxPosFilter ();
         filter.setPLMType (PLMType);
         filter.setAttributeValue (rowData_Id, pTableName);
         filter.setAttributeValue (rowData_Name, pRowName);
         IPLMxPosEntity[] pTables = manager.search (ctx, modSession, filter);
         if ( (pTables == null) || (pTables.length != 1) )
            throw new Exception ("parent row not found: " + pTableName + "/" + pRowName);
        
         filter.clear ();
         filter.setPLMType (PLMType);
         filter.setAttributeValue (rowData_Id, cTableName);
         filter.setAttributeValue (rowData_Name, cRowName);
         IPLMxPosEntity[] cTables = manager.search (ctx, modSession, filter);
         if ( (cTables == null) || (cTables.length != 1) )
            throw new Exception ("child row not found: " + cTableName + "/" + cRowName);
         
         // The one-element search result is copied into an IPLMxPosResource array for the child
         // calls; on add, the int array {0} is passed alongside the single child.
         if (add == true)
            status = ( (IPLMxPosResource) pTables [0]).addChildren (modSession, Arrays.copyOf (cTables, cTables.length, IPLMxPosResource[].class), new int [] {0});
         else
            status = ( (IPLMxPosResource) pTables [0]).removeChildren (modSession, Arrays.copyOf (cTables, cTables.length, IPLMxPosResource[].class));
         
         // Only a zero status is committed. A failed commit report throws, and the catch sets
         // status to -1.
         if (status == 0)
         {
            CommitReport cr = modSession.flushSession ();
            if (cr.getGlobalStatus ().equals (CommitReport.SUCCEEDED) == false)
               throw new Exception (cr.toString ());
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         status = -1;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
      
      return status;
   }

   /**
    * Makes familyName a child of solutionName, with Solution as the parent table and Family as the
    * child table.
    */
   public static int addFamilyToSolution (Context ctx, String familyName, String solutionName)
   {   
      return addToOrRemoveFrom (ctx, SolutionTable, solutionName, FamilyTable, familyName, true);
   }
     
   /**
    * Undoes addFamilyToSolution, using the same parent and child roles.
    */
   public static int removeFamilyFromSolution (Context ctx, String familyName, String solutionName)
   {   
      return addToOrRemoveFrom (ctx, SolutionTable, solutionName, FamilyTable, familyName, false);
   }
   
   /**
    * Lists the Family rows linked as children of solutionName, or returns null on failure.
    */
   public static MapList getFamiliesForSolution (Context ctx, String solutionName)
   {
      return getRelatedToOrFrom (ctx, SolutionTable, solutionName, FamilyTable, true);
   }
   
   /**
    * Finds the single row pTableName/pRowName, then collects either its children (toFlag true) or
    * its parents (toFlag false), restricted to rows of table cTableName. Each entry is the
    * attribute map of the first resource listed under an identifier, with that identifier added
    * under "PLMID" as in getTableRows. No related rows gives an empty list; a missing or ambiguous
    * starting row gives null.
    */
   private static MapList getRelatedToOrFrom (Context ctx, String pTableName, String pRowName, String cTableName, boolean toFlag)
   {   
      if (ctx == null)
         return null;
      if ( (pTableName == null) || (pTableName.length () <= 0) )
         return null;
      if ( (pRowName == null) || (pRowName.length () <= 0) )
         return null;
      if ( (cTableName == null) || (cTableName.length () <= 0) )
         return null;

      String prevVaultName= null;
      PLMCoreModelerSession modSession = null;
      try
      {
         MapList related = new MapList ();
         prevVaultName = PLMxPosUtil.forceVault (ctx, PLMxPosUtil.VPLMVault);
     
         PLMSessionManager sessionManager = PLMSessionManager.getPLMSessionManager ();
         modSession = PLMCoreModelerSession.getPLMCoreModelerSession (sessionManager.registerContext (ctx));
         modSession.openSession ();
         
         IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager ();
         PLMxPosFilter filter = new PLMxPosFilter ();
         filter.setPLMType (PLMType);
         filter.setAttributeValue (rowData_Id, pTableName);
         filter.setAttributeValue (rowData_Name, pRowName);
         IPLMxPosEntity[] pTables = manager.search (ctx, modSession, filter);
         if ( (pTables == null) || (pTables.length != 1) )
            throw new Exception ("row not found: " + pTableName + "/" + pRowName);
        
         filter.clear ();
         // Related rows are filtered under a different PLM type from PLMType, with cTableName as
         // the only attribute criterion.
         filter.setPLMType ("PLMPosAbstractTable/PLMPosAbstractTableRef");
         filter.setAttributeValue (rowData_Id, cTableName);
        
         Hashtable cData = null;
         if (toFlag == true)
            cData = ( (IPLMxPosResource) pTables [0]).getChildren (modSession, filter);
         else
            cData = ( (IPLMxPosResource) pTables [0]).getParents (modSession, filter);
         // The returned table maps each related identifier to a Vector of resources, and only the
         // first element of each Vector is read.
         if (cData != null)
         {
            IPLMxPosResource r = null;
            Vector vr = null;
            Iterator it = cData.keySet ().iterator ();
            String plmid = null;
            Hashtable attributes = null;
            while (it.hasNext () == true)
            {
               plmid = (String) it.next ();
               vr = (Vector) cData.get (plmid);
               r = (IPLMxPosResource) vr.get (0);
               attributes = r.getAttributes ();
               // With the identifier added, each entry can be passed to the methods that take a
               // row's PLM id.
               attributes.put ("PLMID", plmid);
               related.add (attributes);
            }
         }
        
         return related;
      }
      catch (Exception ex)
      {
         ex.printStackTrace ();
         return null;
      }
      finally
      {
         if (modSession != null)
            modSession.closeSession (true);
         if (prevVaultName != null)
            PLMxPosUtil.forceVault (ctx, prevVaultName);
      }
   }
}
