/*
 * Attaches a category to a Content Server node and reports the outcome as an LLNKSvDataOperation
 * holding COD_OP, DATA_OP and MESSAGE. execute first resolves the category id, looking it up by
 * name when a name was given, and checks that the node exists. Unless addDocument is set, it asks
 * LLNKSvobjectInfoBO for the node's current categories and refuses to assign one that is already
 * there. It then merges the attribute list through LLNKUtilCategory, builds a category version
 * with setCategoryInfo and applies it with assignCategory. Each failing step only sets flagOk, cod
 * and msg, so later steps run only while flagOk is still true, and the block at the end writes the
 * failure into the result.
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

public class LLNKSvassignCategoryBO implements LLNKSvCommandOperation {
	
	private int docId;

	private int catId;

	/**
	 * Stays null when the id constructor is used; a non-null value makes execute look the id up by
	 * name and overwrite catId.
	 */
	private String catNombre = null;

	private List catAttrs;

	private LLSession llSession;

	private String appl;

	/**
	 * When true, execute skips the lookup of the node's existing categories and so cannot reject a
	 * duplicate assignment.
	 */
	private boolean addDocument;
    
	/**
	 * 
	 * @param docId Content Server document identifier
	 * @param catId Content Server Category identifier
	 * @param catAttrs List of category attributes
	 */
	public LLNKSvassignCategoryBO(String appl, int docId, int catId, List catAttrs,
			LLSession llSession, boolean addDocument) {
		super();
		this.appl = appl;
		this.docId = docId;
		this.catId = catId;		
		this.catAttrs = catAttrs;
		this.llSession = llSession;
		this.addDocument = addDocument;
	}
	
	/**
	 * 
	 * @param docId Content Server document identifier
	 * @param catNombre Category name
	 * @param catAttrs List of category attributes
	 */
	public LLNKSvassignCategoryBO(String appl, int docId, String catNombre,List catAttrs,LLSession llSession, boolean addDocument) { 
		super();
		this.appl = appl;
		this.docId = docId;
		this.catNombre = catNombre;
		this.catAttrs = catAttrs;
		this.llSession = llSession;
		this.addDocument = addDocument; 
	}
	 
	public Object execute() {
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		int cod = 0;
		String msg = "";
        try{
        	
        	//creo objetos necesarios
        	LLNKCheckElements check = new LLNKCheckElements(appl,llSession);
        	LLNKUtilCategory utilCategory = new LLNKUtilCategory(llSession);
        	LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml()); 
        	
        	// A name overrides any id; if the lookup yields 0, the next check reports that no
        	// category id or name was given.
        	if (catNombre != null) {           		
        		catId = utilCategory.getCategoryNameById(catNombre, appl);        				
        	}
        	
        	if (catId == 0) {
        		flagOk = false;
				msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME);
				cod = LLNKSvApplicationMessage.getErrorCode(msg);	
        	} else if (check.existsNodeId(docId, 144) == 0) {
        			flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT) + " "
							+ llSession.getStatusMessage() + " Status:"
							+ llSession.getStatus();
					cod = LLNKSvApplicationMessage.getErrorCode(msg);       			
        	}
        	else {        	
	    		if (!addDocument) {
	    			LLNKSvobjectInfoBO objectInfo = new LLNKSvobjectInfoBO(appl, docId, llSession);
	    			objectInfo.modifyCat = true;
	        		// A non-zero result code from the info lookup is returned unchanged, so its
	        		// code and message replace this operation's.
	        		LLNKSvDataOperation datopInfo = (LLNKSvDataOperation) objectInfo.execute();        		
	        		if (datopInfo.getResultCodOp().intValue() ==0){
	        			//centinela
	        			boolean existeCategoria = false;
	        			List categorias = ((LLNKObjectInfo) datopInfo.getResultData()).getListCategory();  			
	    	        	Iterator i = categorias.iterator();
	    	        	// The loop stops at the first category whose id equals catId; for example,
	    	        	// categories [5, 12] with catId 12 set existeCategoria on the second
	    	        	// entry.
	    	        	while (i.hasNext() && !existeCategoria) {
	    	            	LLNKCategory category = (LLNKCategory)i.next(); 
	    	            	if (category.getIdCategory()==catId) {  
	    	            		//ya tiene la categoria asignada    	            		
	    	       				existeCategoria = true;	    	            		    	            	    	            			    					
	    	            	}    	            	
	    	            } 
	    	        	if (existeCategoria) {
	    	        		flagOk = false;
	        				msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_ALREADYASSIGNED_CAT);
	        				cod = LLNKSvApplicationMessage.getErrorCode(msg);	        		
	    	        	}    	        	    	        
	        		}
	        		else {	        		
	        			return datopInfo;
	        		}
	    		}	    	
	    		if (flagOk) {
		    		try {
		    			List listaMezclada = new ArrayList();
		    			// The merged list replaces catAttrs, so setCategoryInfo sees the merged
		    			// attributes. Any exception here is reported as an attribute not found in
		    			// the category, with the exception text appended.
		    			utilCategory.modifyAttrList(catAttrs, catAttrs, listaMezclada);
		    			catAttrs = listaMezclada;
		    		}
		    		catch (Exception e) {
		    			msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NOTFOUND_ATTR_IN_CAT)
		    					.concat(" ").concat(e.toString());
						cod = LLNKSvApplicationMessage.getErrorCode(msg);
						flagOk = false;   				
					}
					if (flagOk) 
					{
						LLValue catVersion = new LLValue();		
						
						// setCategoryInfo fills catVersion. Results of 0 and -1 are separate
						// failures, and any other value goes on to assignCategory.
						int errCategoryInfo = utilCategory.setCategoryInfo(catId, catAttrs, catVersion);
						if (errCategoryInfo==0) {
							flagOk = false;
							msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_ASSIGNCATEGORY)
									+ llSession.getErrMsg() + " "
									+ llSession.getStatusMessage() + " Status:"
									+ llSession.getStatus();
							cod = LLNKSvApplicationMessage.getErrorCode(msg);				
						}
						else if (errCategoryInfo==-1) {
							flagOk = false;
							msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME)
							+ llSession.getErrMsg() + " "
							+ llSession.getStatusMessage() + " Status:"
							+ llSession.getStatus();
							cod = LLNKSvApplicationMessage.getErrorCode(msg);				
						}
						else if ((cod = utilCategory.assignCategory(docId, catVersion)) != 1) {						
							flagOk = false;
							msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_ASSIGNCATEGORY)
									+ llSession.getErrMsg() + " "
									+ llSession.getStatusMessage() + " Status:"
									+ llSession.getStatus();
							cod = LLNKSvApplicationMessage.getErrorCode(msg);										
						}
						else {
							//operacion ok
							datop.setValue("COD_OP", new Integer(0)); 
							datop.setValue("DATA_OP", new Integer(-1));
							datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
					}   			
		    		}			
	        	}
        	}
        }catch (LLIOException el) {		
            // LLIOException is rethrown so that connection failures reach the caller rather than
            // becoming a result code; every other exception gives COD_OP -1.
            throw el;
        }
        catch (Exception e) {
            datop.setValue("COD_OP", new Integer(-1));
            datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", e.getMessage() + " " + llSession.getErrMsg() + " " + llSession.getStatusMessage()
					+ " Status:" + llSession.getStatus());                        
            return datop;
        } 
        
        // Every path that cleared flagOk ends here, while the success path already filled datop
        // inside the try.
        if (!flagOk) {
        	datop.setValue("COD_OP", new Integer(cod));
    		datop.setValue("DATA_OP", new Integer(-1));
    		datop.setValue("MESSAGE", msg);          	
        }		
		return datop;
	}

}
