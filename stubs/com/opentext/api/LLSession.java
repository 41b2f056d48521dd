/*
 * STAND-IN (stubs/): replacement for the document server's client API, which can't be had. Own
 * code written from this project's callers; a real client jar takes the place of stubs/.
 *
 * A session with the stand-in server: a JDBC connection to the H2 database named by host, port
 * and database (H2's TCP server), seeded by seed.sql on first use, and the user that logged in.
 * A refused or broken connection is an LLIOException. A wrong user or password leaves the session
 * open, and every call through it then fails with a non-zero status.
 */
package com.opentext.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.SQLTransientConnectionException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class LLSession {

	static final int ERR_LOGIN = 101;
	static final int ERR_NOT_FOUND = 102;
	static final int ERR_TYPE = 103;
	static final int ERR_NAME = 104;
	static final int ERR_REFUSED = 105;
	static final int ERR_FILE = 106;
	static final int ERR_REQUEST = 107;

	private static final String[] STATUS_TEXT = { "Acceso denegado", "Objeto no encontrado",
			"Tipo de objeto incorrecto", "Nombre duplicado", "Operacion no permitida",
			"Error de fichero", "Peticion no valida" };

	private Connection conn;
	private int userId;
	private int status;
	private String statusMessage = "";
	private String errMsg = "";

	public LLSession(String host, int port, String database, String user, String password, LLValue config) {
		try {
			conn = DriverManager.getConnection("jdbc:h2:tcp://" + host + ":" + port + "/" + database, "sa", "");
			if (!conn.getMetaData().getTables(null, null, "DTREE", null).next())
				runScript("seed.sql");
			LLValue row = first("SELECT ID FROM LLUSERS WHERE NAME=? AND PASSWORD=?", user, password);
			userId = row == null ? 0 : row.toInteger("ID");
		} catch (SQLException e) {
			throw new LLIOException(e.getMessage());
		}
		begin();
	}

	public int getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getErrMsg() {
		return errMsg;
	}

	int userId() {
		return userId;
	}

	/** Starts a call: clears the status, and fails it when the login was refused. */
	boolean begin() {
		status = 0;
		statusMessage = "";
		errMsg = "";
		if (userId == 0) {
			fail(ERR_LOGIN, "Usuario o clave no validos");
			return false;
		}
		return true;
	}

	int fail(int code, String message) {
		status = code;
		statusMessage = STATUS_TEXT[code - ERR_LOGIN];
		errMsg = message;
		return code;
	}

	/** A lost connection is thrown as LLIOException; any other database error fails the call. */
	int error(SQLException e) {
		if (e instanceof SQLNonTransientConnectionException || e instanceof SQLTransientConnectionException)
			throw new LLIOException(e.getMessage());
		return fail(ERR_REQUEST, e.getMessage());
	}

	/** Runs a query; each row becomes a record keyed by column (DATAID as ID), NULLs left unset. */
	LLValue query(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			LLValue table = new LLValue().setTable();
			while (rs.next()) {
				LLValue row = new LLValue().setAssocNotSet();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Object value = rs.getObject(i);
					if (value instanceof Timestamp)
						value = new Date(((Timestamp) value).getTime());
					else if (value instanceof Number)
						value = new Integer(((Number) value).intValue());
					if (value != null)
						row.add(md.getColumnLabel(i).equalsIgnoreCase("DATAID") ? "ID" : md.getColumnLabel(i), value);
				}
				table.add(row);
			}
			return table;
		} finally {
			ps.close();
		}
	}

	LLValue first(String sql, Object... params) throws SQLException {
		LLValue table = query(sql, params);
		return table.size() == 0 ? null : table.toValue(0);
	}

	int update(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	byte[] bytes(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getBytes(1) : null;
		} finally {
			ps.close();
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			Object param = params[i];
			if (param instanceof Date)
				param = new Timestamp(((Date) param).getTime());
			ps.setObject(i + 1, param);
		}
		return ps;
	}

	private void runScript(String resource) throws SQLException {
		String script;
		try {
			InputStream in = LLSession.class.getResourceAsStream(resource);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			script = out.toString("UTF-8");
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}
		Statement st = conn.createStatement();
		try {
			String[] sentences = script.split(";");
			for (int i = 0; i < sentences.length; i++) {
				if (sentences[i].replaceAll("--.*", "").trim().length() > 0)
					st.execute(sentences[i]);
			}
		} finally {
			st.close();
		}
	}
}
