package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLValue;

public class LLNKListVersion {

	/**
	 * Returns the document's versions, oldest first; each row's Name is its version number.
	 * Throws when they cannot be read.
	 */
	public static LLValue getListVersion(LAPI_DOCUMENTS apiDoc, int volumeID, int objectID) throws Exception {
		LLValue versions = new LLValue().setList();
		if (apiDoc.ListVersions(volumeID, objectID, versions) != 0)
			throw new Exception("No se pueden leer las versiones del documento " + objectID);
		return versions;
	}
}
