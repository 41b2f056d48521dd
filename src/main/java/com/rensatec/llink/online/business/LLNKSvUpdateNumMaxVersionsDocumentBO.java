/*
 * Sets the maximum number of versions kept for one existing document on the server and reports the
 * outcome as an LLNKSvDataOperation. The constructor only stores the request. execute builds the
 * documents API from the stored session, confirms the id is a document and resolves the volume. It
 * then hands the work to executeApi, which sends a one-key object-info assoc through
 * UpdateObjectInfo. Every outcome except an LLIOException ends in a result with COD_OP, DATA_OP
 * and MESSAGE set.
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

/**
 * Clase lógica que actualiza el número máximo de versiones de un
 * documento; implementa la interface LLNKSvCommandOperation.
 *
 */
public class LLNKSvUpdateNumMaxVersionsDocumentBO implements LLNKSvCommandOperation {
	
	/**
	 * Created inside execute from llSession and read by executeApi, so executeApi can only run
	 * after execute has set it.
	 */
	private LAPI_DOCUMENTS apiDoc;
	private int objectID;
    private LLSession llSession;
    private String appl;
    private int numMaxVersion;
	
    /**
     * Constructor de la clase.
     * 
     * @param appl
     * @param idDocument
     * @param numMaxVersion
     * @param llSession
     */
    public LLNKSvUpdateNumMaxVersionsDocumentBO(String appl, int idDocument, int numMaxVersion, LLSession llSession) {
    	this.numMaxVersion = numMaxVersion;
    	this.appl = appl;
    	objectID = idDocument;
    	this.llSession = llSession;
	}
    
    /*
     * (non-Javadoc)
     * @see com.rensatec.llink.online.interfaz.LLNKSvCommandOperation#execute()
     */
	public Object execute() throws Exception {
		// cod, flagOk and msg collect a failure; the single block after the try writes them into
		// datop, so each failure branch sets only these three.
		int cod=0;
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		String msg="";
		try{
			apiDoc = new LAPI_DOCUMENTS(llSession);
			
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			
			LLNKCheckElements check = new LLNKCheckElements(appl,llSession);			
			
			// Only an answer of 1 is accepted; any other value ends in the no-document message
			// with the session status message and status appended.
			if (check.isDocument(objectID) == 1) {
				int volumeID = LLNKGetVolId.getVolId(apiDoc);
				// -1 means no volume could be resolved; here the error code is derived from the
				// message text, not from the API.
				if (volumeID == -1) {
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
				} else {
					
				    int rd = executeApi(volumeID, objectID, numMaxVersion);
				    
					// A return of 0 is success; DATA_OP is -1 because this update yields no new id
					// to hand back.
					if (rd == 0) {
					    
						datop.setValue("COD_OP", new Integer(rd));
						datop.setValue("DATA_OP", new Integer(-1));
						datop.setValue("MESSAGE",message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
						flagOk = true;
					}else {
						flagOk = false;
						msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) + " " + llSession.getErrMsg();
						// The nonzero UpdateObjectInfo return is kept as the error code so the
						// caller sees the server's own status.
						cod = rd;
					}
				}
			}else {
				flagOk=false;
		     	msg=message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT) + " " + llSession.getStatusMessage() + " Status:"+ llSession.getStatus();
		     	cod=LLNKSvApplicationMessage.getErrorCode(msg);
            }
														
		} catch (LLIOException e2){
			throw e2;
		} catch(Exception e){
			// Any other exception, such as a failure loading the message file, falls through to
			// the result block with code -1 and the session error text.
			flagOk=false;
			msg = "Error Operación." + e.getMessage() + "."+llSession.getErrMsg();
			cod = -1;
         }
		
		if (!flagOk) {		     	
			datop.setValue("COD_OP",new Integer(cod));
			datop.setValue("DATA_OP",new Integer(-1));
			datop.setValue("MESSAGE",msg);
	    }
		
		return datop;
	}
	
	/**
	 * Método que actualiza el valor del número máximo de versiones
	 * de un documento en Content Server.
	 * 
	 * Actualiza el número máximo de versiones.
	 * 
	 * @param volumenID
	 * @param objectID
	 * @param numMaxversion
	 * @return Devuelve valor entero con error.
	 * @throws Exception
	 */
	private synchronized int executeApi(int volumenID, int objectID, int numMaxversion) throws Exception{

		try{
			// The assoc carries only the MaxVersion key with the requested value.
			LLValue objectInfo	= new LLValue().setAssocNotSet();
			
			objectInfo.add("MaxVersion",numMaxversion);
			
			return this.apiDoc.UpdateObjectInfo(volumenID,objectID,objectInfo);
		}catch(LLIOException e){
			throw e;
		}catch(Exception e){
			throw e;
		}
	}
}
