package com.lanvebex.pos.resource.entities;

import com.lanvebex.pos.resource.interfaces.IPLMxPosAbstractTable;
import com.lanvebex.vplm.modeler.PLMCoreDictionaryServices;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Implementation of IPLMxPosAbstractTable interface.
 *
 */
public class PLMxPosAbstractTableEntity extends PLMxPosResourceEntity
        implements IPLMxPosAbstractTable {

    private static final String _slash = "/";
    private static final String _comma = ",";
    private static final String _nullv = "NULL";
    private static final String _empty = "";

    public PLMxPosAbstractTableEntity(PLMxReferenceEntity reference) {
        super(reference);
        _modelerClass = "com.lanvebex.pos.resource.modelers.PLMxPosAbstractTableModeler";
    }

    /**
     * Gets identifier attribute for table element. This attribute is used to
     * write character directly the column from the table.
     *
     * @return identifier attribute name
     */
    public String getIdentifierAttribute() {
        // Identifier by row name (general treatment)
        return "V_row_name";
    }

    /**
     * Gets the identifier attributes set for table row. These attributes
     * are used to look for row from the table. If the dictionary defines no
     * identifier set, the external key is used.
     *
     * @param context context
     * @return map of identifier attributes
     */
    public Map getIdentifierAttributes(Context context) {
        Map attributes = new HashMap();
        Hashtable atts = getAttributes();
        // Retrieve identifier attributes from dictionary
        List identifierSet = PLMCoreDictionaryServices.getIdentifierSet(context, getCusto(), getType());
        if (identifierSet.isEmpty()) {
            // Look for identifier from external key
            attributes.put("PLM_ExternalID", (String) atts.get("PLM_ExternalID"));
        }
        else {
            Iterator iterator = identifierSet.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                attributes.put(name, (String) atts.get(name));
            }
        }
        return attributes;
    }

    /**
     * Gets attributes that can be used to write character directly the column
     * from the table. These attributes must be attributes with readwrite rights,
     * with a non-empty value and with no identifier attributes (i.e.
     * attributes defined in identifiers attributes set).
     *
     * @param context context
     * @param idAttributes identifier attributes of row
     * @return attributes of row
     */
    public Map getExportableAttributes(Context context, Map idAttributes) {
        Map attributes = new HashMap();
        // Null identifier attributes means defaults on ones
        Map attributesToExclude = idAttributes;
        if (attributesToExclude == null) {
            attributesToExclude = getIdentifierAttributes(context);
        }
        Hashtable atts = getAttributes();
        // Retrieve readwrite attributes set from dictionary
        List to_exclude = new ArrayList(Arrays.asList("name",
            "V_sec_level",
            "V_version",
            "majorrevision",
            "revision"));
        List readwriteAttributes = PLMCoreDictionaryServices.getReadWriteAttributes(context, getCusto(), getType());
        if ((readwriteAttributes == null) || readwriteAttributes.isEmpty()){
            return attributes;
        }
        Iterator iterator = readwriteAttributes.iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            if (to_exclude.contains(name)) {
                continue;
            }
            if (attributesToExclude.get(name) != null) {
                continue;
            }
            Object value = atts.get(name);
            if (null == value) {
                continue;
            }
            if (value instanceof String) {
                if (((String) value).equals(_nullv) || ((String) value).equals(_empty)) {
                    continue;
                }
                attributes.put(name, (String) value);
            }
            else if (value instanceof String []) {
                if (0 == ((String []) value).length) {
                    continue;
                }
                attributes.put(name, (String []) value);
            }
        }
        return attributes;
    }

    /**
     * Gets customization of abstract table (i.e. part of PLMID between
     * the last comma before the first slash and the first slash).
     *
     * @return customization name
     */
    public String getCusto() {
        String plmID = this.getPLMIdentifier();
        int first = plmID.indexOf(_slash);
        int comma = plmID.lastIndexOf(_comma, first);
        return plmID.substring(comma + 1, first);
    }

    /**
     * Gets type of abstract table (i.e. part of PLMID between
     * first slash and the following comma).
     *
     * @return abstract table type
     */
    public String getType() {
        String plmID = this.getPLMIdentifier();
        int first = plmID.indexOf(_slash);
        int comma = plmID.indexOf(_comma, first);
        return plmID.substring(first + 1, comma);
    }

}
