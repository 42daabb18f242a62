// Example: plays the host's part on the stand-in (a context, a little data) and calls a few of the library's services.
import com.lanvebex.plmparam.accessor.ConfidentialityLevelsParamAccessor;
import com.lanvebex.pos.resource.ekl.EKLToFiltersGeneratorServices;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResourceManager;
import com.lanvebex.pos.resource.interfaces.PLMxPosDisciplineServices;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;
import com.lanvebex.pos.resource.interfaces.PLMxPosManagerAccess;
import com.lanvebex.pos.resource.interfaces.PLMxPosSecurityLevelServices;
import com.lanvebex.pos.resource.interfaces.PLMxPosSettingsServices;
import com.lanvebex.pos.resource.interfaces.PLMxPosTableServices;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Builds a context and a small data set (a project environment, three confidentiality rows and one
 * discipline tied to that project), then reads it back through several library services and prints
 * the results. main does all the writes first so that the searches and lookups that follow have
 * rows to find. print walks an entity array and shows each entity's identifier and external ID.
 * The last search builds its filter from an expression string and prints that filter's where
 * clause beside the matches.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Every later call takes this context, so all writes and reads run under the one user and
		// role.
		Context ctx = new Context("Jane", "secret", "ctx::VPLMProjectLeader.Company.Apollo", "vplm");
		IPLMxPosResourceManager manager = PLMxPosManagerAccess.getResourceManager();

		// A little data: a project environment, three confidentiality levels, a discipline of the project
		PLMxPosSettingsServices.createProjectEnvironment(ctx, "Apollo", "Company");
		// The value 5 given to the second row is what the later name lookup passes in, so that
		// lookup reads back this table's data.
		PLMxPosTableServices.addRowToTable(ctx, "Confidentiality", "Public", "0", "Integer", 1);
		PLMxPosTableServices.addRowToTable(ctx, "Confidentiality", "Restricted", "5", "Integer", 2);
		PLMxPosTableServices.addRowToTable(ctx, "Confidentiality", "Secret", "9", "Integer", 3);
		// The discipline is created before it is attached, so the project link names an existing
		// discipline.
		manager.createDiscipline(ctx, "Mechanical", "Mechanical design");
		StringList disciplines = new StringList();
		disciplines.add("Mechanical");
		PLMxPosDisciplineServices.addDisciplinesToProject(ctx, "Apollo", disciplines);

		PLMxPosFilter filter = new PLMxPosFilter();
		filter.setPLMType("PLMPosProjectResourceMngt/PLMPosProjectResourceMngtRef");
		// With the trailing wildcard and case sensitivity off, the project created above can match
		// despite its capital first letter.
		filter.setAttributeValue("PLM_ExternalID", "apo*");
		filter.isCaseSensitive(false);
		print("Search apo* (any case):", manager.search(ctx, filter));
		System.out.println("Confidentiality rows:");
		for (Map row : PLMxPosTableServices.getTableRows(ctx, "Confidentiality"))
			System.out.println("  " + row.get("V_row_name") + " = " + row.get("V_row_value"));
		System.out.println("Name of level 5: " + PLMxPosSecurityLevelServices.getSecurityLevelName(ctx, "Confidentiality", "5"));
		System.out.println("Levels parameter: " + new ConfidentialityLevelsParamAccessor().getValue(ctx, "ConfidentialityLevels"));
		System.out.println("Disciplines of Apollo: " + PLMxPosDisciplineServices.getDisciplinesForProjectAsStrings(ctx, "Apollo"));

		PLMxPosFilter ekl = EKLToFiltersGeneratorServices.generateFilter(ctx, "if x.PLM_ExternalID == \"Confidentiality\" and x.V_row_name == \"Secret\"");
		// The type is set on the generated filter after it is built, so the search covers table
		// objects.
		ekl.setPLMType(PLMxPosTableServices.PLMType);
		print("EKL filter " + ekl.buildWhereClause() + ":", manager.search(ctx, ekl));
	}

	private static void print(String title, IPLMxPosEntity[] entities) {
		System.out.println(title);
		// Testing for null in the loop condition means a null result prints only the title.
		for (int i = 0; entities != null && i < entities.length; i++)
			System.out.println("  " + entities[i].getPLMIdentifier() + " " + entities[i].getAttributes().get("PLM_ExternalID"));
	}
}
