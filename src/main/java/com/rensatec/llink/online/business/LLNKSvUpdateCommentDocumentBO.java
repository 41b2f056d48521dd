/*
 * Replaces the comment of a document. execute confirms that the node is a document and looks up
 * the volume ID. It then sends a one-key assoc through LAPI_DOCUMENTS.UpdateObjectInfo. Outcomes
 * are reported in an LLNKSvDataOperation as COD_OP, DATA_OP -1 and MESSAGE; LLIOException is
 * rethrown, and other exceptions become code -1.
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

public class LLNKSvUpdateCommentDocumentBO implements LLNKSvCommandOperation {
    
    /**
     * Created on every execute from llSession; executeApi relies on it having been set first.
     */
    private LAPI_DOCUMENTS apiDoc;
    private int objectID;
    private LLSession llSession;
    private String appl;
    private String comentario;

    public LLNKSvUpdateCommentDocumentBO( String appl, int objectID, String comentario, LLSession llSession) {
        this.objectID = objectID;
        this.llSession = llSession;
        this.appl = appl;
        this.comentario = comentario;
    }

    public Object execute() throws Exception {
        int cod = 0;
        LLNKSvDataOperation datop = new LLNKSvDataOperation();
        boolean flagOk = true;
        String msg = "";
        try {
        
            apiDoc = new LAPI_DOCUMENTS(llSession);
            LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
            LLNKCheckElements check = new LLNKCheckElements(appl, llSession);
            // Only a return of exactly 1 counts as a document. Anything else is reported with the
            // session status message and status appended.
            if (check.isDocument(objectID) == 1){
                int volumeID = LLNKGetVolId.getVolId(apiDoc);
                // A volume ID of -1 means none was obtained, and this is reported with the
                // workspace access error message.
                if (volumeID == -1) {
                    flagOk = false;
                    msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
                    cod = LLNKSvApplicationMessage.getErrorCode(msg);
                }
                else {
                    // A null comment is sent as an empty string, so passing null clears the
                    // comment instead of failing.
                    if (comentario == null) {
                        comentario = "";
                    }
                    int rd = executeApi(volumeID, objectID, comentario);
                    // UpdateObjectInfo returns 0 on success; any other value becomes COD_OP
                    // unchanged.
                    if (rd == 0) {
                        datop.setValue("COD_OP", new Integer(0));
                        datop.setValue("DATA_OP", new Integer(-1));
                        datop.setValue("MESSAGE", message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
                        flagOk = true;
                    }
                    else {
                        flagOk = false;
                        msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) + " " + llSession.getErrMsg();
                        cod = rd;
                    }
                }
            }
            else {
                flagOk = false;
                    msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT)+ " "+llSession.getStatusMessage()+
                               " Status:"+ llSession.getStatus();
                    cod = LLNKSvApplicationMessage.getErrorCode(msg);
            }
        }
        catch(LLIOException e1){
            // LLIOException is rethrown so the caller receives session I/O failures as exceptions.
            throw e1;
        }
        catch(Exception e){ 
            // Other exceptions yield COD_OP -1, with the exception message and session error
            // message joined by a period.
            flagOk = false;
            msg = e.getMessage() + "." + llSession.getErrMsg();
            cod = -1;
        }
        if(!flagOk) {
            datop.setValue("COD_OP", new Integer(cod));
            datop.setValue("DATA_OP", new Integer(-1));
            datop.setValue("MESSAGE", msg);
        }
        return datop;
    
    }
    
    /**
     * Uses the objectID and comentario parameters, which execute passes from the fields of the
     * same name. synchronized only serialises calls on this instance.
     */
    private synchronized int executeApi(int volumenID, int objectID, String comentario) throws Exception{
        try {
            // Only the Comment key is set, so UpdateObjectInfo receives no other attribute to
            // change.
            LLValue objectInfo = new LLValue().setAssocNotSet();
            objectInfo.add("Comment", comentario);
            
            return apiDoc.UpdateObjectInfo(volumenID, objectID, objectInfo);
        }
        catch(Exception e){
            throw e;
        }
    }
}
