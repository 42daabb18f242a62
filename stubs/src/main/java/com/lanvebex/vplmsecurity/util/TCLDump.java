// Stand-in for the PLM server's TCL dump parser (the host provides the real one):
// reads a TCL list of lists, as MQL prints it with "dump ... tcl".
package com.lanvebex.vplmsecurity.util;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

public class TCLDump extends ArrayList<StringList> {

	public TCLDump(String dump) {
		for (String element : split(dump)) {
			StringList values = new StringList();
			values.addAll(split(element));
			add(values);
		}
	}

	// The elements of a TCL list: words separated by white space, or {...} with nested braces kept
	private static List<String> split(String list) {
		List<String> elements = new ArrayList<>();
		int i = 0;
		int n = list.length();
		while (i < n) {
			if (Character.isWhitespace(list.charAt(i))) {
				i++;
			} else if (list.charAt(i) == '{') {
				int depth = 1;
				int start = ++i;
				for (; i < n && depth > 0; i++) {
					if (list.charAt(i) == '{')
						depth++;
					else if (list.charAt(i) == '}')
						depth--;
				}
				if (depth > 0)
					throw new IllegalArgumentException("Unbalanced braces in TCL list: " + list);
				elements.add(list.substring(start, i - 1));
			} else {
				int start = i;
				while (i < n && !Character.isWhitespace(list.charAt(i)))
					i++;
				elements.add(list.substring(start, i));
			}
		}
		return elements;
	}
}
