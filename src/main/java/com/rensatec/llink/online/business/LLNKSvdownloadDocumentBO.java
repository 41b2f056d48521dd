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
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;

/**
 * Clase para descargar un documento
 * 
 */
public class LLNKSvdownloadDocumentBO implements LLNKSvCommandOperation {
	
	/**
	 * Interfaz de operaciones con documentos
	 */
	private LAPI_DOCUMENTS apiDoc;
	/**
	 * Identificador ruta de fichero
	 */
	private String filePath;
	/**
	 * Identificador de ID de operacion
	 */
	private int objectID;
	/**
	 * Objeto de inicio de Sesion de trabajo
	 */
	private LLSession llSession;
	/**
	 * Objeto de la Aplicacion
	 */
	private String appl;

	/**
	 * Constructor de la clase LLNKSvdownloadDocumentBO
	 * 
	 * @param appl
	 * @param filePath ruta del fichero
	 * @param objectID
	 * @param llSession
	 */
	public LLNKSvdownloadDocumentBO(String appl, String filePath,
			int objectID, LLSession llSession) {
		this.filePath = filePath;
		this.objectID = objectID;
		this.llSession = llSession;
		this.appl = appl;
	}

	/**
	 * Metodo que procesa descarga de un documento electronico
	 * 
	 * @return datop
	 * */
	public Object execute() {

		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		String msg = "";
		int cod = 0;

		try {
			// COMPROBACIONES PREVIAS
			LLNKCheckElements check = new LLNKCheckElements(appl, llSession);

			apiDoc = new LAPI_DOCUMENTS(llSession);

			LLNKSvApplicationMessage message = LLNKSvApplicationMessage
					.getInstance(LLNKFilePathCfgMessageXml
							.getFilePathMessageXml());

			int volumeID = LLNKGetVolId.getVolId(apiDoc);

			// -- Comprueba si es un Docuemento
			int tipoObjetoCheck = check.isDocument(objectID);

			if (tipoObjetoCheck == 1) {

				// comprobamos si existe el directorio
				String directory = LLNKGetDirectoryName
						.GetDirectoryname(filePath);
				if (LLNKCheckPathDirectory.checkDirectory(directory) != 0) {
					flagOk = false;
					msg = message.getValue(appl,
							LLNKSvApplicationMessage.MSG_ERROR_KO_DIRECTORY);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);

				} else if (volumeID == -1) {
					// -- Compruebas ACCESOS
					// No ha podido acceder a las API Encore
					flagOk = false;
					msg = message.getValue(appl,
							LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
				} else {

					// -- Comprueba el nombre del fichero
					if (LLNKCheckPathFileName
							.checkFileName(LLNKGetFileName.GetFilename(filePath)) != 0) {

						flagOk = false;
						msg = message
								.getValue(
										appl,
										LLNKSvApplicationMessage.MSG_ERROR_KO_FILENAME);
						cod = LLNKSvApplicationMessage.getErrorCode(msg);
					} else {
						// -- Ejecutamos descarga
						int rd = executeApi(volumeID, objectID, filePath);

						if (rd == 0) {
							datop.setValue("COD_OP", new Integer(rd));
							datop.setValue("DATA_OP", new Integer(-1));
							datop.setValue("MESSAGE", message.getValue(appl,
									LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
						} else {
							flagOk = false;
							msg = message
									.getValue(
											appl,
											LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)
									+ " " + llSession.getErrMsg();
							cod = rd;
						}
					}
				}
			} else {
				// -- El ObjectId no corresponde a un Documento
				flagOk = false;
				msg = message
						.getValue(appl,
								LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT)
						+ " "
						+ llSession.getStatusMessage()
						+ " Status:" + llSession.getStatus();
				cod = LLNKSvApplicationMessage.getErrorCode(msg);
			}
		} catch (LLIOException orioe) {
			throw orioe;
		} catch (Exception e) {
			flagOk = false;
			msg = e.getMessage() + "." + llSession.getErrMsg();
			cod = -1;
		}

		if (!flagOk) {
			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);
		}

		return datop;
	}

	/**
	 * Metodo que ejecuta descarga del documento en API encore
	 * 
	 * @param volumenID
	 * @param objectID
	 * @param filePath
	 * @return rd respuesta encore
	 * @throws Exception
	 */
	private synchronized int executeApi(int volumenID, int objectID,
			String filePath) throws Exception {
		int rd = 0;
		try {

			rd = apiDoc.FetchVersion(volumenID, objectID, 0, filePath);

		} catch (Exception e) {
			throw e;
		}

		return rd;
	}

}
