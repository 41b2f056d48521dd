package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLValue;

public class LLNKGetNumberElementFolder {

	/**
	 * Returns the number of elements the folder holds. Throws when the folder cannot be read.
	 */
	public static int getNumElementFolder(LAPI_DOCUMENTS apiDoc, int volumeID, int folderId) throws Exception {
		LLValue objectInfo = new LLValue().setAssocNotSet();
		if (apiDoc.GetObjectInfo(volumeID, folderId, objectInfo) != 0)
			throw new Exception("No se puede leer la carpeta " + folderId);
		return objectInfo.toInteger("CHILDCOUNT");
	}
}
