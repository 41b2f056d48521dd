/*
 * Creates a folder under a given parent in the Content Server volume returned by LLNKGetVolId.
 * execute resolves the volume, confirms through LLNKCheckElements that parentID is a folder, and
 * calls CreateObjectEx through executeApi with type and subtype 0. On return code 0, the new
 * object's ID goes into DATA_OP. A missing volume, a parent that is not a folder, a non-zero API
 * code or an exception each produce a failure result, while LLIOException is rethrown.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

public class LLNKSvcreateFolderBO implements LLNKSvCommandOperation {
	
	private LAPI_DOCUMENTS apiDoc;
	
	private int parentID;
	
	private String folderName;
		
	private LLSession llSession;
	
	private String appl;
	
	public LLNKSvcreateFolderBO(String appl, String folderName, int parentID,
			LLSession llSession) {		
		super();
		this.parentID = parentID;
		this.folderName = folderName;
		this.llSession = llSession;
		this.appl = appl;
	}

	
	
	public Object execute() throws Exception {
		LLValue objectInfo = new LLValue().setAssocNotSet();
		LLValue createInfo = new LLValue().setAssocNotSet();
		int rd = 0;
		int type = 0;
		int subtype = 0;
		int cod = 0;
		boolean flagOk = true;
		String msg = "";
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		try {
			apiDoc = new LAPI_DOCUMENTS(llSession);						
			// The volume is resolved through apiDoc, which is why apiDoc is created first; a
			// result of -1 is handled below as a user-session error.
			int volumeID = LLNKGetVolId.getVolId(apiDoc);
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			type = 0;
			subtype = 0;
			LLNKCheckElements check = new LLNKCheckElements(appl,llSession);
			if (volumeID != -1) {				
				// Only a result of exactly 1 lets creation proceed; any other value reports that
				// the folder was not found and skips the API call.
				if (check.isFolder(parentID) == 1) {
					rd = executeApi(volumeID, parentID, type, subtype, folderName,createInfo,objectInfo);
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
						// The raw API code becomes COD_OP, so callers see the server's own error
						// number.
						cod = rd;					
					}
				} else {
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
					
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
	 * Synchronized on the instance. createInfo arrives as the empty assoc built in execute, and
	 * objectInfo receives the created object's fields.
	 */
	private synchronized int executeApi(int volumenID, int parentId, int type, int subtype, String name, LLValue createInfo, LLValue objectInfo) throws Exception {
		try {			
			return apiDoc.CreateObjectEx(volumenID, parentId, type, subtype, name, createInfo, objectInfo);						
		} catch (Exception e) {
			throw e;
		}			
	}


}
