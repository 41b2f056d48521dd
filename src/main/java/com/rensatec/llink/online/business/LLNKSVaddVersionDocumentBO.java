/*
 * Adds a new version to an existing document through the LAPI session, taking the content either
 * from a file named by path or from a File object, and reports the outcome in an
 * LLNKSvDataOperation. execute checks that the node is a document and that the source file is
 * present. It then looks up the volume ID and calls one of two executeApi overloads that wrap
 * LAPI_DOCUMENTS.CreateVersion. Failure branches only record a code and message, and the result
 * fields are filled at the end unless the success branch already filled them. LLIOException
 * propagates to the caller, while any other exception becomes code -1.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKCheckPathFile;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Each instance serves one request: the constructor chosen fixes where the file comes from, and
 * execute reads, and may rewrite, the filePath field.
 */
public class LLNKSVaddVersionDocumentBO implements LLNKSvCommandOperation {
    /**
     * Stays empty when the File constructor is used; execute treats an empty filePath as meaning
     * the content comes from fichero.
     */
    private String filePath= "";
    /**
     * Null when the path constructor is used, and only read by execute while filePath is empty.
     */
    private File fichero = null;
    /**
     * Created anew on every execute from llSession; both executeApi overloads rely on it having
     * been set first.
     */
    private LAPI_DOCUMENTS apiDoc;
    private int objectID;
    private LLSession llSession;
    private String appl;

    public LLNKSVaddVersionDocumentBO( String appl, String filePath,  int objectID, LLSession llSession) {
        this.filePath = filePath;
        this.objectID = objectID;
        this.llSession = llSession;
        this.appl = appl;
        
    }
    public LLNKSVaddVersionDocumentBO( String appl, File fichero,  int objectID, LLSession llSession) {
        this.fichero = fichero;
        this.objectID = objectID;
        this.llSession = llSession;
        this.appl = appl;
        
    }

    /**
     * Returns an LLNKSvDataOperation holding COD_OP, DATA_OP and MESSAGE, plus NUM_VER on success.
     * COD_OP is either the API return value, a code derived from a configured message, or -1 for
     * an unexpected exception.
     */
    public Object execute() throws Exception {
        LLNKSvDataOperation datop = new LLNKSvDataOperation();
        LLValue versionInfo = new LLValue();
        boolean flagOk = false;
        String msg = "";
        int cod = 0;
        int rd = 0;
        InputStream is = null;
        int size = 0;
        try {
            LLNKCheckElements check = new LLNKCheckElements(appl, llSession);
            apiDoc = new LAPI_DOCUMENTS(llSession);
            LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());

            // isDocument must return exactly 1; any other value is reported as not a document,
            // with the session status message and status appended.
            if (check.isDocument(objectID) == 1) {
                // The path case fails when checkFile returns non-zero, and the File case fails
                // when the file does not exist. For example, an empty filePath with a missing
                // fichero takes this error branch without calling the API.
                if ((!filePath.equals("") && LLNKCheckPathFile.checkFile(filePath) != 0)||(filePath.equals("") && !fichero.exists())) {
                    flagOk = false;
                    msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_FILE);
                    cod = LLNKSvApplicationMessage.getErrorCode(msg);
                }
                else {
                    // A volume ID of -1 means it could not be obtained, and this is reported with
                    // the workspace access error message.
                    int volumeID = LLNKGetVolId.getVolId(apiDoc);
                    if (volumeID != -1) {
                        if (!filePath.equals("")) {
                            rd = executeApi(volumeID, filePath, versionInfo);
                        }
                        else {
                            // The stream overload needs the byte count up front, so the length is
                            // read before the stream is opened.
                            size = (int)fichero.length();
                            is = new FileInputStream(fichero);
                            // The absolute path is passed to CreateVersion as the file name
                            // alongside the stream. After this assignment filePath is no longer
                            // empty, so a later execute on the same instance takes the path
                            // branch.
                            filePath = fichero.getAbsolutePath();
                            try {
                                rd = executeApi(volumeID, is, size, versionInfo);
                            }
                            finally {
                                // Closes the stream whether CreateVersion returns or throws.
                                is.close();
                            }
                        }
                        // CreateVersion returns 0 on success; any other value is used as COD_OP
                        // unchanged.
                        if (rd == 0) {
                            datop.setValue("COD_OP", new Integer(0));
                            datop.setValue("DATA_OP", new Integer(-1));
                            datop.setValue("MESSAGE", message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
                            // versionInfo is filled by CreateVersion, and its NUMBER field is
                            // reported as the new version number.
                            datop.setValue("NUM_VER", new Integer(versionInfo.toInteger("NUMBER")));
                            flagOk = true;
                        }
                        else {
                            flagOk = false;
                            msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) + " " + llSession.getErrMsg();
                            cod = rd;
                        }
                    }
                    else {
                        flagOk = false;
                        msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
                        cod = LLNKSvApplicationMessage.getErrorCode(msg);
                    }
                }
            }
            else {
                flagOk = false;
                msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT) + " "+llSession.getStatusMessage()+
               " Status:"+ llSession.getStatus();
                cod = LLNKSvApplicationMessage.getErrorCode(msg);
            }
        }
        catch(LLIOException e1){
            throw e1;
        }
        catch(Exception e){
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
     * Hands the filePath field to CreateVersion; execute calls this overload with filePath as
     * fileName, so the two match. synchronized only serialises calls on this instance.
     */
    private synchronized int executeApi(int volumenID, String fileName, LLValue versionInfo) throws Exception{
        try {
            return apiDoc.CreateVersion(volumenID, objectID, filePath, versionInfo);
        }
        catch(Exception e) {
            throw e;
        }
    }
    
    private synchronized int executeApi(int volumenID, InputStream is, int size, LLValue versionInfo) throws Exception{
        try {
            // An empty assoc is passed as the file info for the stream form of CreateVersion.
            LLValue fileInfo = new LLValue().setAssocNotSet();
            return apiDoc.CreateVersion(volumenID, objectID, filePath, is, size, fileInfo, versionInfo);
        }
        catch(Exception e) {
            throw e;
        }
    }
}
