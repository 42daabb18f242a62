package com.lanvebex.pos.resource.interfaces;

import java.util.Map;

import matrix.db.Context;

public interface IPLMxPosAbstractTable extends IPLMxPosResource {

    //Custo PLM Type Name for this kind of PLM Entity
    public static final String PLMType = "PLMPosAbstractTable/PLMPosAbstractTableRef";

    //Specific PLM Attributes
    public static final String V_row_name = "V_row_name";
    public static final String V_row_data = "V_row_data";

    //Specific PLM Default Custo Name
    public static final String DefaultCusto = "PnOPickListDS";

    //Specific PLM Default Type Name
    public static final String DefaultType = "PLMPosPickListRef";

    //Elementary Methods
    public String getCusto();
    public String getType();
    public Map getIdentifierAttributes(Context ictx);
    public Map getExportableAttributes(Context ictx,  Map aIdentifierAttributes);
}
