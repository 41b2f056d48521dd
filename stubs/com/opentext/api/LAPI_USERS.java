/*
 * STAND-IN (stubs/): replacement for the document server's client API, which can't be had. Own
 * code written from this project's callers; a real client jar takes the place of stubs/.
 *
 * User calls against the stand-in server's LLUSERS table.
 */
package com.opentext.api;

import java.sql.SQLException;

public class LAPI_USERS {

	private LLSession session;

	public LAPI_USERS(LLSession session) {
		this.session = session;
	}

	/** Sets id to the id of the user that opened the session. */
	public int GetCurrentUserID(LLValue id) {
		if (!session.begin())
			return session.getStatus();
		id.setScalar(new Integer(session.userId()));
		return 0;
	}

	/** The user's record: ID, Name, FirstName and LastName. */
	public int GetUserByID(int userID, LLValue userInfo) {
		if (!session.begin())
			return session.getStatus();
		try {
			LLValue user = session.first("SELECT ID, NAME, FIRSTNAME, LASTNAME FROM LLUSERS WHERE ID=?", new Integer(userID));
			if (user == null)
				return session.fail(LLSession.ERR_NOT_FOUND, "El usuario " + userID + " no existe");
			userInfo.copy(user);
			return 0;
		} catch (SQLException e) {
			return session.error(e);
		}
	}
}
