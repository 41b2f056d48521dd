package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_ATTRIBUTES;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Category operations through one session: finding a category by name, reading a category
 * version's attributes, merging attribute lists and assigning a category with its values. The
 * values of an LLNKAttribute are the caller's objects (String, Integer, Boolean, Date) or the
 * LLValues that objectInfo reads back; a set keeps its nested LLNKAttributes in valuesSet, and
 * they go to the set's first row.
 */
public class LLNKUtilCategory {
	private LLSession sesion;
	private LAPI_DOCUMENTS apiDoc;
	private LAPI_ATTRIBUTES apiAttr;

	public LLNKUtilCategory(LLSession sesion) {
		this.sesion = sesion;
		this.apiDoc = new LAPI_DOCUMENTS(sesion);
		this.apiAttr = new LAPI_ATTRIBUTES(sesion);
	}

	/**
	 * Returns the id of the category called name in the categories workspace, or 0 when there is
	 * none. Names are compared here, not in the query.
	 */
	public int getCategoryNameById(String name, String appl) throws Exception {
		LLValue wsInfo = new LLValue().setAssocNotSet();
		LLValue list = new LLValue().setList();
		if (apiDoc.AccessCategoryWS(wsInfo) != 0
				|| apiDoc.ListObjects(wsInfo.toInteger("VolumeID"), wsInfo.toInteger("ID"), "DTREE", "subtype=131", 2, list) != 0)
			return 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.toValue(i).toString("Name").equals(name))
				return list.toValue(i).toInteger("ID");
		}
		return 0;
	}

	/**
	 * Fills out with the attributes of base, each replaced by the one of the same name in
	 * requested when there is one; the attributes of a set are merged the same way. Throws when
	 * requested names an attribute that base lacks.
	 */
	public void modifyAttrList(List base, List requested, List out) throws Exception {
		for (Iterator i = requested.iterator(); i.hasNext();) {
			String name = ((LLNKAttribute) i.next()).getNameAttribute();
			if (find(base, name) == null)
				throw new Exception("El atributo " + name + " no existe en la categoria");
		}
		for (Iterator i = base.iterator(); i.hasNext();) {
			LLNKAttribute attr = (LLNKAttribute) i.next();
			LLNKAttribute nuevo = find(requested, attr.getNameAttribute());
			if (nuevo == null) {
				out.add(attr);
				continue;
			}
			LLNKAttribute mezcla = new LLNKAttribute();
			mezcla.setNameAttribute(attr.getNameAttribute());
			mezcla.setTypeAttr(attr.getTypeAttr());
			mezcla.setValueAttribute(nuevo.getValueAttribute());
			mezcla.setValuesSet(nuevo.getValuesSet());
			if (attr.getValuesSet() != null && nuevo.getValuesSet() != null) {
				List setMezclado = new ArrayList();
				modifyAttrList(attr.getValuesSet(), nuevo.getValuesSet(), setMezclado);
				mezcla.setValuesSet(setMezclado);
			}
			out.add(mezcla);
		}
	}

	/**
	 * Fills catVersion with a new version of category catId holding the values of attrs. Returns
	 * -1 when the category does not exist, 0 when a value cannot be set, otherwise 1.
	 */
	public int setCategoryInfo(int catId, List attrs, LLValue catVersion) throws Exception {
		LLValue catID = new LLValue().setAssocNotSet();
		catID.add("ID", new Integer(catId));
		if (apiDoc.FetchCategoryVersion(catID, catVersion) != 0)
			return -1;
		return setValues(catVersion, attrs, null) ? 1 : 0;
	}

	/**
	 * Gives document docId the category version with its values. Returns 1 on success, else 0.
	 */
	public int assignCategory(int docId, LLValue catVersion) throws Exception {
		LLValue objID = new LLValue().setAssocNotSet();
		objID.add("ID", new Integer(docId));
		return apiDoc.SetObjectAttributesEx(objID, catVersion) == 0 ? 1 : 0;
	}

	public LLValue getNamesAttribute(LLValue catVersion) throws Exception {
		return getNamesAttributeSet(catVersion, null);
	}

	/**
	 * The names of the attributes of the set that attrPath names.
	 */
	public LLValue getNamesAttributeSet(LLValue catVersion, LLValue attrPath) throws Exception {
		LLValue names = new LLValue().setList();
		check(apiAttr.AttrListNames(catVersion, attrPath, names));
		return names;
	}

	/**
	 * The attribute's information, with its type under "Type".
	 */
	public LLValue getInfoAttribute(LLValue catVersion, String attrName) throws Exception {
		LLValue info = new LLValue().setAssocNotSet();
		check(apiAttr.AttrGetInfo(catVersion, attrName, null, info));
		return info;
	}

	public int getAttrType(String attrName, LLValue catVersion, LLValue attrPath) throws Exception {
		LLValue info = new LLValue().setAssocNotSet();
		check(apiAttr.AttrGetInfo(catVersion, attrName, attrPath, info));
		return info.toInteger("Type");
	}

	public LLValue getValuesAttribute(LLValue catVersion, String attrName) throws Exception {
		LLValue values = new LLValue().setList();
		check(apiAttr.AttrGetValues(catVersion, attrName, 0, null, values));
		return values;
	}

	private boolean setValues(LLValue catVersion, List attrs, LLValue attrPath) throws Exception {
		for (Iterator i = attrs.iterator(); i.hasNext();) {
			LLNKAttribute attr = (LLNKAttribute) i.next();
			if (attr.getValuesSet() != null && attrPath == null) {
				LLValue setPath = new LLValue().setList();
				setPath.add(attr.getNameAttribute());
				setPath.add(new Integer(0));
				if (!setValues(catVersion, attr.getValuesSet(), setPath))
					return false;
				continue;
			}
			LLValue values = new LLValue().setList();
			if (attr.getValueAttribute() != null) {
				for (Iterator j = attr.getValueAttribute().iterator(); j.hasNext();)
					values.add(j.next());
			}
			if (apiAttr.AttrSetValues(catVersion, attr.getNameAttribute(), 0, attrPath, values) != 0)
				return false;
		}
		return true;
	}

	private LLNKAttribute find(List attrs, String name) {
		for (Iterator i = attrs.iterator(); i.hasNext();) {
			LLNKAttribute attr = (LLNKAttribute) i.next();
			if (attr.getNameAttribute().equals(name))
				return attr;
		}
		return null;
	}

	private void check(int result) throws Exception {
		if (result != 0)
			throw new Exception(sesion.getErrMsg());
	}
}
