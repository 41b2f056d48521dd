/*
 * Creates a reference (alias) to an existing object inside the current user's personal volume.
 * execute looks up the personal volume id, then calls CreateReferenceEx through executeApi with
 * the original object's volume and id, the target folder and the alias name. When that call
 * returns 0, the new object's ID goes into DATA_OP. A personal volume id of -1 is reported as a
 * user-session error, LLIOException propagates, and any other exception becomes COD_OP -1.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolIdPersonal;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

public class LLNKSvcreateAliasBOPersonal implements LLNKSvCommandOperation {
	
	/**
	 * Created anew from llSession on each execute call and used by executeApi, so executeApi must
	 * run only after this field is assigned.
	 */
	private LAPI_DOCUMENTS apiDoc;
	
	private int volumenIDDocOriginal;
	
	private int idObjOriginal;
	
	private String nameAlias;
	
	private int idFolderAlias;		
	
		
	private LLSession llSession;
	
	private String appl;
	
	public LLNKSvcreateAliasBOPersonal(String appl, int volumenIDDocOriginal, int idObjOriginal, String nameAlias, int idFolderAlias,
			LLSession llSession) {		
		super();	
		this.volumenIDDocOriginal = volumenIDDocOriginal;
		this.idObjOriginal = idObjOriginal;
		this.nameAlias = nameAlias;
		this.idFolderAlias = idFolderAlias;		
		this.llSession = llSession;
		this.appl = appl;
	}

	
	
	public Object execute() throws Exception {
		// Both values start as empty assocs that the API call fills; objectInfo is read afterwards
		// only for its "ID" field.
		LLValue objectInfo = new LLValue().setAssocNotSet();
		LLValue createInfo = new LLValue().setAssocNotSet();
		int rd = 0;
		int cod = 0;
		boolean flagOk = true;
		String msg = "";
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		try {
			apiDoc = new LAPI_DOCUMENTS(llSession);						
			int volumeIDPersonal = LLNKGetVolIdPersonal.getVolIdPersonal( llSession);
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			if (volumeIDPersonal != -1) {
				rd = executeApi(this.volumenIDDocOriginal, this.idObjOriginal, volumeIDPersonal, this.idFolderAlias, this.nameAlias, createInfo, objectInfo);
				if (rd == 0) {				
					datop.setValue("COD_OP", new Integer(rd));
					datop.setValue("DATA_OP", new Integer(objectInfo.toInteger("ID")));
					datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
					flagOk = true;
				} else {									
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)
							+ " "
							+ llSession.getErrMsg()
							+ " "
							+ llSession.getStatusMessage()
							+ " Status:"
							+ llSession.getStatus();
					// The API's non-zero return code itself becomes COD_OP, unlike the session
					// error, whose code is derived from the message.
					cod = rd;					
				}
			} else {
				flagOk = false;
				msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_USER_SESSION)
						+ " Status:" + llSession.getStatus();
				cod = LLNKSvApplicationMessage.getErrorCode(msg);
			}
			
		}catch (LLIOException el) {		      
            throw el;
        } catch (Exception e) {
			datop.setValue("COD_OP", new Integer(-1));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", e.getMessage() + "." +  llSession.getErrMsg());            
            return datop;
		}
		
		if (!flagOk) {
			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);
		}		
		return datop;
	}
	
	/**
	 * Synchronized on this instance, so concurrent calls on one object send one API request at a
	 * time; the fixed 0 argument is passed through to CreateReferenceEx.
	 */
	private synchronized int executeApi(int volumenIDDocOriginal, int idObjOriginal, int volumeIDPersonal, int idFolderAlias, String nameAlias, LLValue createInfo, LLValue objectInfo) throws Exception {
		try {			
			return apiDoc.CreateReferenceEx(volumenIDDocOriginal, idObjOriginal, volumeIDPersonal, idFolderAlias, nameAlias,0, createInfo, objectInfo);						
		} catch (Exception e) {
			throw e;
		}			
	}


}
