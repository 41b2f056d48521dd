/*
 * STAND-IN (stubs/): replacement for the document server's client API, which can't be had. Own
 * code written from this project's callers; a real client jar takes the place of stubs/.
 *
 * A value as the callers use it: undefined, a scalar (String, Integer, Boolean or Date), a list,
 * an association whose keys are compared ignoring case, or a table (a list of records).
 */
package com.opentext.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class LLValue {

	private static final int UNDEFINED = 0;
	private static final int SCALAR = 1;
	private static final int LIST = 2;
	private static final int ASSOC = 3;
	private static final int TABLE = 4;

	private int kind = UNDEFINED;
	private Object scalar;
	private ArrayList items;
	private TreeMap fields;

	public LLValue() {
	}

	LLValue(Object scalar) {
		setScalar(scalar);
	}

	public LLValue setAssocNotSet() {
		clear(ASSOC);
		fields = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		return this;
	}

	public LLValue setList() {
		clear(LIST);
		items = new ArrayList();
		return this;
	}

	LLValue setTable() {
		setList();
		kind = TABLE;
		return this;
	}

	LLValue setScalar(Object value) {
		clear(value == null ? UNDEFINED : SCALAR);
		scalar = value;
		return this;
	}

	/** Makes this value hold what another holds; the API fills its out parameters this way. */
	void copy(LLValue other) {
		kind = other.kind;
		scalar = other.scalar;
		items = other.items;
		fields = other.fields;
	}

	private void clear(int newKind) {
		kind = newKind;
		scalar = null;
		items = null;
		fields = null;
	}

	Object scalar() {
		return scalar;
	}

	public boolean isDefined() {
		return kind != UNDEFINED;
	}

	public boolean isTable() {
		return kind == TABLE;
	}

	public int size() {
		if (items != null)
			return items.size();
		return fields != null ? fields.size() : 0;
	}

	/** Adds an element to a list; an LLValue is kept as is, anything else becomes a scalar. */
	public void add(Object value) {
		items.add(value instanceof LLValue ? value : new LLValue(value));
	}

	/** Sets a field of an association. */
	public void add(String key, Object value) {
		fields.put(key, value instanceof LLValue ? value : new LLValue(value));
	}

	public LLValue toValue(int index) {
		return (LLValue) items.get(index);
	}

	/** The field, or an undefined value when the association lacks it. */
	public LLValue toValue(String key) {
		LLValue value = fields == null ? null : (LLValue) fields.get(key);
		return value == null ? new LLValue() : value;
	}

	public String toString() {
		if (kind == UNDEFINED)
			return "?";
		if (kind == SCALAR)
			return scalar.toString();
		return kind == ASSOC ? fields.toString() : items.toString();
	}

	public String toString(int index) {
		return toValue(index).toString();
	}

	public String toString(String key) {
		return toValue(key).toString();
	}

	public int toInteger() {
		if (scalar instanceof Number)
			return ((Number) scalar).intValue();
		if (scalar instanceof Boolean)
			return ((Boolean) scalar).booleanValue() ? 1 : 0;
		if (scalar instanceof String)
			return Integer.parseInt(((String) scalar).trim());
		throw new IllegalStateException("El valor " + this + " no es un entero");
	}

	public int toInteger(String key) {
		return toValue(key).toInteger();
	}

	public Date toDate() {
		if (scalar instanceof Date)
			return (Date) scalar;
		throw new IllegalStateException("El valor " + this + " no es una fecha");
	}

	public Date toDate(String key) {
		return toValue(key).toDate();
	}
}
