/*
 * STAND-IN (stubs/): replacement for the document server's client API, which can't be had. Own
 * code written from this project's callers; a real client jar takes the place of stubs/.
 *
 * Document calls against the stand-in server's database. Each returns 0 on success, or the
 * session's non-zero status with its messages. Nodes live in DTREE, versions with their bytes in
 * LLVERSIONS, categories of objects in LLOBJCAT and their values in LLATTRVAL (see seed.sql).
 * Version 0 means the newest; a document keeps at most its MaxVersion versions.
 */
package com.opentext.api;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Date;

public class LAPI_DOCUMENTS {

	private static final String NODE = "SELECT D.*, (SELECT COUNT(*) FROM DTREE C WHERE C.PARENTID=D.DATAID) AS CHILDCOUNT FROM DTREE D ";
	private static final String VERSION = "SELECT DOCID AS NODEID, VERNUM AS NUMBER, CAST(VERNUM AS VARCHAR) AS NAME, "
			+ "FILENAME, MIMETYPE, DATASIZE, CREATEDATE, OWNER FROM LLVERSIONS ";

	private LLSession session;

	public LAPI_DOCUMENTS(LLSession session) {
		this.session = session;
	}

	public int AccessEnterpriseWS(LLValue info) {
		return workspace(info, "D.SUBTYPE=141");
	}

	public int AccessPersonalWS(LLValue info) {
		return workspace(info, "D.SUBTYPE=142 AND D.DATAID=?", new Integer(session.userId()));
	}

	public int AccessCategoryWS(LLValue info) {
		return workspace(info, "D.SUBTYPE=133");
	}

	public int GetObjectInfo(int volumeID, int objectID, LLValue objectInfo) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue node = node(volumeID, objectID);
			if (node == null)
				return notFound(objectID);
			objectInfo.copy(node);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** The children of parentID that match the where-clause, which runs as SQL as given. */
	public int ListObjects(int volumeID, int parentID, String view, String where, int permissions, LLValue objects) {
		if (!session.begin())
			return session.getStatus();
		// The view and permissions arguments are ignored in this stub, which always reads DTREE
		// and returns every child that matches. The real API reads the named view and lists only
		// the objects on which the user holds the permissions in the mask.
		String sql = NODE + "WHERE D.PARENTID=? AND D.VOLUMEID=?";
		if (where != null && where.trim().length() > 0)
			sql += " AND (" + where + ")";
		try {
			objects.copy(session.query(sql + " ORDER BY D.NAME", new Integer(parentID), new Integer(volumeID)));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Creates a folder (subtype 0), the only kind of object created this way. */
	public int CreateObjectEx(int volumeID, int parentID, int objType, int objSubType, String name,
			LLValue createInfo, LLValue objectInfo) {
		if (!session.begin())
			return session.getStatus();
		if (objSubType != 0)
			return session.fail(LLSession.ERR_TYPE, "Subtipo no soportado: " + objSubType);
		try {
			int id = create(volumeID, parentID, 0, name, null, null);
			if (id == 0)
				return session.getStatus();
			objectInfo.copy(node(volumeID, id));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Creates an alias (subtype 1) of an object; a missing name takes the object's own. */
	public int CreateReferenceEx(int volumeID, int objectID, int refVolumeID, int refParentID, String name,
			int options, LLValue createInfo, LLValue objectInfo) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue original = node(volumeID, objectID);
			if (original == null)
				return notFound(objectID);
			int id = create(refVolumeID, refParentID, 1, name == null ? original.toString("Name") : name,
					new Integer(objectID), new Integer(volumeID));
			if (id == 0)
				return session.getStatus();
			objectInfo.copy(node(refVolumeID, id));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	public int AddDocument(int volumeID, int parentID, String name, String filePath, LLValue objectInfo,
			LLValue versionInfo) {
		if (!session.begin())
			return session.getStatus();
		byte[] content = readFile(filePath);
		return content == null ? session.getStatus() : addDocument(volumeID, parentID, name, filePath, content, objectInfo, versionInfo);
	}

	public int AddDocument(int volumeID, int parentID, String name, String filePath, InputStream stream, int size,
			LLValue fileInfo, LLValue objectInfo, LLValue versionInfo) {
		if (!session.begin())
			return session.getStatus();
		byte[] content = readStream(stream, size);
		return content == null ? session.getStatus() : addDocument(volumeID, parentID, name, filePath, content, objectInfo, versionInfo);
	}

	public int CreateVersion(int volumeID, int objectID, String filePath, LLValue versionInfo) {
		if (!session.begin())
			return session.getStatus();
		byte[] content = readFile(filePath);
		return content == null ? session.getStatus() : createVersion(volumeID, objectID, filePath, content, versionInfo);
	}

	public int CreateVersion(int volumeID, int objectID, String filePath, InputStream stream, int size,
			LLValue fileInfo, LLValue versionInfo) {
		if (!session.begin())
			return session.getStatus();
		byte[] content = readStream(stream, size);
		return content == null ? session.getStatus() : createVersion(volumeID, objectID, filePath, content, versionInfo);
	}

	public int ListVersions(int volumeID, int objectID, LLValue versions) {
		if (!session.begin())
			return session.getStatus();
		try {
			if (document(volumeID, objectID) == null)
				return session.getStatus();
			versions.copy(session.query(VERSION + "WHERE DOCID=? ORDER BY VERNUM", new Integer(objectID)));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	public int GetVersionInfo(int volumeID, int objectID, int versionNum, LLValue versionInfo) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue version = documentVersion(volumeID, objectID, versionNum);
			if (version == null)
				return session.getStatus();
			versionInfo.copy(version);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Writes the content of a version (0: the newest) to filePath. */
	public int FetchVersion(int volumeID, int objectID, int versionNum, String filePath) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue version = documentVersion(volumeID, objectID, versionNum);
			if (version == null)
				return session.getStatus();
			byte[] content = session.bytes("SELECT CONTENT FROM LLVERSIONS WHERE DOCID=? AND VERNUM=?",
					new Integer(objectID), new Integer(version.toInteger("Number")));
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				out.write(content);
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException e) {
			return session.fail(LLSession.ERR_FILE, e.getMessage());
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Deletes one version (0: the newest); the only version a document has is refused. */
	public int DeleteVersion(int volumeID, int objectID, int versionNum) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue version = documentVersion(volumeID, objectID, versionNum);
			if (version == null)
				return session.getStatus();
			if (session.query(VERSION + "WHERE DOCID=?", new Integer(objectID)).size() == 1)
				return session.fail(LLSession.ERR_REFUSED, "No se puede borrar la unica version del documento " + objectID);
			session.update("DELETE FROM LLVERSIONS WHERE DOCID=? AND VERNUM=?", new Integer(objectID), version.toValue("Number").scalar());
			refresh(objectID);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Deletes an object and, for a folder, all it holds. Workspaces are refused. */
	public int DeleteObject(int volumeID, int objectID) {
		// This stub checks no permissions here or in any other call, and refuses only workspaces.
		// The real server also refuses a delete that the user has no right to make.
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue node = node(volumeID, objectID);
			if (node == null)
				return notFound(objectID);
			if (node.toInteger("ParentID") == -1)
				return session.fail(LLSession.ERR_REFUSED, "No se puede borrar el espacio de trabajo " + objectID);
			delete(objectID);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	public int MoveObject(int volumeID, int objectID, int toVolumeID, int toParentID) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue node = node(volumeID, objectID);
			if (node == null)
				return notFound(objectID);
			if (node.toInteger("ParentID") == -1)
				return session.fail(LLSession.ERR_REFUSED, "No se puede mover el espacio de trabajo " + objectID);
			if (container(toVolumeID, toParentID) == null || !freeName(toParentID, node.toString("Name"), objectID))
				return session.getStatus();
			for (int id = toParentID; id != -1; id = session.first("SELECT PARENTID FROM DTREE WHERE DATAID=?", new Integer(id)).toInteger("ParentID")) {
				if (id == objectID)
					return session.fail(LLSession.ERR_REFUSED, "No se puede mover el objeto " + objectID + " dentro de si mismo");
			}
			session.update("UPDATE DTREE SET PARENTID=?, VOLUMEID=? WHERE DATAID=?", new Integer(toParentID),
					new Integer(toVolumeID), new Integer(objectID));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Changes the Name, Comment and MaxVersion given in objectInfo. */
	public int UpdateObjectInfo(int volumeID, int objectID, LLValue objectInfo) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue node = node(volumeID, objectID);
			if (node == null)
				return notFound(objectID);
			Integer id = new Integer(objectID);
			if (objectInfo.toValue("Name").isDefined()) {
				if (!freeName(node.toInteger("ParentID"), objectInfo.toString("Name"), objectID))
					return session.getStatus();
				session.update("UPDATE DTREE SET NAME=? WHERE DATAID=?", objectInfo.toString("Name"), id);
			}
			if (objectInfo.toValue("Comment").isDefined())
				session.update("UPDATE DTREE SET COMMENT=? WHERE DATAID=?", objectInfo.toString("Comment"), id);
			if (objectInfo.toValue("MaxVersion").isDefined()) {
				session.update("UPDATE DTREE SET MAXVERSION=? WHERE DATAID=?", new Integer(objectInfo.toInteger("MaxVersion")), id);
				trim(objectID);
			}
			session.update("UPDATE DTREE SET MODIFYDATE=? WHERE DATAID=?", new Date(), id);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** The categories an object has, as records with ID and DisplayName. */
	public int ListObjectCategoryIDs(LLValue objID, LLValue categories) {
		if (!session.begin())
			return session.getStatus();
		try {
			Integer id = new Integer(objID.toInteger("ID"));
			if (session.first("SELECT DATAID FROM DTREE WHERE DATAID=?", id) == null)
				return notFound(id.intValue());
			categories.copy(session.query("SELECT C.DATAID, C.NAME AS DISPLAYNAME FROM LLOBJCAT O "
					+ "JOIN DTREE C ON C.DATAID=O.CATID WHERE O.DATAID=? ORDER BY C.NAME", id));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** A new version of a category, with every attribute unset. */
	public int FetchCategoryVersion(LLValue catID, LLValue catVersion) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue version = categoryVersion(catID.toInteger("ID"), 0);
			if (version == null)
				return session.fail(LLSession.ERR_NOT_FOUND, "La categoria " + catID.toString("ID") + " no existe");
			catVersion.copy(version);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** The category as the object holds it, with its values. */
	public int GetObjectAttributesEx(LLValue objID, LLValue catID, LLValue catVersion) {
		if (!session.begin())
			return session.getStatus();
		try {
			Integer id = new Integer(objID.toInteger("ID"));
			Integer cat = new Integer(catID.toInteger("ID"));
			if (session.first("SELECT CATID FROM LLOBJCAT WHERE DATAID=? AND CATID=?", id, cat) == null)
				return session.fail(LLSession.ERR_NOT_FOUND, "El objeto " + id + " no tiene la categoria " + cat);
			catVersion.copy(categoryVersion(cat.intValue(), id.intValue()));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	/** Gives the object the category, replacing the values it held for it by those of catVersion. */
	public int SetObjectAttributesEx(LLValue objID, LLValue catVersion) {
		if (!session.begin())
			return session.getStatus();
		try {
			Integer id = new Integer(objID.toInteger("ID"));
			Integer cat = new Integer(catVersion.toInteger("ID"));
			if (session.first("SELECT DATAID FROM DTREE WHERE DATAID=?", id) == null)
				return notFound(id.intValue());
			session.update("MERGE INTO LLOBJCAT KEY (DATAID, CATID) VALUES (?, ?)", id, cat);
			session.update("DELETE FROM LLATTRVAL WHERE DATAID=? AND CATID=?", id, cat);
			LLValue attributes = catVersion.toValue("Attributes");
			for (int i = 0; i < attributes.size(); i++) {
				LLValue attribute = attributes.toValue(i);
				String name = attribute.toString("Name");
				if (attribute.toInteger("Type") != LAPI_ATTRIBUTES.TYPE_SET) {
					store(id, cat, "", 0, name, attribute.toValue("Values"));
					continue;
				}
				LLValue rows = attribute.toValue("Rows");
				LLValue children = attribute.toValue("Children");
				for (int row = 0; row < rows.size(); row++) {
					for (int j = 0; j < children.size(); j++) {
						String child = children.toValue(j).toString("Name");
						store(id, cat, name, row, child, rows.toValue(row).toValue(child));
					}
				}
			}
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	private int workspace(LLValue info, String where, Object... params) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue node = session.first(NODE + "WHERE D.PARENTID=-1 AND " + where, params);
			if (node == null)
				return session.fail(LLSession.ERR_NOT_FOUND, "El espacio de trabajo no existe");
			info.copy(node);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	private LLValue node(int volumeID, int objectID) throws SQLException {
		return session.first(NODE + "WHERE D.DATAID=? AND D.VOLUMEID=?", new Integer(objectID), new Integer(volumeID));
	}

	private int notFound(int objectID) {
		return session.fail(LLSession.ERR_NOT_FOUND, "El objeto " + objectID + " no existe");
	}

	/** The version (0: the newest) of a document, or null with the status set. */
	private LLValue documentVersion(int volumeID, int objectID, int versionNum) throws SQLException {
		if (document(volumeID, objectID) == null)
			return null;
		LLValue version = version(objectID, versionNum);
		if (version == null)
			session.fail(LLSession.ERR_NOT_FOUND, "La version " + versionNum + " del documento " + objectID + " no existe");
		return version;
	}

	/** The node when it is a folder or a workspace, else null with the status set. */
	private LLValue container(int volumeID, int objectID) throws SQLException {
		LLValue node = node(volumeID, objectID);
		if (node == null) {
			notFound(objectID);
			return null;
		}
		int subtype = node.toInteger("SubType");
		if (subtype != 0 && subtype != 141 && subtype != 142) {
			session.fail(LLSession.ERR_TYPE, "El objeto " + objectID + " no es una carpeta");
			return null;
		}
		return node;
	}

	/** The node when it is a document, else null with the status set. */
	private LLValue document(int volumeID, int objectID) throws SQLException {
		LLValue node = node(volumeID, objectID);
		if (node == null) {
			notFound(objectID);
			return null;
		}
		if (node.toInteger("SubType") != 144) {
			session.fail(LLSession.ERR_TYPE, "El objeto " + objectID + " no es un documento");
			return null;
		}
		return node;
	}

	/** True when name is not blank and no other child of parentID has it. */
	private boolean freeName(int parentID, String name, int objectID) throws SQLException {
		if (name == null || name.trim().length() == 0) {
			session.fail(LLSession.ERR_NAME, "El nombre no puede estar vacio");
			return false;
		}
		if (session.first("SELECT DATAID FROM DTREE WHERE PARENTID=? AND NAME=? AND DATAID<>?", new Integer(parentID),
				name, new Integer(objectID)) != null) {
			session.fail(LLSession.ERR_NAME, "Ya existe un objeto llamado " + name + " en " + parentID);
			return false;
		}
		return true;
	}

	/** Creates a node under a folder or workspace; returns its id, or 0 with the status set. */
	private int create(int volumeID, int parentID, int subtype, String name, Integer originalID, Integer originalVolID)
			throws SQLException {
		if (container(volumeID, parentID) == null || !freeName(parentID, name, 0))
			return 0;
		int id = session.first("SELECT NEXT VALUE FOR DTREE_SEQ AS ID").toInteger("ID");
		Date now = new Date();
		Integer user = new Integer(session.userId());
		session.update("INSERT INTO DTREE (DATAID, PARENTID, VOLUMEID, SUBTYPE, NAME, CREATEDATE, MODIFYDATE, CREATEDBY, "
				+ "USERID, ORIGINALID, ORIGINALVOLID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Integer(id),
				new Integer(parentID), new Integer(volumeID), new Integer(subtype), name, now, now, user, user, originalID,
				originalVolID);
		return id;
	}

	private int addDocument(int volumeID, int parentID, String name, String filePath, byte[] content,
			LLValue objectInfo, LLValue versionInfo) {
		try {
			int id = create(volumeID, parentID, 144, name, null, null);
			if (id == 0)
				return session.getStatus();
			addVersion(id, filePath, content, versionInfo);
			objectInfo.copy(node(volumeID, id));
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	private int createVersion(int volumeID, int objectID, String filePath, byte[] content, LLValue versionInfo) {
		try {
			if (document(volumeID, objectID) == null)
				return session.getStatus();
			addVersion(objectID, filePath, content, versionInfo);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}

	private void addVersion(int objectID, String filePath, byte[] content, LLValue versionInfo) throws SQLException {
		Integer id = new Integer(objectID);
		LLValue newest = version(objectID, 0);
		Integer number = new Integer(newest == null ? 1 : newest.toInteger("Number") + 1);
		String fileName = new File(filePath).getName();
		String mimeType = URLConnection.guessContentTypeFromName(fileName);
		Date now = new Date();
		session.update("INSERT INTO LLVERSIONS (DOCID, VERNUM, FILENAME, MIMETYPE, DATASIZE, CONTENT, CREATEDATE, OWNER) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, number, fileName,
				mimeType == null ? "application/octet-stream" : mimeType, new Integer(content.length), content, now,
				new Integer(session.userId()));
		session.update("UPDATE DTREE SET MODIFYDATE=? WHERE DATAID=?", now, id);
		trim(objectID);
		refresh(objectID);
		versionInfo.copy(version(objectID, number.intValue()));
	}

	/** The version record (0: the newest), or null. */
	private LLValue version(int objectID, int versionNum) throws SQLException {
		Integer id = new Integer(objectID);
		LLValue version = versionNum == 0
				? session.first(VERSION + "WHERE DOCID=? ORDER BY VERNUM DESC LIMIT 1", id)
				: session.first(VERSION + "WHERE DOCID=? AND VERNUM=?", id, new Integer(versionNum));
		return version;
	}

	/** Drops the oldest versions beyond the document's MaxVersion, when it has one. */
	private void trim(int objectID) throws SQLException {
		Integer id = new Integer(objectID);
		session.update("DELETE FROM LLVERSIONS WHERE DOCID=? AND VERNUM <= (SELECT MAX(VERNUM) FROM LLVERSIONS WHERE DOCID=?) "
				+ "- (SELECT MAXVERSION FROM DTREE WHERE DATAID=? AND MAXVERSION > 0)", id, id, id);
	}

	/** Copies the newest version's number, type and size onto the document. */
	private void refresh(int objectID) throws SQLException {
		LLValue newest = version(objectID, 0);
		session.update("UPDATE DTREE SET VERSIONNUM=?, MIMETYPE=?, DATASIZE=? WHERE DATAID=?",
				newest.toValue("Number").scalar(), newest.toString("MimeType"),
				newest.toValue("DataSize").scalar(), new Integer(objectID));
	}

	private void delete(int objectID) throws SQLException {
		Integer id = new Integer(objectID);
		LLValue children = session.query("SELECT DATAID FROM DTREE WHERE PARENTID=?", id);
		for (int i = 0; i < children.size(); i++)
			delete(children.toValue(i).toInteger("ID"));
		session.update("DELETE FROM LLVERSIONS WHERE DOCID=?", id);
		session.update("DELETE FROM LLATTRVAL WHERE DATAID=?", id);
		session.update("DELETE FROM LLOBJCAT WHERE DATAID=?", id);
		session.update("DELETE FROM DTREE WHERE DATAID=?", id);
	}

	private void store(Integer objectID, Integer catID, String setName, int row, String name, LLValue values)
			throws SQLException {
		for (int i = 0; i < values.size(); i++) {
			Object value = values.toValue(i).scalar();
			if (value != null)
				session.update("INSERT INTO LLATTRVAL VALUES (?, ?, ?, ?, ?, ?, ?)", objectID, catID, setName,
						new Integer(row), name, new Integer(i), value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString());
		}
	}

	/**
	 * A category version: ID, DisplayName and Attributes, each with Name and Type, and either Values
	 * or, for a set, Children (Name and Type) and Rows (one record of values lists per row). The
	 * values are those objectID holds (0: none). Null when the category does not exist.
	 */
	private LLValue categoryVersion(int catID, int objectID) throws SQLException {
		Integer cat = new Integer(catID);
		LLValue version = session.first("SELECT DATAID, NAME AS DISPLAYNAME FROM DTREE WHERE DATAID=? AND SUBTYPE=131", cat);
		if (version == null)
			return null;
		LLValue definitions = session.query("SELECT SETNAME, NAME, TYPE FROM LLCATATTR WHERE CATID=? ORDER BY ORD", cat);
		LLValue stored = session.query("SELECT SETNAME, SETROW, NAME, VAL FROM LLATTRVAL WHERE DATAID=? AND CATID=? "
				+ "ORDER BY IDX", new Integer(objectID), cat);
		LLValue attributes = new LLValue().setList();
		for (int i = 0; i < definitions.size(); i++) {
			LLValue definition = definitions.toValue(i);
			if (definition.toString("SetName").length() > 0)
				continue;
			String name = definition.toString("Name");
			int type = definition.toInteger("Type");
			LLValue attribute = new LLValue().setAssocNotSet();
			attribute.add("Name", name);
			attribute.add("Type", new Integer(type));
			if (type != LAPI_ATTRIBUTES.TYPE_SET) {
				attribute.add("Values", values(stored, "", 0, name, type));
			} else {
				LLValue children = new LLValue().setList();
				int rows = 1;
				for (int j = 0; j < definitions.size(); j++) {
					if (definitions.toValue(j).toString("SetName").equals(name))
						children.add(definitions.toValue(j));
				}
				for (int j = 0; j < stored.size(); j++) {
					if (stored.toValue(j).toString("SetName").equals(name))
						rows = Math.max(rows, stored.toValue(j).toInteger("SetRow") + 1);
				}
				LLValue rowList = new LLValue().setList();
				for (int row = 0; row < rows; row++) {
					LLValue record = new LLValue().setAssocNotSet();
					for (int j = 0; j < children.size(); j++) {
						LLValue child = children.toValue(j);
						record.add(child.toString("Name"), values(stored, name, row, child.toString("Name"), child.toInteger("Type")));
					}
					rowList.add(record);
				}
				attribute.add("Children", children);
				attribute.add("Rows", rowList);
			}
			attributes.add(attribute);
		}
		version.add("Attributes", attributes);
		return version;
	}

	private LLValue values(LLValue stored, String setName, int row, String name, int type) {
		LLValue values = new LLValue().setList();
		for (int i = 0; i < stored.size(); i++) {
			LLValue value = stored.toValue(i);
			if (value.toString("SetName").equals(setName) && value.toInteger("SetRow") == row && value.toString("Name").equals(name))
				values.add(LAPI_ATTRIBUTES.convert(value.toString("Val"), type));
		}
		return values;
	}

	private byte[] readFile(String filePath) {
		try {
			return Files.readAllBytes(new File(filePath).toPath());
		} catch (IOException e) {
			session.fail(LLSession.ERR_FILE, "No se puede leer el fichero " + filePath + ": " + e.getMessage());
			return null;
		}
	}

	private byte[] readStream(InputStream stream, int size) {
		try {
			byte[] content = new byte[size];
			new DataInputStream(stream).readFully(content);
			return content;
		} catch (IOException e) {
			session.fail(LLSession.ERR_FILE, "No se puede leer el contenido: " + e.getMessage());
			return null;
		}
	}
}
