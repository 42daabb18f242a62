/*
 * Describes a discipline resource arranged as a tree, with calls to read its parent and
 * sub-disciplines and to create or delete sub-disciplines through a matrix.db Context.
 */
package com.lanvebex.pos.resource.interfaces;

import matrix.db.Context;

public interface IPLMxPosDiscipline extends IPLMxPosResource {

	//Custo PLM Type Name for this kind of PLM Entity
	public static final String PLMType = "PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef";

	public static final String PLM_ExternalID = "V_Name";
	public static final String V_Name = "V_description";

	//Elementary Methods
	public IPLMxPosDiscipline getParentDiscipline(Context ictx);
	public IPLMxPosDiscipline[] getSubDisciplines(Context ictx);
	public IPLMxPosDiscipline createSubDiscipline(Context ictx,
			String aSubDisciplineName,
			String aSubDisciplineFullName);
	public int deleteSubDiscipline(Context ictx,
			IPLMxPosDiscipline aSubIPLMxPosDiscipline);
}
