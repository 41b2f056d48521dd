package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElementsPersonal;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolIdPersonal;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;

/**
 * Clase que borra una carpeta
 * 
 */

public class LLNKSvdeleteFolderBOPersonal implements LLNKSvCommandOperation {
	/**
	 * Interfaz de operaciones con documentos
	 */
	private LAPI_DOCUMENTS apiDoc;
	/**
	 * Identificador de ID de operacion
	 */
	private int objectID;
	/**
	 * Objeto de inicio de Sesion de trabajo
	 */
	private LLSession llSession;
	/**
	 * Objeto de la aplicacion
	 */
	private String appl;

	/**
	 * Constructor de la clase
	 * 
	 * @param appl
	 * @param objectID
	 * @param llSession
	 */
	public LLNKSvdeleteFolderBOPersonal(String appl, int objectID,
			LLSession llSession) {
		this.objectID = objectID;
		this.llSession = llSession;
		this.appl = appl;
	}

	/**
	 * Metodo que borra una carpeta
	 * 
	 * @return datop array de datos de resultados
	 */
	public Object execute() throws Exception {

		int volumeID = -1;
		int cod = 0;
		int rd = 0;
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		String msg = "";

		try {
			apiDoc = new LAPI_DOCUMENTS(llSession);

			LLNKSvApplicationMessage message = LLNKSvApplicationMessage
					.getInstance(LLNKFilePathCfgMessageXml
							.getFilePathMessageXml());

			// -- COMPROBACIONES PREVIAS
			LLNKCheckElementsPersonal check = new LLNKCheckElementsPersonal(
					appl, llSession);

			// -- Comprueba si es una carpeta
			int tipoObjetoCheck = check.isFolder(objectID);

			if (tipoObjetoCheck == 1) {

				// - Obtiene el volm ID
				volumeID = LLNKGetVolIdPersonal.getVolIdPersonal(llSession);
				if (volumeID == -1) {
					// -- Compruebas ACCESOS
					// No ha podido acceder a las API Encore
					flagOk = false;
					msg = message
							.getValue(
									appl,
									LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
				} else {
					// -- Borra el objeto, carpeta. OK
					rd = executeApi(volumeID, objectID);

					if (rd == 0) {

						datop.setValue("COD_OP", new Integer(0));
						datop.setValue("DATA_OP", new Integer(-1));
						datop.setValue(
								"MESSAGE",
								message.getValue(
										appl,
										LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
						flagOk = true;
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
			} else {
				// -- El ObjectId no corresponde a una carpeta
				flagOk = false;
				msg = message
						.getValue(
								appl,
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
	 * Ejecuta el borrado de la carpeta en API Encore
	 * 
	 * @param volumenID
	 * @param objectID
	 * @return rd cod de resultado de la operacion
	 */
	private synchronized int executeApi(int volumenID, int objectID)
			throws Exception {
		int rd = 0;
		try {

			rd = apiDoc.DeleteObject(volumenID, objectID);

		} catch (Exception e) {
			throw e;
		}

		return rd;
	}
}
