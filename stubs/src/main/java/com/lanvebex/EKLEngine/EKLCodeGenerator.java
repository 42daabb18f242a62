// Stand-in for the PLM server's EKL code generator (the host provides the real one).
// Parses the condition subset "if <condition> [{ }]": comparisons x.ATTRIBUTE <op> literal joined by and/or, with parentheses.
package com.lanvebex.EKLEngine;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.EKLEngine.javagenerator.AttributeInvocation;
import com.lanvebex.EKLEngine.javagenerator.ExpressionInvocation;
import com.lanvebex.EKLEngine.javagenerator.FunctionInvocation;
import com.lanvebex.EKLEngine.javagenerator.IfThenElseInvocation;
import com.lanvebex.EKLEngine.javagenerator.MethodDefinition;
import com.lanvebex.EKLEngine.javagenerator.MethodInvocation;
import com.lanvebex.EKLEngine.javagenerator.VariableInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;

public abstract class EKLCodeGenerator {

	/** A constant defined by EKL code; the subset parsed here has none. */
	public static class ConstantDefinition {
	}

	private static final String[] OPERATORS = { "==", "<>", "<=", ">=", "<", ">" };

	private final Mapping _mapping;
	private String _text;
	private int _pos;

	public EKLCodeGenerator(Mapping iMapping) {
		_mapping = iMapping;
	}

	public Mapping getMapping() {
		return _mapping;
	}

	/** The literal constants; string values come with their quotes. */
	public abstract ExpressionInvocation makeExpressionConstantString2(String iVal);

	public abstract ExpressionInvocation makeExpressionConstantDouble2(String iVal);

	public abstract ExpressionInvocation makeExpressionConstantDouble2(String iVal, String iQuantity);

	public abstract ExpressionInvocation makeExpressionConstantInteger2(String iVal);

	public abstract ExpressionInvocation makeExpressionConstantInteger2(String iVal, String iQuantity);

	public abstract ExpressionInvocation makeExpressionConstantBoolean2(String iVal);

	/** Parses iText into an if statement added to the block of iMethod. */
	public void parse(String iText, MethodDefinition iMethod) {
		_text = iText;
		_pos = 0;
		if (!acceptWord("if")) {
			throw error("'if' expected");
		}
		ExpressionInvocation vCondition = or();
		if (accept("{")) {
			expect("}");
		}
		skipBlanks();
		if (_pos < _text.length()) {
			throw error("unexpected text");
		}
		iMethod.getBlockDefinition().getCodeBlock().add(new IfThenElseInvocation(vCondition));
	}

	private ExpressionInvocation or() {
		ExpressionInvocation vLeft = and();
		while (acceptWord("or")) {
			vLeft = function("or", vLeft, and());
		}
		return vLeft;
	}

	private ExpressionInvocation and() {
		ExpressionInvocation vLeft = comparison();
		while (acceptWord("and")) {
			vLeft = function("and", vLeft, comparison());
		}
		return vLeft;
	}

	private ExpressionInvocation function(String iName, ExpressionInvocation iLeft, ExpressionInvocation iRight) {
		Mapping.MappingSignature vSignature = _mapping.findFunction(iName);
		if (vSignature == null) {
			throw error("unknown function '" + iName + "'");
		}
		List vParams = new ArrayList();
		vParams.add(iLeft);
		vParams.add(iRight);
		return new FunctionInvocation(vSignature, vParams);
	}

	/** A comparison, or a condition in parentheses. x.A == v gives the attribute A of x, with == applied to it. */
	private ExpressionInvocation comparison() {
		if (accept("(")) {
			ExpressionInvocation vCondition = or();
			expect(")");
			return vCondition;
		}
		String vVariable = word();
		expect(".");
		String vAttribute = word();
		String vOperator = null;
		for (int i = 0; i < OPERATORS.length && vOperator == null; i++) {
			if (accept(OPERATORS[i])) {
				vOperator = OPERATORS[i];
			}
		}
		if (vOperator == null) {
			throw error("comparison operator expected");
		}
		ExpressionInvocation vValue = literal();
		Mapping.MappingSignature vMethod = vValue.getType().findMethod(vOperator, vValue.getType());
		if (vMethod == null) {
			throw error("no method '" + vOperator + "' on type " + vValue.getType().getName());
		}
		List vParams = new ArrayList();
		vParams.add(vValue);
		AttributeInvocation vInvocation = new AttributeInvocation(null, new VariableInvocation(null, vVariable), vAttribute);
		vInvocation.setMethodToApply(new MethodInvocation(vMethod, vParams));
		return vInvocation;
	}

	/** "text", true, false, or a number possibly followed by a unit (3mm, 2.5kg). */
	private ExpressionInvocation literal() {
		skipBlanks();
		int vStart = _pos;
		if (accept("\"")) {
			int vEnd = _text.indexOf('"', _pos);
			if (vEnd < 0) {
				throw error("unterminated string");
			}
			_pos = vEnd + 1;
			return makeExpressionConstantString2(_text.substring(vStart, _pos));
		}
		if (acceptWord("true") || acceptWord("false")) {
			return makeExpressionConstantBoolean2(_text.substring(vStart, _pos));
		}
		if (_pos < _text.length() && _text.charAt(_pos) == '-') {
			_pos++;
		}
		int vDigits = digits();
		boolean vReal = false;
		if (vDigits > 0 && _pos + 1 < _text.length() && _text.charAt(_pos) == '.' && Character.isDigit(_text.charAt(_pos + 1))) {
			_pos++;
			digits();
			vReal = true;
		}
		if (vDigits == 0) {
			throw error("literal expected");
		}
		String vNumber = _text.substring(vStart, _pos);
		if (_pos < _text.length() && Character.isLetter(_text.charAt(_pos))) {
			String vUnit = word();
			return vReal ? makeExpressionConstantDouble2(vNumber, vUnit) : makeExpressionConstantInteger2(vNumber, vUnit);
		}
		return vReal ? makeExpressionConstantDouble2(vNumber) : makeExpressionConstantInteger2(vNumber);
	}

	private int digits() {
		int vStart = _pos;
		while (_pos < _text.length() && Character.isDigit(_text.charAt(_pos))) {
			_pos++;
		}
		return _pos - vStart;
	}

	private void skipBlanks() {
		while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
			_pos++;
		}
	}

	/** The name at the current position. */
	private String word() {
		skipBlanks();
		int vStart = _pos;
		while (_pos < _text.length() && (Character.isLetterOrDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '_')) {
			_pos++;
		}
		if (_pos == vStart || Character.isDigit(_text.charAt(vStart))) {
			throw error("name expected");
		}
		return _text.substring(vStart, _pos);
	}

	/** Takes the keyword iWord (any case) if it comes next. */
	private boolean acceptWord(String iWord) {
		int vStart = _pos;
		skipBlanks();
		int vEnd = _pos;
		while (vEnd < _text.length() && (Character.isLetterOrDigit(_text.charAt(vEnd)) || _text.charAt(vEnd) == '_')) {
			vEnd++;
		}
		if (_text.substring(_pos, vEnd).equalsIgnoreCase(iWord)) {
			_pos = vEnd;
			return true;
		}
		_pos = vStart;
		return false;
	}

	private boolean accept(String iSymbol) {
		skipBlanks();
		if (_text.startsWith(iSymbol, _pos)) {
			_pos += iSymbol.length();
			return true;
		}
		return false;
	}

	private void expect(String iSymbol) {
		if (!accept(iSymbol)) {
			throw error("'" + iSymbol + "' expected");
		}
	}

	private IllegalArgumentException error(String iWhat) {
		return new IllegalArgumentException("EKL syntax error at " + _pos + ": " + iWhat + " in '" + _text + "'");
	}
}
