/*
 * Collects search criteria (allowed values per attribute, PLM types, PLM identifiers, case
 * sensitivity and sort columns) and renders the attribute and sort parts as query fragments over a
 * table aliased T0. Callers fill it with the set methods, may clear() it to reuse it, and join
 * buildSelectClause, buildFromClause, buildWhereClause and buildOrderByClause in that order. Types
 * and identifiers are exposed only through their getters; none of the clause builders reads them.
 */
package com.lanvebex.pos.resource.interfaces;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PLMxPosFilter {
	//
	// form is attributeName, Set of allowed values.
	// the natural language syntax to understand this table is:
	//
	// (attributeName == v0 || ... || attributeName == vn) && (otherAttribute == ...)
	//
	
	public static Integer ASCENDING = 1;
	/**
	 * Sort-mode markers are compared with equals(), and setOrderBy accepts no other value.
	 */
	public static Integer DESCENDING = -1;
	
	private Hashtable _h = new Hashtable();
	private Set _types = new HashSet();
	private Set _plmids = new HashSet();
	private boolean _cs = true; // true => CaseSensitive
	
	/**
	 * Parallel lists: index i of _orderbymode holds the mode for the column at index i of
	 * _orderby.
	 */
	private ArrayList _orderby = new ArrayList();
	private ArrayList _orderbymode = new ArrayList();
	
	private String getStringMode(Integer mode) {
		if (mode == null) {
			return " ";
		}
		if (mode.equals(ASCENDING)) {
			return " ASCENDING ";
		}
		if (mode.equals(DESCENDING)) {
			return " DESCENDING ";
		}
		return " ";
	}
	
	public void setPLMType(String plmType) {
		if (plmType == null) {
			return;
		}
		_types.add(plmType);
	}

	public void isCaseSensitive (boolean cs) {
		_cs = cs;
	}
	
	public void setOrderBy (String col){
		setOrderBy (col, ASCENDING);
	}
	/**
	 * Ignores a null column or mode, any mode other than ASCENDING or DESCENDING, and a column
	 * already present. The first mode wins, so setOrderBy("V_Name", DESCENDING) followed by
	 * setOrderBy("V_Name") keeps DESCENDING.
	 */
	public void setOrderBy (String col, Integer mode){
			if (col == null) return;
			if (mode == null) return;
			if (((mode.equals(ASCENDING))	|| (mode.equals(DESCENDING))) == false) return;
			if (_orderby.indexOf(col)==-1) {
				_orderby.add(col);
				_orderbymode.add(mode);
			}
	}
	
	public void setPLMIdentifier(String plmid) {
		if (plmid == null) {
			return;
		}
		_plmids.add(plmid);
	}

	/**
	 * Adds value to the OR set for att. A null value removes every value for att, while "*" is
	 * dropped without touching values already stored, so it adds no constraint rather than
	 * clearing one.
	 */
	public void setAttributeValue(String att, Object value) {
		if (att == null) {
			return;
		}
		if (value == null){
			_h.remove(att);
			return;
		}
		// all is allowed for a value.
		if ((value instanceof String) && (((String) value).equals("*"))) {
			return; // not necessary
		}
		Set values = (Set) _h.get(att);
		if (values == null) {
			values = new HashSet();
			_h.put(att,values);
		}
		values.add(value);
	}
	public Set getAttributeValues (String att) {
		if (att == null) {
			return null;
		}
		return (Set) _h.get(att);
	}
	
	public Set getAttributeNames() {
		return _h.keySet();
	}

	public Set getPLMTypes() {
		return _types;
	}
	
	public Set getPLMIdentifiers() {
		return _plmids;
	}

	/**
	 * Resets every criterion but leaves the case-sensitivity flag as it was.
	 */
	public void clear() {
		_h.clear();
		_types.clear();
		_plmids.clear();
		_orderby.clear();
		_orderbymode.clear();
	}
	
	/**
	 * For ["a","b"] this yields "SELECT T0.a,T0.b"; a null or empty list selects T0.policy.
	 */
	public StringBuffer buildSelectClause (List attrlist) {
		StringBuffer select = new StringBuffer ("SELECT ");
		if ((attrlist != null) && (attrlist.size() > 0)) {
			Iterator iter = attrlist.iterator();
			while (iter.hasNext()) {
				String attr = (String)iter.next();
				select.append("T0.");
				select.append(attr);
				select.append(",");
			}
			// eliminate the last ,
			select.deleteCharAt(select.length() - 1);
		} else {
			select.append("T0.policy");
		}
		return select;
	}
	public StringBuffer buildFromClause (String table_name) {
		StringBuffer from = new StringBuffer(" FROM ");
		from.append(table_name);
		from.append(" T0");
		return from;
	}
	/**
	 * Each attribute becomes a group of its values joined by OR, and the groups are joined by AND.
	 * Their order follows Hashtable and HashSet iteration, so it is unspecified. Values are cast
	 * to String, so only String values can be rendered.
	 */
	public StringBuffer buildWhereClause() {
		StringBuffer where = new StringBuffer(" WHERE (");

		Set attset = this.getAttributeNames();
		boolean multiatt = false;
		if (attset.size() > 1) {
			multiatt = true;
		}
		Iterator iatt = attset.iterator();
		while (iatt.hasNext()) {
			String attname = (String) iatt.next();
			Set values = this.getAttributeValues(attname);
			boolean multivalues = false;
			if (values.size() > 1) {
				multivalues = true;
			}
			if (multivalues) {
				where.append(" ( ");
			}
			Iterator ivalue = values.iterator();
			while (ivalue.hasNext()) {
				String vname = (String) ivalue.next();
				where.append("T0.");
				where.append(attname);
				// A value containing '*' yields a LIKE comparison and any other value an EQ, for
				// example T0.V_Name LIKE 'A*' CS; the asterisk is passed through unchanged.
				if (vname.indexOf('*') >= 0) {
					// in such case, we should use a like
					where.append(" LIKE \'");					
				} else {
					where.append(" EQ \'");
				}
				where.append(quoteLiteral(vname));
				where.append("\'");
				if (_cs) {
					where.append(" CS ");
				} else {
					where.append(" CI ");
				}
				// With a single value, no parentheses or OR are written.
				if (multivalues) {
					if (ivalue.hasNext()) {
						where.append(" OR ");
					} else {
						where.append(" ) ");
					}
				}
			}
			if (multiatt && (iatt.hasNext())) {
				where.append(" AND ");
			}
		}
		
		// Eight is the length of " WHERE (", so this length means no attribute was added, and a
		// condition on T0.policy keeps the clause well formed.
		if (where.length() == 8) {
			// means no where clause, in this case, we put a true ...
			where.append(" T0.policy NE '' CI ) ");
		} else {
			where.append(")");
		}
		return where;
	}
	/**
	 * Doubles single quotes so a value such as it's becomes it''s inside the quoted literal.
	 */
	private static String quoteLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	/**
	 * Returns a single space when no sort column is set; otherwise columns a ascending and b
	 * descending give " ORDER BY T0.a ASCENDING ,T0.b DESCENDING ".
	 */
	public StringBuffer buildOrderByClause () {
		int nb = _orderby.size();
		if (nb == 0) {
			return new StringBuffer(" ");
		}
		StringBuffer order = new StringBuffer(" ORDER BY ");
		for (int i = 0;i < nb;i++) {
			order.append("T0.");
			order.append((String)_orderby.get(i));
			order.append(getStringMode((Integer)_orderbymode.get(i)));
			if (i != (nb - 1)) {
				order.append(",");
			}
		}
		return order;
	}

};
