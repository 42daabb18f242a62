// Stand-in for the PLM server's regular expression matcher (the host provides the real one), over java.util.regex.
package com.matrixone.jsystem.util;

import java.util.regex.Matcher;

public class MxMatcher {

	private final Matcher matcher;

	MxMatcher(Matcher matcher) {
		this.matcher = matcher;
	}

	public boolean matches() {
		return matcher.matches();
	}

	public String group(int group) {
		return matcher.group(group);
	}

	public String replaceAll(String replacement) {
		return matcher.replaceAll(replacement);
	}
}
