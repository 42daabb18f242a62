// Stand-in for the PLM server's regular expression pattern (the host provides the real one), over java.util.regex.
package com.matrixone.jsystem.util;

import java.util.regex.Pattern;

public class MxPattern {

	private final Pattern pattern;

	private MxPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	public static MxPattern compile(String regex) {
		return new MxPattern(Pattern.compile(regex));
	}

	public MxMatcher matcher(CharSequence input) {
		return new MxMatcher(pattern.matcher(input));
	}
}
