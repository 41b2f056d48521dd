/*
 * Deletes one document after isDocument confirms objectID, and reports COD_OP, DATA_OP and MESSAGE
 * in an LLNKSvDataOperation. apiDoc is created first because both LLNKGetVolId and executeApi use
 * it. Each failure branch only sets a code and message, which are written to the result once after
 * the try.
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

public class LLNKSvdeleteDocumentBO implements LLNKSvCommandOperation {
	
	private LAPI_DOCUMENTS 	apiDoc;
	private int 			objectID;
	private LLSession		llSession;
	private String			appl;
	
	
	public LLNKSvdeleteDocumentBO(String appl,int objectID,LLSession llSession){
		this.objectID				= objectID;
		this.llSession				= llSession;
		this.appl					= appl;
	}
	
	public Object execute() throws Exception {
		
		int cod						= 0;
		LLNKSvDataOperation datop	= new LLNKSvDataOperation();
		boolean flagOk				= true;
		String msg					= "";
				
		try{		
			//Obtener la OBB de conexion
			apiDoc 					= new LAPI_DOCUMENTS(llSession);
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			LLNKCheckElements check 	= new LLNKCheckElements(appl,llSession);
				
			  
			// Only a result of 1 counts as a document. Anything else fails, with the session
			// status message and status code added.
			if  (check.isDocument(objectID)==1){	
				
				int volumeID 					= LLNKGetVolId.getVolId(apiDoc);
				// -1 is the only volume value treated as an access error; any other value is used
				// as the volume id.
				if (volumeID == -1){
	
					flagOk 							= false;
					msg								= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);//ERROR ACCESO A WS;
					cod								= LLNKSvApplicationMessage.getErrorCode(msg);
										
				}else{

						int rd 					= executeApi(volumeID, objectID);
						if (rd==0){
							datop.setValue("COD_OP", new Integer(0));
							datop.setValue("DATA_OP", new Integer(-1));
							datop.setValue("MESSAGE", message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
							flagOk 				= true;
						}else{
								
							flagOk 				= false;
							msg					= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)+ " "+llSession.getErrMsg();
							cod					= rd;
						
						}
				}
			}else{
				flagOk 				= false;
				msg							= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT)+ " "+llSession.getStatusMessage()+" Status:"+llSession.getStatus();
				cod							= LLNKSvApplicationMessage.getErrorCode(msg);
			}
				
		}catch(LLIOException ex){
			// An LLIOException propagates with no result returned. Other exceptions become code
			// -1, with the exception message and the session error.
			throw ex;
		}catch(Exception e){
			flagOk 						= false;
			msg							= e.getMessage()+"."+llSession.getErrMsg();
			cod							= -1;
		}
		if (flagOk==false){
			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);	
		}	
		return datop;
	}
	
	/**
	 * Returns the DeleteObject code unchanged, and execute treats 0 as success. The lock is per
	 * instance.
	 */
	private synchronized int executeApi(int volumenID, int objectID) throws Exception {
		try{
			return apiDoc.DeleteObject(volumenID, objectID);
		}catch(Exception e){
			throw e;
		}
	}
}
