package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKFilePathCfgXml;
import com.rensatec.llink.online.util.LLNKGetNumberElementFolder;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;

/**
 * Move the document icon representing a document
 * to another folder.<br>
* <br>
*/

public class LLNKSvmoveDocumentBO implements LLNKSvCommandOperation{

	/** Atributo apiDoc de accseso a la LAPI_DOCUMENTS de live Link. */
	private LAPI_DOCUMENTS apiDoc;
	
	/** Atributo objectID de identificador del objeto a mover. */
	private int objectID;
	
	/** Atributo dstobjectID de identificador de la carpeta destino. */
	private int dstobjectID;
	
	/** Atributo llSession objeto de sesion de live link. */
	private LLSession llSession;

	/**
	 * Application key used for the configuration file, message lookups and LLNKCheckElements.
	 */
	private String appl;
	
	/**
	 * Basic constructor with parameters
	 * @param objectID            Value of attribute
	 * @param dstobjectID        Value of attribute
	 */
	public LLNKSvmoveDocumentBO(String appl,
							    int objectID,
								int dstobjectID,
								LLSession llSession){
			
		this.appl = appl;
		this.objectID = objectID;
		this.dstobjectID = dstobjectID;
		this.llSession = llSession;
		
	}//end function


	/**
	 * Operation execute only execute to do the action by one of the objects LLNKSvCommandOperation<br>
	 *
	 * @return Object object to be carried to this Component
	 */
	public Object execute(){

		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		String msg = "";
		int cod = 0;
		// Holds the MoveObject return code; only 0 counts as success.
		int rd = 0;
		
		try{
			
			/** Creo objeto de tipo LLNKCheckElements. */
			LLNKCheckElements check = new LLNKCheckElements(appl, this.llSession);
			this.apiDoc = new LAPI_DOCUMENTS(this.llSession);
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			// The limit is read from the application's configuration before any element check; a
			// missing or non-numeric value throws, and every move then returns cod -1.
			LLNKSvApplicationData apDat = new LLNKSvApplicationData(LLNKFilePathCfgXml.getFilePathCfgXml(appl));
			int numMax = Integer.parseInt(apDat.getValue(appl, LLNKSvApplicationData.CAMPO_NUMMAX));
						
			/**
			 * Compruebo que tanto origen como destino existen.
			 * El Origen puede ser un fichero o un directorio.
			 * */
			int varFolder = check.isFolder(this.objectID);

			// The destination is checked first, so an invalid destination reports
			// MSG_ERROR_NO_FOLDER even when the source is also invalid.
			if(check.isFolder(this.dstobjectID)==1){

				// The source may be a folder or a document; anything else is reported with
				// MSG_ERROR_NO_DOCUMENT.
				if (varFolder==1 || check.isDocument(this.objectID)==1){

					/** Obtencion volumen por defecto. */
					int volumeID = LLNKGetVolId.getVolId(this.apiDoc);

					if(volumeID == -1){
						
						flagOk = false;
						msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
						cod = LLNKSvApplicationMessage.getErrorCode(msg);
						
					}else{
						
						/** Comproación de origen es carpeta o fichero. */
						if (varFolder==1){

							/** Compruebo número máximo de elementos del folder destino */	
							int numFileFolder = LLNKGetNumberElementFolder.getNumElementFolder(this.apiDoc, volumeID, dstobjectID);
							// Folder and document sources go through the same limit check and move
							// call. The limit counts elements already in the destination: with
							// numMax 100, a folder holding 99 accepts the move and one holding 100
							// refuses it.
							if (numFileFolder>=numMax){
								
									flagOk = false;
									msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT);
									cod = LLNKSvApplicationMessage.getErrorCode(msg);
								
							}else{
								
								/** Ejecución de peración. */
								rd = executeApi(volumeID, objectID, dstobjectID);

								/** Formateo información obtenida */
								if (rd==0){
	
							 		/**  Rellenamos el diccionario de datos principal con los resultados de la operación. */
									datop.setValue("COD_OP", new Integer(rd));
									datop.setValue("DATA_OP", new Integer(-1));
									datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
									flagOk = true;
	
								}else{
	
									flagOk = false;
									msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)+ " " + this.llSession.getErrMsg() + " " + this.llSession.getStatusMessage()+ " Status:" + this.llSession.getStatus();
									// On failure COD_OP is the raw MoveObject return code.
									cod = rd;
	
								}//end if
							}	
						}else{
							
							/** Compruebo número máximo de elementos del folder destino */	
							int numFileFolder = LLNKGetNumberElementFolder.getNumElementFolder(this.apiDoc, volumeID, dstobjectID);
							if (numFileFolder>=numMax){
								
									flagOk = false;
									msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT);
									cod = LLNKSvApplicationMessage.getErrorCode(msg);
								
							}else{
								/** Ejecución de peración. */
									rd = executeApi(volumeID, objectID, dstobjectID);

									/** Formateo información obtenida */
										if (rd==0){
			
									 		/**  Rellenamos el diccionario de datos principal con los resultados de la operación. */
											datop.setValue("COD_OP", new Integer(rd));
											datop.setValue("DATA_OP", new Integer(-1));
											datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
											flagOk = true;
			
										}else{
			
											flagOk = false;
											msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)+ " " + this.llSession.getErrMsg() + " " + this.llSession.getStatusMessage()+ " Status:" + this.llSession.getStatus();
											cod = rd;
			
										}//end if
							}
						}//end if else varFolder
					}//end if else volumenID
				}else{

					/** Informo identificador del documento erroneo. */
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);

				}//end if Compruebo que existe objectID como documento o carpeta.
			}else{

				/** Informo identificador dle directorio erroneo. */
				flagOk = false;
				msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER) + " " + 
				this.llSession.getStatusMessage() + " Status:" + this.llSession.getStatus();
				cod = LLNKSvApplicationMessage.getErrorCode(msg);

			}//end if else Compruebo que existe dstobjectID como folder.
			
		}catch (LLIOException e) {

			// An LLIOException propagates to the caller; other exceptions become a cod -1 result.
			throw e;

		}catch (Exception e) {

			flagOk = false;
			msg = e.getMessage() + "." + this.llSession.getErrMsg();
			cod = -1;
			
		}//end try-catch

		// Result fields for every failure are filled here, once.
		if (!flagOk){

			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);

		}//end if		
		
		/**  Retornamos la información del diccionario de datos. */
		return datop;

	}//end function
	
	
	/**
	 * This method move the document icon representing a document
	 * to another folder.<br>
	 * 
	 * @param volumenID
	 * @param objectID
	 * @param dstobjectID
	 * @return rc
	 * @throws Exception
	 */
	private synchronized int executeApi(int volumenID, int objectID, int dstobjectID) throws Exception{
		int rc =0;
		try{
			// Source and destination use the same volume ID. Synchronized on this instance only.
			rc = this.apiDoc.MoveObject(volumenID, objectID, volumenID, dstobjectID);
		}catch (Exception e) {
			throw e;
		}//end try-catch
		return rc;
	}//end function
}
