package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKCheckPathDirectory;
import com.rensatec.llink.online.util.LLNKCheckPathFileName;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetDirectoryName;
import com.rensatec.llink.online.util.LLNKGetFileName;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.rensatec.llink.online.util.LLNKListVersion;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

/**
 * Class used to download a a document's particular version.<br>
* <br>
*/
public class LLNKSvdownloadDocumentVersionBO implements LLNKSvCommandOperation{

	/** Atributo apiDoc de accseso a la LAPI_DOCUMENTS de live Link. */
	private LAPI_DOCUMENTS apiDoc;

	/** Atributo filePath de ruta donde se quiere almacenar el documento. */
	private String filePath;
	
	/** Atributo objectID de identificador del documento. */
	private int objectID;

	/** Atributo numVersion numero de versión del documento que se quiere recuperar. */
	private Integer numVersion;

	/** Atributo llSession objeto de sesion de live link. */
	private LLSession llSession;

	/**
	 * Application key passed to every message lookup and to LLNKCheckElements, so both the error
	 * texts and the element checks depend on it.
	 */
	private String appl;
	
	/**
	 * Basic constructor with parameters
	 * @param filePath            Value of attribute
	 * @param objectID            Value of attribute
	 * @param numVersion          Value of attribute
	 */
	public LLNKSvdownloadDocumentVersionBO(String appl,
										   String filePath,
										   int objectID,
										   Integer numVersion,
										   LLSession llSession){
		// Stores the arguments without validating them; a bad path, id or version only shows up
		// later as an error result from execute.
		this.filePath = filePath;
		this.objectID = objectID;
		this.numVersion = numVersion;
		this.llSession = llSession;
		this.appl = appl; 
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
		int numVer = 0;
		// True until a matching version has been selected; the download runs only once this
		// becomes false.
		boolean versionNotFound = true;

		try{

			/** Creo objeto de tipo LLNKCheckElements. */
			LLNKCheckElements check = new LLNKCheckElements(appl, llSession);
			this.apiDoc = new LAPI_DOCUMENTS(this.llSession);
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			/** Obtencion volumen por defecto. */
			int volumeID = LLNKGetVolId.getVolId(this.apiDoc);

			/** Compruebo que existe ObjectID como documento. */
			if(check.isDocument(objectID)==1){

				/** Compruebo que existe el directorio de la ruta donde se debe almacenar el documento. */
				String directory = LLNKGetDirectoryName.GetDirectoryname(filePath);
		
				// Checks run in a fixed order (document, target directory, volume, file name,
				// version), and the first failure decides the error code and message returned.
				if (LLNKCheckPathDirectory.checkDirectory(directory)!=0){
		
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_DIRECTORY);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
		
				}else{
					
					if(volumeID == -1){
						
						flagOk = false;
						msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
						cod = LLNKSvApplicationMessage.getErrorCode(msg);
				
				
					}else{

						/** Compruebo nombre fichero const control longitud y caracteres erroneos. */
						if(LLNKCheckPathFileName.checkFileName(LLNKGetFileName.GetFilename(filePath))!=0){

							flagOk = false;
							msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_FILENAME);
							cod = LLNKSvApplicationMessage.getErrorCode(msg);
	
						}else{
	
							/** Obtengo versiones del documento. */
							if (this.numVersion != null){
	
								try{
									
									// When numVersion is null this block is skipped and numVer
									// stays 0, which is the value then passed to FetchVersion.
									numVer = this.numVersion.intValue();
	
									/** Obtengo todos las versiones del documento. */
									LLValue listValues = LLNKListVersion.getListVersion(this.apiDoc, volumeID, this.objectID);
									
									/**
									 * Comprobamos que valor de la versión introducida 
									 * existe para dicho archivo y la obtenemos.
									 */
									int listValuesSize = listValues.size();
									for(int i=0; i<listValuesSize; i++){
										
										// Each version's "Name" field is parsed as its number; a
										// non-numeric name throws NumberFormatException, which
										// ends as a cod -1 result.
										int nVersion = Integer.parseInt(listValues.toValue(i).toString("Name"));
										if (nVersion == this.numVersion.intValue()){
											numVer = this.numVersion.intValue();		
											versionNotFound = false;
											// Stops the scan at the first matching version.
											i = listValues.size();
										}
									}
	
								}catch (Exception e) {
									// Rethrown to the outer handlers: an LLIOException leaves
									// execute, and anything else becomes a cod -1 result.
									throw e;
								}
								
							}else{
								
								/**
								 * Versión no especificada.
								 * Obtención última versión existente.
								 */
								versionNotFound = false;
							}
							
							if(!versionNotFound){
								
								/** Ejecución de la API. */
								int rd = executeApi(volumeID, objectID, numVer, filePath);
	
								/** Formateo información obtenida */
								if (rd == 0){
	
									/** Rellenamos el diccionario de datos principal con los resultados de la operación. */
									datop.setValue("COD_OP", new Integer(rd));
									// DATA_OP is -1 on success too, because the file is written to
									// filePath rather than returned.
									datop.setValue("DATA_OP", new Integer(-1));
									datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
	
								}else{
	
									flagOk = false;
									// On API failure COD_OP is the raw FetchVersion return code,
									// not a configured message code.
									msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) + " " + this.llSession.getErrMsg();
									cod = rd;
	
								}
								
							}else{
								
								/**
								 *  Numero version insertado incorrecto , no se encuentra información de una 
								 *  determinada version de un documento.
								 */
								flagOk = false;
								msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NOT_FOUND_VERSION);
								cod = LLNKSvApplicationMessage.getErrorCode(msg);
								
							}//end if
						}//end if else Compruebo fichero longitud y caracteres erroneos.
					}//end if else No vlumenident.
				}//end if else No existe directorio.
			}else{
		
				/** Informo identificador del documento erroneo. */
				flagOk = false;
				msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT)+ 
				" " + this.llSession.getStatusMessage() + " Status:" + this.llSession.getStatus();
				cod = LLNKSvApplicationMessage.getErrorCode(msg);
		
			}

		}catch (LLIOException e) {

			// An LLIOException is not turned into a result object; it propagates to the caller of
			// execute.
			throw e;

		}catch (Exception e) {
			flagOk = false ;
			// If the exception has no message, the text starts with "null.".
			msg = e.getMessage() + "." + this.llSession.getErrMsg();
			cod = -1;
		}
		
		// Failure branches only set flagOk, msg and cod; the result fields are filled here, so
		// success values are never overwritten.
		if (!flagOk){
			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);
		}//end if
		
		/** Retornamos la información del diccionario de datos. */
		return datop;

	}//end function

	/**
	 * Download a document's particular version.<br>
	 *
	 * @param volumenID
	 * @param objectID
	 * @param numVersion
	 * @param filePath
	 * @return rc
	 * @throws Exception
	 */
	private synchronized int executeApi(int volumenID, int objectID,
			int numVersion, String filePath) throws Exception{
		// Synchronized on this instance only, so it serialises calls that share one BO object, not
		// calls across objects. execute treats a return of 0 as success.
		int rc = 0;
		try{
			rc = this.apiDoc.FetchVersion(volumenID, objectID, numVersion, filePath);
		}catch (Exception e) {
			throw e;
		}//end try-catch
		return rc;

	}//end function
}
