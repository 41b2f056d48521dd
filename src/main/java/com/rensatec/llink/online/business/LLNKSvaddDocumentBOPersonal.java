/*
 * Uploads one local file as a new document in the same way as the non-personal add operation. The
 * difference is that it resolves the volume through LLNKGetVolIdPersonal from the session and
 * checks the parent folder with LLNKCheckElementsPersonal. The target is the given parentID or,
 * when that is null, the default folder id from the application's configuration; the new node id
 * comes back as DATA_OP. execute runs its checks in a fixed order (parent folder, source file,
 * volume, element limit) and only then calls the path or stream overload of executeApi. Failures
 * are gathered in cod and msg and written to the result at the end.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElementsPersonal;
import com.rensatec.llink.online.util.LLNKCheckPathFile;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKFilePathCfgXml;
import com.rensatec.llink.online.util.LLNKGetFileName;
import com.rensatec.llink.online.util.LLNKGetNumberElementFolder;
import com.rensatec.llink.online.util.LLNKGetVolIdPersonal;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Clase lógica que da de alta un documento guardándolo en la carpeta
 * raíz o la indicada; implementa la interface LLNKSvCommandOperation
 *
 */
public class LLNKSvaddDocumentBOPersonal implements LLNKSvCommandOperation{

	/**
	 * Left empty by the File constructor, which is how execute picks the streaming branch; it is
	 * replaced by the absolute path once streaming starts.
	 */
	private String filePath="";
	private File fichero=null;
	private LAPI_DOCUMENTS apiDoc;
    /**
     * Null means the configured default folder is used and no element count is taken.
     */
    private Integer parentID;
    private LLSession llSession;
    private String appl;
	
    /**
     * Constructor de la clase.
     * 
     * @param appl
     * @param filePath
     * @param parentID
     * @param llSession
     */
    public LLNKSvaddDocumentBOPersonal(String appl, String filePath, Integer parentID, LLSession llSession){
    	this.filePath=filePath;
		this.parentID = parentID;
		this.llSession = llSession;
		this.appl=appl;
    }
    
    /**
     * Constructor de la clase.
     * 
     * @param appl
     * @param fichero
     * @param parentID
     * @param llSession
     */
    public LLNKSvaddDocumentBOPersonal(String appl, File fichero, Integer parentID, LLSession llSession){
    	this.fichero=fichero;
		this.parentID = parentID;
		this.llSession = llSession;
		this.appl=appl;
    }
    
    /*
     * (non-Javadoc)
     * @see com.rensatec.llink.online.interfaz.LLNKSvCommandOperation#execute()
     */
	public Object execute(){
		LLValue objectInfo 		= new LLValue().setAssocNotSet();
		// Out-parameter for AddDocument; its NODEID entry becomes DATA_OP on success.
		LLValue versionInfo 	= new LLValue().setAssocNotSet();
		int rd=0,cod=0,defaultFolder=0;
		boolean flagOk = true;
		String msg="";
		InputStream is=null;
		int size=0;
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		try{
			LLNKCheckElementsPersonal check = new LLNKCheckElementsPersonal(appl,llSession);
			apiDoc = new LAPI_DOCUMENTS(llSession);
			
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			
			LLNKSvApplicationData apDat = new LLNKSvApplicationData(LLNKFilePathCfgXml.getFilePathCfgXml(appl));
			
			// Parsed up front, so a bad or missing configuration value raises
			// NumberFormatException, caught below as code -1.
			int folderXml = Integer.parseInt(apDat.getValue(appl, LLNKSvApplicationData.CAMPO_INSERTID));
			
			int numMax =  Integer.parseInt(apDat.getValue(appl, LLNKSvApplicationData.CAMPO_NUMMAX));
			
			int  iparentId = 0;
			
			// iparentId receives parentID's value only when parentID is non-null, thanks to
			// short-circuit evaluation; a folder check result other than 1 rejects the request.
			if (parentID != null && check.isFolder(iparentId=parentID.intValue()) != 1){
				flagOk=false;
				msg=message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER) + " " + llSession.getStatusMessage() + " Status:"+ llSession.getStatus();
				cod=LLNKSvApplicationMessage.getErrorCode(msg);		     	
			}else if ((!filePath.equals("")&&(LLNKCheckPathFile.checkFile(filePath)!=0))||(filePath.equals("")&&(!fichero.exists()))){
				flagOk=false;
				msg=message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_FILE);
				cod=LLNKSvApplicationMessage.getErrorCode(msg);
			}else {
				// The volume comes from the session through the personal lookup rather than from
				// apiDoc; -1 means it could not be resolved.
				int volumeID = LLNKGetVolIdPersonal.getVolIdPersonal(llSession);
				if (volumeID == -1){
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
				}else {
					int numFileFolder;
					if (parentID==null){
						defaultFolder=folderXml;
						// For the default folder no count is taken, and -1 stays below any
						// non-negative numMax.
						numFileFolder= -1; 
					}else{
						numFileFolder=LLNKGetNumberElementFolder.getNumElementFolder(apiDoc,volumeID,iparentId);
						defaultFolder=iparentId;
					}
					// Example: numMax 50 and a folder with 50 elements gives 50 >= 50, so the
					// upload is refused; 49 elements lets it proceed.
					if (numFileFolder >= numMax){
						flagOk=false;
						msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT);
						cod = LLNKSvApplicationMessage.getErrorCode(msg);
					}else {
						if (!filePath.equals("")){
							String fileName = LLNKGetFileName.GetFilename(filePath);
							rd=executeApi(volumeID,defaultFolder,fileName,objectInfo,versionInfo);
						}else {
							String fileName = fichero.getName();
							// The int cast keeps the length exact only up to Integer.MAX_VALUE
							// bytes.
							size=(int)fichero.length();
                            // The stream overload of AddDocument also takes filePath, so the
                            // absolute path is stored first.
                            filePath=fichero.getAbsolutePath();
							is=new FileInputStream(fichero);
							// The finally block closes the stream even when AddDocument throws.
							try {
								rd=executeApi(volumeID,defaultFolder,fileName,is,size,objectInfo,versionInfo);
							}
							finally {
								is.close();
							}
						}
						if (rd == 0){
							datop.setValue("COD_OP", new Integer(rd));
							datop.setValue("DATA_OP", new Integer(versionInfo.toInteger("NODEID")));
							datop.setValue("MESSAGE",message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
							flagOk = true;
						}else {
							flagOk = false;
							// The error text combines the configured KO message with the session
							// error, status message and status, while cod keeps the API return.
							msg = message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) + " " + llSession.getErrMsg() + " " + llSession.getStatusMessage() + " Status:"+ llSession.getStatus();
							cod = rd;
						}
					}   
				}
			}							
		} catch (LLIOException e2){
			// Caught ahead of Exception so this unchecked session exception leaves execute
			// unchanged.
			throw e2;
		} catch(Exception e){
			// The generic catch fills the result and returns at once, bypassing the final failure
			// block.
			datop.setValue("COD_OP",new Integer(-1));
			datop.setValue("DATA_OP",new Integer(-1));
			datop.setValue("MESSAGE",e.getMessage() + "."+llSession.getErrMsg());
			return datop;
		}
		
		if (!flagOk) {			     	
			datop.setValue("COD_OP",new Integer(cod));
			datop.setValue("DATA_OP",new Integer(-1));
			datop.setValue("MESSAGE",msg);
		}
		
		return datop;
	}
	
	/**
	 * Método que da de alta el documento en Content Server.
	 * 
	 * @param volumenID
	 * @param objID
	 * @param fileName
	 * @param objectInfo
	 * @param versionInfo
	 * @return Devuelve un valor entero con error.
	 * @throws Exception
	 */
	private synchronized int executeApi(int volumenID, int objID, String fileName, LLValue objectInfo, LLValue versionInfo) throws Exception{
		try{
			// Uses the filePath field as the source; synchronized serialises calls on this
			// instance over the shared apiDoc.
			return apiDoc.AddDocument(volumenID,objID,fileName,filePath,objectInfo,versionInfo);
		}catch(LLIOException e){
			throw e;
		}catch(Exception e){
			throw e;
		}	
	}
	
	/**
	 * 
	 * Método que da de alta el documento en Content Server.
	 * 
	 * @param volumenID
	 * @param objID
	 * @param fileName
	 * @param is
	 * @param size
	 * @param objectInfo
	 * @param versionInfo
	 * @return Devuelve un valor entero con error.
	 * @throws Exception
	 */
	private synchronized int executeApi(int volumenID, int objID, String fileName, InputStream is, int size, LLValue objectInfo, LLValue versionInfo) throws Exception{
		try{
			// fileInfo starts as an empty assoc on every call; closing the stream is left to the
			// caller.
			LLValue fileInfo 		= new LLValue().setAssocNotSet();
			return apiDoc.AddDocument(volumenID,objID,fileName,filePath,is,size,fileInfo,objectInfo,versionInfo);
		}catch(LLIOException e){
			throw e;
		}catch(Exception e){
			throw e;
		}	
	}
}
