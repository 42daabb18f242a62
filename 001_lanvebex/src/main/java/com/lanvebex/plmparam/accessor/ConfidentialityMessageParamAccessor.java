/*
 * Returns a confidentiality message for the logged-in user. On first use, initialize reads the
 * value of a stored expression and caches it in _expression. getValue then evaluates that
 * expression on the user's Person object, which yields a confidentiality value. It searches admin
 * table rows for that value and returns the description of the first match. Any failure is logged
 * and yields an empty string, and a transaction this code starts itself is aborted afterward, so
 * nothing is committed.
 */
package com.lanvebex.plmparam.accessor;

import com.lanvebex.plmparam.itf.IParamAccessor;
import com.lanvebex.plmsecurity.util.Logger;
import com.lanvebex.pos.resource.interfaces.IPLMxPosAbstractTable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceManager;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMSessionManager;
import com.lanvebex.vplmsecurity.util.TCLDump;

import matrix.db.Context;
import matrix.db.MQLCommand;

//
// Parameter accessor for setting Confidentiality message for current logged in user
//
public class ConfidentialityMessageParamAccessor implements IParamAccessor {

    /**
     * Name of the stored expression whose value initialize fetches.
     */
    private static final String EXPRESSION_USERCONFIDENTIALITY = "UserConfidentiality";

    private static Logger _monitor = Logger.getLogger("ParamAccessor");

    // user confidentiality expression
    private String _expression = null;

    //Public constructor
    public ConfidentialityMessageParamAccessor() {
        _monitor.traceEntry("ConfidentialityMessageParamAccessor",null);
        _monitor.traceExit("ConfidentialityMessageParamAccessor",this);
    }

    // this method queries the database for the confidentiality message of the current user
    public String getValue(Context context, String parameterName) {
        _monitor.traceEntry("getValue", new Object [] {context, parameterName});
        // Must run before the length check below, since it turns a null _expression into at least
        // "". Because the result is cached per instance, a failed read leaves "" and is not
        // retried on later calls.
        initialize(context);
        String result = "";
        // An empty expression (none stored, or the read failed) skips the lookup and the method
        // returns "".
        if (0 < _expression.length()) {
           try {
               // get agent confidentiality
               String userConfidential = "";
               // eval expression on user
               MQLCommand mql = new MQLCommand();
               String [] args;
               // Fills $1 to $4 in order: the expression, the type Person, the user name as object
               // name, and "-" as revision.
               args = new String [] { _expression, "Person", context.getUser(), "-" };
               mql.executeCommand(context, "eval expression $1 on businessobject $2 $3 $4", args);
               String value = mql.getResult();
               if (0 < value.length()) {
                   // retrieve only returned value in IR
                   userConfidential = value.substring(0, value.length() - 1);
                   _monitor.traceText("User confidentiality: " + userConfidential);
                   boolean started = false;
                   // The search needs an open transaction; started records whether this method
                   // opened one, so the finally block aborts only its own.
                   if (! context.isTransactionActive()) {
                       context.start(false);
                       started = true;
                   }
                   PLMCoreModelerSession modelerSession = null;
                   try {
                       // open 3Dspace session
                       PLMSessionManager sessionMgr = PLMSessionManager.getPLMSessionManager();
                       modelerSession = PLMCoreModelerSession.getPLMCoreModelerSession(sessionMgr.registerContext(context));
                       modelerSession.openSession();
                       // Matches Confidentiality table rows whose V_row_value equals the user's
                       // value, ordered by V_row_order, so tables[0] is the lowest-ordered match.
                       PLMxPosFilter filter = new PLMxPosFilter();
                       filter.setPLMType("PLMPosAdminTable/PLMPosAdminTableRef");
                       filter.setAttributeValue("PLM_ExternalID", "Confidentiality");
                       filter.setAttributeValue("V_row_value", userConfidential);
                       filter.setOrderBy("V_row_order");
                       IPLMxPosResourceManager resourceMgr = PLMxPosManagerAccess.getResourceManager();
                       IPLMxPosEntity tables [] = resourceMgr.search(context, modelerSession, filter);
                       // take first result
                       if(tables != null  && 0 < tables.length)
                       {
                           IPLMxPosAbstractTable refTable = (IPLMxPosAbstractTable) tables[0];
                           if(refTable != null) {
                               // A non-numeric row value makes parseInt throw, which the outer
                               // catch turns into an empty result. A negative value such as "-1"
                               // gives compare -1, so a matching row still returns "".
                               int compare = Integer.parseInt((String) refTable.getAttributes().get("V_row_value"));
                               if (0 <= compare) {
                                   // by default return description => message
                                   result = (String) refTable.getAttributes().get("V_description");
                                   _monitor.traceText("Confidentiality message: " + result);
                               }
                           }
                       }
                   }
                   finally {
                       // close modeler session
                       if (modelerSession != null) {
                           // Runs in finally so the session is closed even when the search or the
                           // cast throws.
                           modelerSession.closeSession(true);
                       }
                       if (started == true) {
                           context.abort();
                       }
                   }
               }
            }
            catch (Exception exc) {
              _monitor.traceText("Error: " + exc.getMessage());
              exc.printStackTrace(System.err);
            }
        }

        _monitor.traceExit("getValue", result);
        return result;
    }

    private void initialize(Context context) {
        // Runs only while _expression is null; setting it to "" first means an exception still
        // marks the read as done.
        if (null == _expression) {
           _monitor.traceEntry("initialize", new Object [] { context });
           _expression = "";
           try {
               // print expression $1 to get its value
               MQLCommand mql = new MQLCommand();
               String [] args;
               args = new String [] { EXPRESSION_USERCONFIDENTIALITY, "|" };
               // Asks for the expression's value dumped in TCL form with "|" as separator. TCLDump
               // parses that text, and the first field of the first record is taken as the
               // expression.
               mql.executeCommand(context, "print expression $1 select value dump $2 tcl", args);
               String value = mql.getResult();
               if (0 < value.length()) {
                   // retrieve only returned value in IR
                   value = value.substring(0, value.length() - 1);
                   // parse dumped value
                   TCLDump result = new TCLDump(value);
                   _expression = result.get(0).get(0);
               }
               _monitor.traceText("Confidentiality expression: " + _expression);
           }
           catch (Exception exc) {
               _monitor.traceText("Error: couldn't retrieve expression: " + exc.getMessage());
               exc.printStackTrace(System.err);
               _expression = "";
           }
           _monitor.traceExit("initialize", "");
        }
    }

}
