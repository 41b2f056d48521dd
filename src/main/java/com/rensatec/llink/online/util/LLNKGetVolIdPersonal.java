package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

public class LLNKGetVolIdPersonal {

	/**
	 * Returns the volume of the session user's personal workspace, or -1 when it cannot be
	 * accessed.
	 */
	public static int getVolIdPersonal(LLSession sesion) {
		LLValue wsInfo = new LLValue().setAssocNotSet();
		if (new LAPI_DOCUMENTS(sesion).AccessPersonalWS(wsInfo) != 0)
			return -1;
		return wsInfo.toInteger("VolumeID");
	}
}
