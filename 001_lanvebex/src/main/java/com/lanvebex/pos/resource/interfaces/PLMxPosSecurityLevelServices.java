package com.lanvebex.pos.resource.interfaces;

import com.matrixone.apps.domain.util.MapList;

import java.util.Hashtable;

import matrix.db.Context;

/**
 * The Class PLMxPosSecurityLevelServices.
 */
public final class PLMxPosSecurityLevelServices
{
	/** The Constant no_Name. */
	public static final String no_Name = "(no_alias_for_value)";

	/** The Constant ConfidentialityTable. */
	public static final String ConfidentialityTable = "Confidentiality";

	/** The Constant PublicConfidentialityName. */
	public static final String PublicConfidentialityName = "Public";

	/** The Constant PublicConfidentialityValue. */
	public static final String PublicConfidentialityValue = "0";


	/**
	 * Get the name of a Security Level, from its value. Based on the values of the given table, provided by PLMxPosTableServices.
	 *
	 * @param context required.
	 * @param securityTable required.
	 * @param level required.
     * @return the name
     * @see PLMxPosTableServices
     */
	public static String getSecurityLevelName(Context context,
                                              String securityTable,
                                              String level)
	{
		//velues set by default
		String name = no_Name;

		//get the values of the given security table, as mapped list
		MapList values = PLMxPosTableServices.getTableRows(context, securityTable);
		// A missing table gives the no_Name text, never null.
		if (values == null)
			return name;

		//loop in the given values and compare level to the "V_row_value" attribute
		//if true, the name is "V_row_name" attribute
		Hashtable row = null;
		for(int i = 0; i < values.size(); i++)
		{
			row = (Hashtable)values.get(i);
			if (row != null)
			{
				// The comparison is exact and case-sensitive. The first row whose value equals
				// level wins, and later rows are not read.
				if(((String)row.get("V_row_value")).equals(level))
				{
					name = (String)row.get("V_row_name");
					break;
				}
			}
		}
		return name;
	}



	/**
	 * Get the value of a Security Level, from its name. Based on the values of the given table, provided by PLMxPosTableServices.
	 *
	 * @param context required.
	 * @param securityTable required.
	 * @param levelName required.
     * @return the value
     * @see PLMxPosTableServices
     */
	public static String getSecurityLevelValue(Context context,
                                               String securityTable,
                                               String levelName)
	{
		//velues set by default
		String value = "";

		//get the values of the given security table, as mapped list
		MapList values = PLMxPosTableServices.getTableRows(context, securityTable);
		// Unlike getSecurityLevelName, a missing table or an unknown name gives an empty string.
		if (values == null)
			return value;

		//loop in the given values and compare levelName to the "V_row_name" attribute
		//if true, the value is "V_row_value" attribute
		Hashtable row = null;
		for (int i = 0; i < values.size(); i++)
		{
			row = (Hashtable)values.get(i);
			if (row != null)
			{
				// The first row whose name equals levelName exactly wins. Later rows with the same
				// name are ignored.
				if(((String)row.get("V_row_name")).equals(levelName))
				{
					value = (String)row.get("V_row_value");
					break;
				}
			}
		}
		return value;
	}
}
