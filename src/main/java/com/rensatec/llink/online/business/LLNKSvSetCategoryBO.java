/*
 * Attaches attribute values for a category to a document. execute resolves the category ID, from a
 * name if one was given, and checks that the node exists as a document. It then loads the
 * document's current categories through LLNKSvobjectInfoBO. The requested attributes are merged
 * with the category's existing ones by LLNKUtilCategory.modifyAttrList, and setCategoryInfo then
 * builds a category version value that assignCategory applies to the document. Failures are
 * reported as COD_OP, DATA_OP -1 and MESSAGE in the returned LLNKSvDataOperation, while a failing
 * object info lookup is returned exactly as that operation produced it.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCategory;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKObjectInfo;
import com.rensatec.llink.online.util.LLNKUtilCategory;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LLNKSvSetCategoryBO implements LLNKSvCommandOperation {
    private int docId;
    private int catId;
    /**
     * Non-null only with the name constructor; when set, execute overwrites catId with the ID
     * found for this name.
     */
    private String catNombre = null;
    /**
     * Holds the requested attribute values. execute replaces this list with the merged result, so
     * a second execute on the same instance merges against the already merged list.
     */
    private List catAttrs;
    private LLSession llSession;
    private String appl;

    public LLNKSvSetCategoryBO( String appl, int docId, int catId, List catAttrs, LLSession llSession) {
        
        this.appl = appl;
        this.docId = docId;
        this.catId = catId;
        this.catAttrs = catAttrs;
        this.llSession = llSession;
    }
    
    public LLNKSvSetCategoryBO( String appl, int docId, String catNombre, List catAttrs, LLSession llSession) {
        
        this.appl = appl;
        this.docId = docId;
        this.catNombre = catNombre;
        this.catAttrs = catAttrs;
        this.llSession = llSession;
    }

    /**
     * The method declares no checked exceptions, so the rethrown LLIOException must be an
     * unchecked type. flagOk starts true and is cleared by each failure branch, while the success
     * branch fills the result itself.
     */
    public Object execute() {
        LLNKSvDataOperation datop = new LLNKSvDataOperation();
        boolean flagOk = true;
        int cod = 0;
        String msg = "";
        try {
            LLNKCheckElements check = new LLNKCheckElements(appl, llSession);
            LLNKUtilCategory utilCategory = new LLNKUtilCategory(llSession);
            LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
            if (catNombre != null) {
                // catId takes whatever the lookup returns; a result of 0 falls into the
                // missing-category branch below.
                catId = utilCategory.getCategoryNameById(catNombre, appl);
            }
            // A value of 0 covers both an ID of 0 passed in directly and a name the lookup
            // returned 0 for.
            if (catId == 0) {
                flagOk = false;
                msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME);
                cod = LLNKSvApplicationMessage.getErrorCode(msg);
            }
            else {
                // 144: document node type
                if (check.existsNodeId(docId, 144) == 0){
                    // A zero from existsNodeId is reported as a missing document, with the session
                    // status message and status appended.
                    flagOk = false;
                    msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT) + " "+llSession.getStatusMessage()+
                    " Status:"+ llSession.getStatus();
                    cod = LLNKSvApplicationMessage.getErrorCode(msg);
                } else {
                    LLNKSvobjectInfoBO objectInfo = new LLNKSvobjectInfoBO(appl, docId, llSession);
                    // modifyCat is set before execute runs; the result data is then read as an
                    // LLNKObjectInfo holding the document's categories.
                    objectInfo.modifyCat = true;
                    LLNKSvDataOperation datopInfo = (LLNKSvDataOperation) objectInfo.execute();
                    // A non-zero COD_OP from the info lookup is passed straight back, so its code
                    // and message reach the caller unchanged.
                    if (datopInfo.getResultCodOp().intValue() != 0)
                        return datopInfo;
               
                    boolean existeCategoria = false;
                    List categorias = ((LLNKObjectInfo) datopInfo.getResultData()).getListCategory();
                    Iterator i = categorias.iterator();
                    List atributos = new ArrayList();
                    // Stops at the first category whose ID equals catId. atributos then holds that
                    // category's current attributes, and it stays an empty list if no category
                    // matches.
                    while ((i.hasNext()) && (!existeCategoria)) {
                        LLNKCategory categoria = (LLNKCategory)i.next();
                        if (categoria.getIdCategory() == catId) {
                            existeCategoria = true;
                            atributos = categoria.getAttributes();
                        }
                    }
                
                    // The category must already be on the document; a category that is not among
                    // the document's categories produces an error here.
                    if (!existeCategoria) {
                        flagOk = false;
                        msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NOTFOUND_CAT);
                        cod = LLNKSvApplicationMessage.getErrorCode(msg);
                    }
                    if (flagOk) {
                        List listaMezclada = new ArrayList();
                        try {
                            // modifyAttrList fills listaMezclada from the current and the
                            // requested attributes. Any exception it throws is reported as an
                            // attribute not found in the category, with the exception text
                            // appended.
                            utilCategory.modifyAttrList(atributos, catAttrs, listaMezclada);
                            catAttrs = listaMezclada;
                        }
                        catch(Exception e) {
                            msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NOTFOUND_ATTR_IN_CAT);
                            msg = msg.concat(" ").concat(e.toString());
                            cod = LLNKSvApplicationMessage.getErrorCode(msg);
                            flagOk = false;
                        }
                        if (flagOk) {
                            LLValue catVersion = new LLValue();
                            // setCategoryInfo fills catVersion. A return of 0 is reported as an
                            // assignment failure and -1 as an unknown category ID or name; any
                            // other value lets assignment go ahead.
                            int errCategoryInfo = utilCategory.setCategoryInfo(catId, catAttrs, catVersion);
                            if (errCategoryInfo == 0){
                                flagOk = false;
                                msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_ASSIGNCATEGORY)+llSession.getErrMsg() + " "+llSession.getStatusMessage()+
                                " Status:"+ llSession.getStatus();
                                cod = LLNKSvApplicationMessage.getErrorCode(msg);
                            }
                            else if (errCategoryInfo == -1){
                                flagOk = false;
                                msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME)+llSession.getErrMsg() + " "+llSession.getStatusMessage()+
                                " Status:"+ llSession.getStatus();
                                cod = LLNKSvApplicationMessage.getErrorCode(msg);
                            }
                            else {
                                // assignCategory must return 1. Its return value lands in cod
                                // briefly, but on failure it is replaced by the code derived from
                                // the error message.
                                if (((cod = utilCategory.assignCategory(docId, catVersion)) != 1)) {
                                    flagOk = false;
                                    msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_ASSIGNCATEGORY)+llSession.getErrMsg() + " "+llSession.getStatusMessage()+
                                    " Status:"+ llSession.getStatus();
                                    cod = LLNKSvApplicationMessage.getErrorCode(msg);
                                }
                                else {
                                    datop.setValue("COD_OP", new Integer(0));
                                    datop.setValue("DATA_OP", new Integer(-1));
                                    datop.setValue("MESSAGE", message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(LLIOException el){
            // LLIOException passes through to the caller unchanged.
            throw el;
        }
        catch(Exception e) {
            // Unexpected exceptions build the result here and return at once with COD_OP -1, so
            // the final flagOk block is skipped.
            datop.setValue("COD_OP", new Integer(-1));
            datop.setValue("DATA_OP", new Integer(-1));
            datop.setValue("MESSAGE", e.getMessage() + " " + llSession.getErrMsg()+ " "+llSession.getStatusMessage()+
                           " Status:"+ llSession.getStatus());
            return datop;
        }
        if (!flagOk) {
            datop.setValue("COD_OP", new Integer(cod));
            datop.setValue("DATA_OP", new Integer(-1));
            datop.setValue("MESSAGE", msg);
        }
        return datop;
    }
    
}
