package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.rensatec.llink.online.util.LLNKListVersion;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

/**
 * Clase que borra una o varios versiones de un documento
 * 
 */
public class LLNKSvdeleteDocumentVersionBO implements LLNKSvCommandOperation {
	/**
	 * Interfaz de operaciones con documentos
	 */
	private LAPI_DOCUMENTS apiDoc;
	/**
	 * Identificador de ID de operacion
	 */
	private int objectID;
	/**
	 * Identificador del numero de version
	 */
	private Integer numVersion;
	/**
	 * Objeto de inicio de Sesion de trabajo
	 */
	private LLSession llSession;
	/**
	 * Objeto de la Aplicacion
	 */
	private String appl;

	/**
	 * Constructor de la clase
	 * 
	 * @param appl
	 * @param objectID
	 * @param numVersion
	 * @param llSession
	 */
	public LLNKSvdeleteDocumentVersionBO(String appl,
			int objectID, Integer numVersion, LLSession llSession) {
		this.objectID = objectID;
		this.numVersion = numVersion;
		this.llSession = llSession;
		this.appl = appl;
	}

	/**
	 * Metodo para procesar borrado de versiones
	 * 
	 * @return datop
	 */
	public Object execute() throws Exception {

		int volumeID = -1;
		int cod = 0;
		int rd = 0;
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		boolean errorDeleteVer = false;
		boolean versionNotFound = true;
		String msg = "";

		try {
			apiDoc = new LAPI_DOCUMENTS(llSession);

			LLNKSvApplicationMessage message = LLNKSvApplicationMessage
					.getInstance(LLNKFilePathCfgMessageXml
							.getFilePathMessageXml());

			// -- COMPROBACIONES PREVIAS
			LLNKCheckElements check = new LLNKCheckElements(appl, llSession);

			// -- Comprueba si es un Docuemento
			int tipoObjetoCheck = check.isDocument(objectID);

			if (tipoObjetoCheck == 1) {

				// - Obtiene el volm ID
				volumeID = LLNKGetVolId.getVolId(apiDoc);

				if (volumeID == -1) {
					// -- Compruebas ACCESOS SW No ha podido acceder a las API
					// Encore
					flagOk = false;
					msg = message
							.getValue(
									appl,
									LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
				} else {
					int numVer = -1;
					// -- Comprueba el numero de version vs lista de versiones
					if (numVersion != null) {
						try {
							numVer = numVersion.intValue();
							LLValue listValues = LLNKListVersion
									.getListVersion(apiDoc, volumeID, objectID);
							int listValuesSize = listValues.size();
							for (int i = 0; i < listValuesSize; i++) {
								int nVersion = Integer.parseInt(listValues
										.toValue(i).toString("Name"));

								// Si es la misma
								if (nVersion == numVersion.intValue()) {
									numVer = numVersion.intValue();
									versionNotFound = false;
									i = listValues.size();
								}
							}
							// No encontrada o La lista de versiones es 1 siendo
							// esta la que se pretende borrar
							if (listValues.size() == 1 || versionNotFound) {
								errorDeleteVer = true;
							}
						} catch (Exception e) {
							throw e;
						}
					}

					if (!errorDeleteVer) {
						// -- Borra, OK

						rd = executeApi(volumeID, objectID, numVer);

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
					} else {
						// Comprueba que error es

						// -- La version del documento no se ha podido borrar o
						// Es la unica version del documento
						if (!versionNotFound) {
							flagOk = false;
							msg = message
									.getValue(
											appl,
											LLNKSvApplicationMessage.MSG_ERROR_KO_DELETE_VERSION_DOCUMENT);
							cod = LLNKSvApplicationMessage.getErrorCode(msg);
						} else {
							// -- La version del documento no se encuentra en
							// el objeto
							flagOk = false;
							msg = message
									.getValue(
											appl,
											LLNKSvApplicationMessage.MSG_ERROR_NOT_FOUND_VERSION);
							cod = LLNKSvApplicationMessage.getErrorCode(msg);
						}
					}
				}
			} else {
				// -- El ObjectId no corresponde a un Documento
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
	 * Metodo que ejecuta borrado en API encore
	 * 
	 * @param volumenID
	 *            volumen encore
	 * @param objectID
	 * @param numVer
	 *            version a borrar, -1 borra el objeto completo
	 */
	private synchronized int executeApi(int volumenID, int objectID, int numVer)
			throws Exception {

		int rd = 0;
		try {
			// -- Evaluamos el numero de Version
			if (numVer == -1) {
				// -- DELETE OBJECT
				rd = apiDoc.DeleteObject(volumenID, objectID);
			} else {
				// -- DELETE VERSION
				rd = apiDoc.DeleteVersion(volumenID, objectID, numVer);
			}

		} catch (Exception e) {
			throw e;
		}

		return rd;
	}
}
