/*
 * STAND-IN (stubs/): replacement for the document server's client API, which can't be had. Own
 * code written from this project's callers; a real client jar takes the place of stubs/.
 *
 * Attribute calls on a category version built by LAPI_DOCUMENTS (FetchCategoryVersion,
 * GetObjectAttributesEx). An attribute path is null for the category's own attributes, [set] for
 * the attributes of a set, and [set, row] for the values of one of its rows. valueType 0 asks for
 * the data values, the only kind kept.
 */
package com.opentext.api;

import java.util.Date;

public class LAPI_ATTRIBUTES {

	static final int TYPE_INTEGER = 2;
	static final int TYPE_BOOLEAN = 5;
	static final int TYPE_DATE = -7;
	static final int TYPE_USER = 14;
	static final int TYPE_SET = -18;

	private LLSession session;

	public LAPI_ATTRIBUTES(LLSession session) {
		this.session = session;
	}

	public int AttrListNames(LLValue catVersion, LLValue attrPath, LLValue names) {
		if (!session.begin())
			return session.getStatus();
		LLValue attributes = scope(catVersion, attrPath);
		if (attributes == null)
			return session.getStatus();
		LLValue list = new LLValue().setList();
		for (int i = 0; i < attributes.size(); i++)
			list.add(attributes.toValue(i).toString("Name"));
		names.copy(list);
		return 0;
	}

	/** The attribute's Name and Type. */
	public int AttrGetInfo(LLValue catVersion, String attrName, LLValue attrPath, LLValue info) {
		if (!session.begin())
			return session.getStatus();
		LLValue attribute = attribute(catVersion, attrName, attrPath);
		if (attribute == null)
			return session.getStatus();
		LLValue result = new LLValue().setAssocNotSet();
		result.add("Name", attribute.toValue("Name"));
		result.add("Type", attribute.toValue("Type"));
		info.copy(result);
		return 0;
	}

	/** The attribute's values; an unset attribute reads as one undefined value. */
	public int AttrGetValues(LLValue catVersion, String attrName, int valueType, LLValue attrPath, LLValue values) {
		if (!session.begin())
			return session.getStatus();
		LLValue current = values(catVersion, attrName, valueType, attrPath);
		if (current == null)
			return session.getStatus();
		LLValue result = new LLValue().setList();
		for (int i = 0; i < current.size(); i++)
			result.add(current.toValue(i));
		if (result.size() == 0)
			result.add(new LLValue());
		values.copy(result);
		return 0;
	}

	/** Replaces the attribute's values; each must suit the attribute's type, undefined ones are dropped. */
	public int AttrSetValues(LLValue catVersion, String attrName, int valueType, LLValue attrPath, LLValue values) {
		if (!session.begin())
			return session.getStatus();
		LLValue current = values(catVersion, attrName, valueType, attrPath);
		if (current == null)
			return session.getStatus();
		int type = attribute(catVersion, attrName, attrPath).toInteger("Type");
		LLValue result = new LLValue().setList();
		try {
			for (int i = 0; i < values.size(); i++) {
				Object value = values.toValue(i).scalar();
				if (value != null)
					result.add(convert(value, type));
			}
		} catch (RuntimeException e) {
			return session.fail(LLSession.ERR_REQUEST, "Valor no valido para el atributo " + attrName + ": " + e.getMessage());
		}
		current.copy(result);
		return 0;
	}

	/** A value as the attribute's type holds it: a Date, an Integer (also a user id), a Boolean or text. */
	static Object convert(Object value, int type) {
		String text = value.toString().trim();
		if (type == TYPE_DATE)
			return value instanceof Date ? value : new Date(Long.parseLong(text));
		if (type == TYPE_INTEGER || type == TYPE_USER)
			return new Integer(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text));
		if (type == TYPE_BOOLEAN) {
			if (!(value instanceof Boolean) && !text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				throw new IllegalArgumentException(text);
			return Boolean.valueOf(text);
		}
		return value.toString();
	}

	/** The attributes the path leads to, or null with the status set. */
	private LLValue scope(LLValue catVersion, LLValue attrPath) {
		LLValue attributes = catVersion.toValue("Attributes");
		if (attrPath == null || attrPath.size() == 0)
			return attributes;
		LLValue set = find(attributes, attrPath.toString(0));
		if (set == null || set.toInteger("Type") != TYPE_SET || attrPath.size() > 2) {
			session.fail(LLSession.ERR_REQUEST, "Ruta de atributo no valida: " + attrPath);
			return null;
		}
		return set.toValue("Children");
	}

	private LLValue attribute(LLValue catVersion, String attrName, LLValue attrPath) {
		LLValue attributes = scope(catVersion, attrPath);
		if (attributes == null)
			return null;
		LLValue attribute = find(attributes, attrName);
		if (attribute == null)
			session.fail(LLSession.ERR_NOT_FOUND, "El atributo " + attrName + " no existe en la categoria");
		return attribute;
	}

	/** The list that holds the attribute's values in catVersion, or null with the status set. */
	private LLValue values(LLValue catVersion, String attrName, int valueType, LLValue attrPath) {
		if (valueType != 0) {
			session.fail(LLSession.ERR_REQUEST, "Tipo de valores no soportado: " + valueType);
			return null;
		}
		LLValue attribute = attribute(catVersion, attrName, attrPath);
		if (attribute == null)
			return null;
		if ((attrPath == null || attrPath.size() == 0) && attribute.toInteger("Type") != TYPE_SET)
			return attribute.toValue("Values");
		if (attrPath != null && attrPath.size() == 2) {
			LLValue rows = find(catVersion.toValue("Attributes"), attrPath.toString(0)).toValue("Rows");
			int row = attrPath.toValue(1).toInteger();
			if (row >= 0 && row < rows.size())
				return rows.toValue(row).toValue(attrName);
		}
		session.fail(LLSession.ERR_REQUEST, "Los valores de " + attrName + " se leen por fila de su conjunto: " + attrPath);
		return null;
	}

	private LLValue find(LLValue attributes, String name) {
		for (int i = 0; i < attributes.size(); i++) {
			if (attributes.toValue(i).toString("Name").equals(name))
				return attributes.toValue(i);
		}
		return null;
	}
}
