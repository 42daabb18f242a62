// Stand-in for the PLM server's class of the same name (the host provides the real one): a list of strings.
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

	public StringList() {
	}

	public StringList(int initialCapacity) {
		super(initialCapacity);
	}

	public void addElement(String element) {
		add(element);
	}
}
