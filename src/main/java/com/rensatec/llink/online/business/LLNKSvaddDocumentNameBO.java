/*
 * Adds a local file as a new document under a parent folder through the document API, using a name
 * given by the caller when there is one. The constructor fixes the source as either a path string
 * or a File. execute then runs a fixed chain: parent folder check, file existence check, volume
 * lookup, child count limit, and finally the upload through one of the two executeApi overloads.
 * The first failed step ends the chain, and its message and code are written into the returned
 * LLNKSvDataOperation at the end. On success the new node ID and version number are written
 * instead.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKCheckPathFile;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKFilePathCfgXml;
import com.rensatec.llink.online.util.LLNKGetFileName;
import com.rensatec.llink.online.util.LLNKGetNumberElementFolder;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LLNKSvaddDocumentNameBO implements LLNKSvCommandOperation {

	/**
	 * An empty string means the source is fichero; execute tests this value, not fichero for null,
	 * to choose the branch.
	 */
	private String filePath = "";

	private File fichero = null;

	private LAPI_DOCUMENTS apiDoc;

	private Integer parentID;

	private String llName;

	private LLSession llSession;

	private String appl;

	/**
	 * Path source: fichero stays null, so an empty or null filePath here leaves no usable source,
	 * and execute ends in the -1 result from its generic catch.
	 */
	public LLNKSvaddDocumentNameBO(String appl, String filePath, Integer parentID, String llName, LLSession llSession) {
		this.filePath = filePath;
		this.parentID = parentID;
		this.llName = llName;
		this.llSession = llSession;
		this.appl = appl;
	}
	public LLNKSvaddDocumentNameBO(String appl, File fichero, Integer parentID, String llName, LLSession llSession) {
		this.fichero = fichero;
		this.parentID = parentID;
		this.llName = llName;
		this.llSession = llSession;
		this.appl = appl;
	}

	public Object execute() {
		LLValue objectInfo = new LLValue().setAssocNotSet();
		LLValue versionInfo = new LLValue().setAssocNotSet();
		int rd = 0;
		int cod = 0;
		// Objeto donde se desea añadir el documento
		// puede ser root o folder
		int objID = 0;
		boolean flagOk = true;
		String msg = "";
		InputStream is = null;
		int size = 0;
		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		try {

			LLNKCheckElements check = new LLNKCheckElements(appl, this.llSession);
			this.apiDoc = new LAPI_DOCUMENTS(this.llSession);

			LLNKSvApplicationMessage message = LLNKSvApplicationMessage
					.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());

			LLNKSvApplicationData apDat = new LLNKSvApplicationData(LLNKFilePathCfgXml.getFilePathCfgXml(this.appl));
			// Both limits come from the per-application configuration; a value that is not a whole
			// number throws NumberFormatException, which the generic catch turns into a -1 result.
			int folderXml = (new Integer(apDat.getValue(this.appl, LLNKSvApplicationData.CAMPO_INSERTID))).intValue();
			int numMax = (new Integer(apDat.getValue(this.appl, LLNKSvApplicationData.CAMPO_NUMMAX))).intValue();
			int iparentId = 0;
			// Comprobación de que el padre, si se indica, sea una carpeta.
			if (this.parentID != null && check.isFolder(iparentId = this.parentID.intValue()) != 1) {
				// El padre no es una carpeta
				flagOk = false;
				msg = message.getValue(this.appl, LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER) + " "
						+ this.llSession.getStatusMessage() + " Status:" + this.llSession.getStatus();
				cod = LLNKSvApplicationMessage.getErrorCode(msg);
			}
			else if (!this.filePath.equals("") && (LLNKCheckPathFile.checkFile(this.filePath) != 0)
					|| (this.filePath.equals("")) && !this.fichero.exists()) {
				flagOk = false;
				msg = message.getValue(this.appl, LLNKSvApplicationMessage.MSG_ERROR_KO_FILE);
				cod = LLNKSvApplicationMessage.getErrorCode(msg);
			}
			else {
				int volumeID = LLNKGetVolId.getVolId(this.apiDoc);
				if (volumeID == -1) {
					// no se ha podido acceder al volume ID
					flagOk = false;
					msg = message.getValue(this.appl, LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);
				}
				else {
					int numFileFolder;
					// Without a parent the document goes to the configured folder, and the count
					// is set to -1 so the limit below passes for any numMax of 0 or more.
					if (this.parentID == null) {
						objID = folderXml;
						numFileFolder = -1;
					}
					else {
						numFileFolder = LLNKGetNumberElementFolder.getNumElementFolder(this.apiDoc, volumeID, iparentId);
						objID = iparentId;
					}
					// For example, with numMax 50 a parent already holding 50 items is refused and
					// one holding 49 is accepted.
					if (numFileFolder >= numMax) {
						flagOk = false;
						msg = message.getValue(this.appl, LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT);
						cod = LLNKSvApplicationMessage.getErrorCode(msg);
					}
					else {

						String fileName;
						// Name priority is llName, then the path, then the File's own name, each
						// passed through GetFilename.
						if (llName != null) {
							fileName = LLNKGetFileName.GetFilename(llName);
						}
						else {
							if (!this.filePath.equals("")) {
								fileName = LLNKGetFileName.GetFilename(filePath);
							}
							else {
								fileName = LLNKGetFileName.GetFilename(this.fichero.getName());
							}
						}
						if (!this.filePath.equals("")) {
							rd = this.executeApi(volumeID, objID, fileName, objectInfo, versionInfo);

						}
						else {
							size = (int) this.fichero.length();
							// This gives the stream overload a path to send along with the stream;
							// it also makes a later execute on this same object take the path
							// branch.
							this.filePath = this.fichero.getAbsolutePath();
							is = new FileInputStream(this.fichero);
							// The finally block closes the stream even when AddDocument throws.
							try {
								rd = this.executeApi(volumeID, objID, fileName, is, size, objectInfo, versionInfo);
							}
							finally {
								is.close();
							}
						}
						// DATA_OP carries the new node ID from versionInfo and NUM_VER the version
						// number from objectInfo, both filled in by AddDocument.
						if (rd == 0) {
							datop.setValue("COD_OP", new Integer(rd));
							datop.setValue("DATA_OP", new Integer(
									(versionInfo.toInteger("NODEID"))));
							datop.setValue("MESSAGE",
									message.getValue(this.appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
							datop.setValue("NUM_VER", new Integer(
									(objectInfo.toInteger("VERSIONNUM"))));
							flagOk = true;
						}
						else {
							flagOk = false;
							// The session's error text and status are appended, and cod keeps
							// AddDocument's own return code rather than a catalogue code.
							msg = message.getValue(this.appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) + " "
									+ this.llSession.getErrMsg() + " " + this.llSession.getStatusMessage() + " Status:"
									+ this.llSession.getStatus();
							cod = rd;
						}
					}

				}
			}
		}
		catch (LLIOException e1) {
			// execute declares no checked exceptions, so LLIOException is unchecked; it reaches
			// the caller instead of being folded into the result.
			throw e1;
		}
		catch (Exception e) {
			// Any other exception, such as a failed stream open, gives code -1 with the exception
			// text plus the session error message.
			datop.setValue("COD_OP", new Integer(-1));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", e.getMessage() + "." + this.llSession.getErrMsg());

			return datop;
		}
		// Validation failures arrive here with flagOk false; DATA_OP is -1 in every failure
		// result.
		if (flagOk == false) {
			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);
		}
		return datop;
	}

	// Añade el documento leyéndolo desde la ruta filePath
	private synchronized int executeApi(int volumenID, int objID, String fileName, LLValue objectInfo, LLValue versionInfo)
			throws Exception {
		try {

			return this.apiDoc.AddDocument(volumenID, objID, fileName,
				this.filePath, objectInfo, versionInfo);
		}
		catch (Exception e) {
			
			throw e;
		}

	}

	// Añade el documento leyéndolo desde un flujo de entrada
	private synchronized int executeApi(int volumenID, int objID, String fileName, InputStream is, int size, LLValue objectInfo,
											LLValue versionInfo) throws Exception {
		try {
			// fileInfo is required by the stream overload of AddDocument; it starts empty and is
			// not read afterwards.
			LLValue fileInfo = new LLValue().setAssocNotSet();
			return this.apiDoc.AddDocument(volumenID, objID, fileName,
					this.filePath, is, size, fileInfo, objectInfo, versionInfo);
		}
		catch (Exception e) {
			
			throw e;
		}

	}
}
