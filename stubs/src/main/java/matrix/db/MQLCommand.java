// Stand-in for the PLM server's MQL command (the host provides the real one):
// runs the command forms sent to it over the expressions and business objects held in memory, the database's references among them.
package matrix.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.vplm.modeler.PLMxStore;

import matrix.util.MatrixException;

public class MQLCommand {

	private static final Map<String, String> expressions = new HashMap<>();
	// "type name revision" (or the PLMID of a reference) -> selectable (type, name, revision, owner, project, attribute[...]) -> value
	private static final Map<String, Map<String, String>> businessObjects = new HashMap<>();

	private String result = "";

	public static synchronized void addExpression(String name, String value) {
		expressions.put(name, value);
	}

	public static synchronized void addBusinessObject(String type, String name, String revision, Map<String, String> attributes) {
		Map<String, String> object = new HashMap<>();
		object.put("owner", "");
		object.put("project", "");
		if (attributes != null)
			attributes.forEach((attribute, value) -> object.put("attribute[" + attribute + "]", value));
		businessObjects.put(type + " " + name + " " + revision, named(object, type, name, revision));
	}

	private static Map<String, String> named(Map<String, String> object, String type, String name, String revision) {
		object.put("type", type);
		object.put("name", name);
		object.put("revision", revision);
		return object;
	}

	/**
	 * Only the three command forms in run work here; the server runs any MQL command.
	 */
	public boolean executeCommand(Context context, String command, String[] args) throws MatrixException {
		List<String> words = new ArrayList<>();
		for (String word : command.trim().split("\\s+"))
			words.add(word.matches("\\$\\d+") ? args[Integer.parseInt(word.substring(1)) - 1] : word);
		result = run(words);
		return true;
	}

	public String getResult() {
		return result;
	}

	private static synchronized String run(List<String> w) throws MatrixException {
		int n = w.size();
		// print expression NAME select value dump SEPARATOR tcl
		if (n == 8 && w.get(0).equals("print") && w.get(1).equals("expression") && w.get(3).equals("select")
				&& w.get(4).equals("value") && w.get(5).equals("dump") && w.get(7).equals("tcl"))
			return "{{" + expression(w.get(2)) + "}}\n";
		// eval expression SELECTABLE on businessobject TYPE NAME REVISION
		if (n == 8 && w.get(0).equals("eval") && w.get(1).equals("expression") && w.get(3).equals("on") && w.get(4).equals("businessobject")) {
			String selectable = w.get(2);
			String value = businessObject(w.get(5), w.get(6), w.get(7)).get(selectable);
			if (value == null)
				throw new MatrixException("Cannot evaluate '" + selectable + "' on business object " + w.get(5) + " " + w.get(6) + " " + w.get(7));
			return value + "\n";
		}
		// modify businessobject TYPE NAME REVISION (owner|project VALUE)...
		if (n >= 5 && n % 2 == 1 && w.get(0).equals("modify") && w.get(1).equals("businessobject")) {
			Map<String, String> object = businessObject(w.get(2), w.get(3), w.get(4));
			for (int i = 5; i < n; i += 2) {
				if (!w.get(i).equals("owner") && !w.get(i).equals("project"))
					throw new MatrixException("Unsupported field: " + w.get(i));
				object.put(w.get(i), w.get(i + 1));
			}
			return "";
		}
		throw new MatrixException("Unsupported MQL command: " + String.join(" ", w));
	}

	private static String expression(String name) throws MatrixException {
		String value = expressions.get(name);
		if (value == null)
			throw new MatrixException("Expression '" + name + "' does not exist");
		return value;
	}

	// Added business objects, then the references of the database: TYPE = type name after the '/', NAME = PLM_ExternalID, REVISION = ---
	private static Map<String, String> businessObject(String type, String name, String revision) throws MatrixException {
		Map<String, String> object = businessObjects.get(type + " " + name + " " + revision);
		String plmId = object != null || !revision.equals("---") ? null : PLMxStore.referenceId(type, name);
		if (plmId != null)
			object = named(businessObjects.computeIfAbsent(plmId, id -> new HashMap<>(Map.of("owner", "", "project", ""))), type, name, revision);
		if (object == null)
			throw new MatrixException("Business object '" + type + " " + name + " " + revision + "' does not exist");
		return object;
	}
}
