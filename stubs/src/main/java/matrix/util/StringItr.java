// Stand-in for the PLM server's class of the same name (the host provides the real one): an iterator over a StringList.
package matrix.util;

import java.util.Iterator;

public class StringItr {

	private final Iterator<String> iterator;
	private String current;

	public StringItr(StringList list) {
		this.iterator = list.iterator();
	}

	public boolean next() {
		if (!iterator.hasNext())
			return false;
		current = iterator.next();
		return true;
	}

	public String obj() {
		return current;
	}
}
