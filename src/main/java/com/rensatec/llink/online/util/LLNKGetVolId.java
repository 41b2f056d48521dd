package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLValue;

public class LLNKGetVolId {

	/**
	 * Returns the volume of the enterprise workspace, or -1 when it cannot be accessed.
	 */
	public static int getVolId(LAPI_DOCUMENTS apiDoc) {
		LLValue wsInfo = new LLValue().setAssocNotSet();
		if (apiDoc.AccessEnterpriseWS(wsInfo) != 0)
			return -1;
		return wsInfo.toInteger("VolumeID");
	}
}
