/*
 * Uploads a local directory tree into a Livelink folder. Each file becomes a new document, or a
 * new version when a document with the same name already exists. Each subdirectory reuses a folder
 * with the same name or creates one, then is filled recursively. execute checks the target folder,
 * the local directory, the volume id and a configured element limit, then calls executeApi. Every
 * object or version that executeApi creates is pushed onto a stack, and rollBack pops that stack
 * to undo the work when any step fails.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKCheckPathDirectory;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKFilePathCfgXml;
import com.rensatec.llink.online.util.LLNKGetNumberElementFolder;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.io.File;
import java.util.Stack;

public class LLNKSvcreateStructureBO implements LLNKSvCommandOperation {
	
	private LAPI_DOCUMENTS 	apiDoc;
	private int 			idFolderLivelink;
	private LLSession		llSession;
	private String			pathDirectoryFilesystem;
	private String			appl;
	
	public LLNKSvcreateStructureBO(String appl,int idFolderLivelink,String pathDirectoryFilesystem,LLSession llSession){
		this.appl								= appl;
		this.llSession							= llSession;
		this.idFolderLivelink					= idFolderLivelink;
		this.pathDirectoryFilesystem			= pathDirectoryFilesystem;
	}
	
	/**
	 * Each check only records a failure code and message in locals, and the finally block turns
	 * them into the result fields. On success COD_OP is 0, DATA_OP is -1 and MESSAGE is the
	 * configured OK text.
	 */
	public Object execute() throws Exception {
		
		int cod										= 0;
		// If an exception comes before getVolId runs, rollBack still receives this value, but its
		// stack is empty, so it deletes nothing.
		int volumeID								= -2000;
		LLNKSvDataOperation datop					= new LLNKSvDataOperation();
		boolean flagOk								= true;
		String msg									= "";
		// This is the undo log that executeApi fills and rollBack drains. It stays empty when a
		// check fails before the upload starts.
		Stack objectToDelete						= new Stack();
		
		try{	
			
			LLNKSvApplicationData 	apDat 			= new LLNKSvApplicationData(LLNKFilePathCfgXml.getFilePathCfgXml(appl));
			int numMax								= Integer.parseInt(apDat.getValue(appl,LLNKSvApplicationData.CAMPO_NUMMAX));
			LLNKCheckElements 		check			= new LLNKCheckElements(appl,llSession);
			apiDoc 									= new LAPI_DOCUMENTS(llSession);
			
			LLNKSvApplicationMessage message 		= LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			volumeID 								= LLNKGetVolId.getVolId(apiDoc);
			
			
			if (check.isFolder(idFolderLivelink)== 1){
				
				if (LLNKCheckPathDirectory.checkDirectory(pathDirectoryFilesystem) == 0){
					
					if (volumeID == -1){
						
						flagOk 							= false;
						msg								= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
						cod								= LLNKSvApplicationMessage.getErrorCode(msg);
						
					}else{
						
						int numElementFolderLivelink	= LLNKGetNumberElementFolder.getNumElementFolder(apiDoc, volumeID,idFolderLivelink);			
						File f 							= new File(pathDirectoryFilesystem);
						File [] elementos 				= f.listFiles();
						int numElementFolderFilesystem  = elementos.length;
						
						
						
						// Only the top-level entries of the local directory are counted, not those
						// inside its subdirectories. With numMax 100, 30 local entries and 60
						// existing elements give 90 and pass, while 75 existing elements give 105
						// and fail.
						if ((numElementFolderFilesystem+ numElementFolderLivelink)<=numMax){
							    int rd 					= executeApi(apiDoc,pathDirectoryFilesystem,idFolderLivelink,volumeID,objectToDelete);
							    if (rd == 0){
									datop.setValue("COD_OP", new Integer(0));
									datop.setValue("DATA_OP", new Integer(-1));
									datop.setValue("MESSAGE", message.getValue(appl,LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
									flagOk 				= true;
								}else{
									flagOk 				= false;
									msg					= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)+" "+ llSession.getErrMsg();
									cod					= rd;
								}
								
							
						}else{
							flagOk 						= false;
							msg							= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT);
							cod							= LLNKSvApplicationMessage.getErrorCode(msg);
						}	
					}
					
				}else{
					flagOk 							= false;
					msg								= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_KO_DIRECTORY);
					cod								= LLNKSvApplicationMessage.getErrorCode(msg);
				}
				
			}else{
				
				flagOk 								= false;
				msg									= message.getValue(appl,LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER)+" "+llSession.getStatusMessage()+" Status:"+llSession.getStatus();
				cod									= LLNKSvApplicationMessage.getErrorCode(msg);
			}
			
		}catch(LLIOException ex){
			flagOk 									= false;
			throw ex;
		}catch(Exception e){
			flagOk 									= false;
			msg										= e.getMessage()+"."+llSession.getErrMsg();
			cod										= -1;
		}finally{
			// The rollback runs on every failure path and does nothing when nothing was created. A
			// failed rollback keeps the original code and only appends a suffix to the message.
			if (flagOk==false){
				String msgOp = "";
				try{
					
					int codRollback						= rollBack(volumeID ,objectToDelete);
					if (codRollback!=0) msgOp			= ".Operacion RollBack Fallida";
					
				}catch(Exception e2){
					msgOp								= ".Operacion RollBack Fallida";
				}
				datop.setValue("COD_OP", new Integer(cod));
				datop.setValue("DATA_OP", new Integer(-1));
				datop.setValue("MESSAGE", msg+msgOp);	
			}	
		}
		return datop;
		
	}
	
	// Undoes the created elements. Stack entries: a folder id alone; a new document as "N" then its id;
	// a new version as its number, "V", then the document id.
	private int rollBack(int volumeID ,Stack objectToDelete) throws Exception{
		
		LLNKCheckElements 		check				= new LLNKCheckElements(appl,llSession);
		int cod										= 0;		

		try{
			boolean empty							= objectToDelete.empty();
			while(empty==false){
				
				String elemento						= objectToDelete.pop().toString();
				if (check.isDocument(Integer.parseInt(elemento))==1){
					String ant_elemento				= elemento;
					elemento						= objectToDelete.pop().toString();
					if (elemento.compareTo("V")==0){
						
						String version				= objectToDelete.pop().toString();
				     	cod							= apiDoc.DeleteVersion(volumeID, Integer.parseInt(ant_elemento), Integer.parseInt(version));
					}else{
						
						cod							= apiDoc.DeleteObject(volumeID, Integer.parseInt(ant_elemento));
					}
				}else{
					cod								= apiDoc.DeleteObject(volumeID, Integer.parseInt(elemento));
				}
				if (cod != 0) return cod;
				empty								= objectToDelete.empty();
			}
			
				
		}catch(Exception e){
			throw e;
		}
		return cod;
	}

	/**
	 * Walks one directory level depth first. objectInfo and versionInfo are reused by every API
	 * call, so each id is read right after the call that filled it. The first non-zero API code is
	 * returned at once, and whatever was already pushed stays on objectDelete for rollBack. An
	 * empty directory returns 0.
	 */
	private int executeApi(LAPI_DOCUMENTS lapi_documents,String directory,int idFolder,int volumenId,Stack objectDelete) throws Exception {
		
		LLValue createInfo						= new LLValue().setAssocNotSet();
		LLValue objectInfo						= new LLValue().setAssocNotSet();
		LLValue versionInfo						= new LLValue().setAssocNotSet();
		LLNKCheckElements 			check		= new LLNKCheckElements(appl,llSession);
		int type								= 0;
		int subtype								= 0;
		
		File f 									= new File(directory);
		
		File [] elementos 						= f.listFiles();
		
		for (int cont=0; cont<elementos.length;cont++){
			String elementoName					= elementos[cont].getName();
			if (!elementos[cont].isDirectory()){	
				try{
					String name					= elementoName.trim();
					int idDocumento				= check.existsDocument(idFolder, name);
					
					if (idDocumento==0){
						int cod					= apiDoc.AddDocument(volumenId, idFolder, name, elementos[cont].getPath(), objectInfo, versionInfo);	
						
						if (cod!=0){
							return cod;
						}else{
							
							// The marker is pushed before the id, so rollBack pops the id first.
							objectDelete.push("N");		
							objectDelete.push(String.valueOf(versionInfo.toInteger("NODEID")));
						}
					}else{
						int cod					= apiDoc.CreateVersion(volumenId, idDocumento, elementos[cont].getAbsolutePath(), versionInfo);
						
						if (cod!=0){
							return cod;
						}else{
							
							// Pushing the number, then "V", then the id makes rollBack delete only
							// this version and keep the existing document.
							objectDelete.push(versionInfo.toString("Number"));
							objectDelete.push("V");		
							objectDelete.push(String.valueOf(idDocumento));
						}
					}
				}catch(Exception e){
					throw e;
				}
			}else{
				
				int cd							= 0;
				try{
					
					int idFolderNew				= check.existsFolder(idFolder, elementoName.trim());
					cd							= -1;
					// An existing folder is never pushed, so rollBack leaves it in place.
					if (idFolderNew==0){
						
						cd						=  apiDoc.CreateObjectEx(volumenId, idFolder, type, subtype, elementoName, createInfo, objectInfo);
						if(cd!=0) return cd;
						idFolderNew				= objectInfo.toInteger("ID");
						objectDelete.push(String.valueOf(idFolderNew));
					}
					String dir					= elementos[cont].getAbsolutePath();
					// The recursive call shares the same stack, so a failure deep in the tree
					// undoes what was created at every level.
					int rdSub					= executeApi(lapi_documents,dir,idFolderNew,volumenId ,objectDelete);
					if (rdSub!=0) return rdSub;
					
				}catch (Exception e) {
					throw e;
				}	
			}
		}
		return 0;
	}
}
