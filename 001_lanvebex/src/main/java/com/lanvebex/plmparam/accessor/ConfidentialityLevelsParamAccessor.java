package com.lanvebex.plmparam.accessor;

import com.lanvebex.plmparam.ParamInitService;
import com.lanvebex.plmparam.itf.IParamAccessor;
import com.lanvebex.plmsecurity.util.Logger;
import com.lanvebex.pos.resource.interfaces.IPLMxPosAbstractTable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceManager;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;

import java.util.Hashtable;

import matrix.db.Context;
import matrix.util.StringList;

//
// Parameter accessor for setting Option Menu values for Confidentiality Levels
//
public class ConfidentialityLevelsParamAccessor implements IParamAccessor {

    private static Logger _monitor = Logger.getLogger("ParamAccessor");

    /**
     * Joins the stored value and the display name inside each menu entry.
     */
    private static String _separator = "^";

    //Public constructor
    public ConfidentialityLevelsParamAccessor() {
        _monitor.traceEntry("ConfidentialityLevelsParamAccessor",null);
        _monitor.traceExit("ConfidentialityLevelsParamAccessor",this);
    }

    // this method make the query to database in order to get the option menu values
    public String getValue(Context context, String parameterName) {
        _monitor.traceEntry("getValue", new Object [] {context, parameterName});
        StringList values = new StringList();
        try {
           // Records whether this method opened the transaction, so the finally block aborts only
           // a transaction it owns and leaves a caller's transaction untouched.
           boolean started = false;
           if (! context.isTransactionActive()) {
                context.start(false);
                started = true;
           }
           PLMCoreModelerSession modelerSession = null;
           try {
                // open 3Dspace/MQL session
                PLMSessionManager sessionMgr = PLMSessionManager.getPLMSessionManager();
                modelerSession = PLMCoreModelerSession.getPLMCoreModelerSession(sessionMgr.registerContext(context));
                modelerSession.openSession();
                // search for resource object
                IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
                PLMxPosFilter filter = new PLMxPosFilter();
                filter.setPLMType("PLMPosAdminTable/PLMPosAdminTableRef");
                filter.setAttributeValue("PLM_ExternalID", "Confidentiality");
                filter.setAttributeValue("V_row_type", "Integer");
                filter.setOrderBy("V_row_order");
                // Only Integer rows of the Confidentiality table match, sorted by V_row_order,
                // which sets the order of the menu entries.
                IPLMxPosEntity[] list = resourceMgr.search(context, modelerSession, filter);
                // loop on results
                if(list != null && 0 < list.length) {
                    for (int i = 0; i < list.length; i++) {
                        IPLMxPosAbstractTable table = (IPLMxPosAbstractTable) list[i];
                        if (table == null) {
                           continue;
                        }
                        // create option menu value
                        Hashtable attributes = table.getAttributes();
                        // Each entry is V_row_value, the separator, then V_row_name. For example,
                        // value "3" and name "Restricted" give "3^Restricted". A null V_row_value
                        // throws here and ends the loop, so only earlier entries are kept.
                        StringBuilder value = new StringBuilder((String) attributes.get("V_row_value"));
                        value.append(_separator);
                        value.append(attributes.get("V_row_name"));
                        values.addElement(value.toString());
                    }
                }
           }
           finally {
               // close modeler session
               if (modelerSession != null) {
                   modelerSession.closeSession(true);
               }
               if (started == true) {
                   // The session only reads, so the transaction is aborted rather than committed.
                   context.abort();
               }
           }
        }
        catch (Exception exc) {
            // Failures are only logged. The entries gathered before the error are still packed and
            // returned, or an empty list if there are none.
            _monitor.traceText("Error: " + exc.getMessage());
            exc.printStackTrace(System.err);
        }
        String result = ParamInitService.packValues(values);
        _monitor.traceExit("getValue", result);
        return result;
    }


}
