// Stand-in for the PLM server's PLMQL engine (the host provides the real one): evaluates
// SELECT ... FROM <type> T0 [WHERE <condition>] [ORDER BY T0.a ASCENDING|DESCENDING, ...] [;]
// over the store; FROM takes the type and its subtypes; conditions are T0.a EQ|NE|LIKE 'value' [CS|CI]
// joined by AND / OR, with parentheses; LIKE takes * wildcards; '' is a quote inside a value.
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.data.PLMQLNULL;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

final class PLMQLQuery {

	private final List<String> tokens = new ArrayList<>();
	private int pos;
	private String alias = "";

	private PLMQLQuery(String plmql) {
		int i = 0;
		while (i < plmql.length()) {
			char c = plmql.charAt(i);
			if (Character.isWhitespace(c))
				i++;
			else if ("(),;".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			}
			else if (c == '\'') {
				// string literal, kept with its opening quote
				StringBuilder literal = new StringBuilder("'");
				for (i++; ; i++) {
					if (i >= plmql.length())
						throw new IllegalArgumentException("Unterminated string in: " + plmql);
					if (plmql.charAt(i) == '\'') {
						if (i + 1 < plmql.length() && plmql.charAt(i + 1) == '\'')
							i++;
						else
							break;
					}
					literal.append(plmql.charAt(i));
				}
				tokens.add(literal.toString());
				i++;
			}
			else {
				int j = i;
				while (j < plmql.length() && !Character.isWhitespace(plmql.charAt(j)) && "(),;'".indexOf(plmql.charAt(j)) < 0)
					j++;
				tokens.add(plmql.substring(i, j));
				i = j;
			}
		}
	}

	// The stored entities the query selects, in its order, from row start on, at most max rows (-1: all)
	static List<PLMxEntityDef> run(String plmql, int start, int max) {
		return new PLMQLQuery(plmql).evaluate(start, max);
	}

	private List<PLMxEntityDef> evaluate(int start, int max) {
		expect("SELECT");
		while (!peek("FROM"))
			next();
		next();
		String type = next();
		if (pos < tokens.size() && !peek("WHERE") && !peek("ORDER") && !peek(";"))
			alias = next() + ".";
		Predicate<Map> where = attributes -> true;
		if (accept("WHERE"))
			where = or();
		Comparator<Map> order = (a, b) -> 0;
		if (accept("ORDER")) {
			expect("BY");
			do {
				String attribute = attribute(next());
				int sign = accept("DESCENDING") ? -1 : 1;
				if (sign > 0)
					accept("ASCENDING");
				order = order.thenComparing((a, b) -> sign * compare(a.get(attribute), b.get(attribute)));
			} while (accept(","));
		}
		accept(";");
		if (pos < tokens.size())
			throw new IllegalArgumentException("Unexpected " + tokens.get(pos) + " in PLMQL");

		List<Map.Entry<PLMxEntityDef, Map>> selected = new ArrayList<>();
		for (PLMxEntityDef entity : PLMxStore.all()) {
			Map attributes = entity.getAttributes();
			if (PLMCoreDictionaryServices.inherits(entity.getPLMType(), type) && where.test(attributes))
				selected.add(Map.entry(entity, attributes));
		}
		Comparator<Map> rowOrder = order;
		selected.sort((a, b) -> rowOrder.compare(a.getValue(), b.getValue()));
		List<PLMxEntityDef> result = new ArrayList<>();
		for (int i = start; i < selected.size() && (max < 0 || result.size() < max); i++)
			result.add(selected.get(i).getKey());
		return result;
	}

	private Predicate<Map> or() {
		Predicate<Map> condition = and();
		while (accept("OR"))
			condition = condition.or(and());
		return condition;
	}

	private Predicate<Map> and() {
		Predicate<Map> condition = primary();
		while (accept("AND"))
			condition = condition.and(primary());
		return condition;
	}

	private Predicate<Map> primary() {
		if (accept("(")) {
			Predicate<Map> condition = or();
			expect(")");
			return condition;
		}
		String attribute = attribute(next());
		String operator = next().toUpperCase();
		String literal = next();
		if (!literal.startsWith("'"))
			throw new IllegalArgumentException("Expected a string after " + attribute + " " + operator);
		String value = literal.substring(1);
		boolean caseSensitive = !accept("CI");
		if (caseSensitive)
			accept("CS");
		Predicate<String> test;
		if (operator.equals("EQ") || operator.equals("NE"))
			test = v -> caseSensitive ? v.equals(value) : v.equalsIgnoreCase(value);
		else if (operator.equals("LIKE")) {
			StringBuilder regex = new StringBuilder();
			String[] parts = value.split("\\*", -1);
			for (int i = 0; i < parts.length; i++)
				regex.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
			Pattern pattern = Pattern.compile(regex.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			test = v -> pattern.matcher(v).matches();
		}
		else
			throw new IllegalArgumentException("Unknown PLMQL operator " + operator);
		boolean negate = operator.equals("NE");
		// An attribute the type does not have is different from any value
		return attributes -> attributes.containsKey(attribute) ? negate != values(attributes.get(attribute)).stream().anyMatch(test) : negate;
	}

	private static List<String> values(Object value) {
		if (value instanceof Object[]) {
			List<String> values = new ArrayList<>();
			for (Object element : (Object[])value)
				values.add(text(element));
			return values;
		}
		return List.of(text(value));
	}

	private static String text(Object value) {
		return value == null || value instanceof PLMQLNULL ? "" : value.toString();
	}

	// Numbers compare as numbers, other values as strings
	private static int compare(Object a, Object b) {
		String sa = values(a).stream().findFirst().orElse("");
		String sb = values(b).stream().findFirst().orElse("");
		try {
			return Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
		}
		catch (NumberFormatException e) {
			return sa.compareTo(sb);
		}
	}

	private String attribute(String token) {
		return token.startsWith(alias) ? token.substring(alias.length()) : token;
	}

	private boolean peek(String keyword) {
		return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(keyword);
	}

	private boolean accept(String keyword) {
		if (!peek(keyword))
			return false;
		pos++;
		return true;
	}

	private void expect(String keyword) {
		if (!accept(keyword))
			throw new IllegalArgumentException("Expected " + keyword + " in PLMQL");
	}

	private String next() {
		if (pos >= tokens.size())
			throw new IllegalArgumentException("Unexpected end of PLMQL");
		return tokens.get(pos++);
	}
}
