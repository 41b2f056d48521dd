/*
 * Opens a session with a document-management server and exposes its operations as one method per
 * action. Each constructor resolves the configuration file for the application key, reads the
 * host, port and database from it, loads the message catalog, and connects. Every operation method
 * hands the application key, its own arguments and the current session to one command class, then
 * returns whatever LLNKCommand.execute produces. The session and the key are the only state the
 * methods share. A session swapped in through setLlSession is therefore used by every later call
 * on the same instance.
 */
package com.rensatec.llink.online.services;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.business.LLNKSVaddVersionDocumentBO;
import com.rensatec.llink.online.business.LLNKSvSetCategoryBO;
import com.rensatec.llink.online.business.LLNKSvUpdateCommentDocumentBO;
import com.rensatec.llink.online.business.LLNKSvUpdateNameDocumentBO;
import com.rensatec.llink.online.business.LLNKSvUpdateNumMaxVersionsDocumentBO;
import com.rensatec.llink.online.business.LLNKSvaddDocumentBO;
import com.rensatec.llink.online.business.LLNKSvaddDocumentBOPersonal;
import com.rensatec.llink.online.business.LLNKSvaddDocumentNameBO;
import com.rensatec.llink.online.business.LLNKSvaddDocumentNameBOPersonal;
import com.rensatec.llink.online.business.LLNKSvaddDocumentWithCategoryBO;
import com.rensatec.llink.online.business.LLNKSvaddDocumentWithCategoryNameBO;
import com.rensatec.llink.online.business.LLNKSvassignCategoryBO;
import com.rensatec.llink.online.business.LLNKSvcreateAliasBOPersonal;
import com.rensatec.llink.online.business.LLNKSvcreateFolderBO;
import com.rensatec.llink.online.business.LLNKSvcreateFolderBOPersonal;
import com.rensatec.llink.online.business.LLNKSvcreateStructureBO;
import com.rensatec.llink.online.business.LLNKSvdeleteAliasBOPersonal;
import com.rensatec.llink.online.business.LLNKSvdeleteDocumentBO;
import com.rensatec.llink.online.business.LLNKSvdeleteDocumentBOPersonal;
import com.rensatec.llink.online.business.LLNKSvdeleteDocumentVersionBO;
import com.rensatec.llink.online.business.LLNKSvdeleteDocumentVersionBOPersonal;
import com.rensatec.llink.online.business.LLNKSvdeleteFolderBOPersonal;
import com.rensatec.llink.online.business.LLNKSvdownloadDocumentBO;
import com.rensatec.llink.online.business.LLNKSvdownloadDocumentVersionBO;
import com.rensatec.llink.online.business.LLNKSvlistObjectsBO;
import com.rensatec.llink.online.business.LLNKSvmoveDocumentBO;
import com.rensatec.llink.online.business.LLNKSvobjectInfoBO;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.interfaz.LLNKSvGestorDocumental;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.session.LLNKSvSession;
import com.rensatec.llink.online.util.LLNKCommand;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKFilePathCfgXml;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;

import java.io.File;
import java.util.List;

/**
 * Facade over the document-manager operations. Every public operation follows one pattern: build a
 * command object from appl, the call's arguments and the instance's session, wrap it in an
 * LLNKCommand, and return what execute() gives back. Only construction talks to configuration or
 * opens a session.
 */
public class LLNKSvServicios implements LLNKSvGestorDocumental {

	/**
	 * The session this instance opened, or the one given to setLlSession; every operation of the
	 * instance runs through it.
	 */
	private LLSession llSession;
	/**
	 * Application key, stored first in each constructor. It selects the configuration entries, and
	 * every command object and every LLNKCommand receives it.
	 */
	private String appl;

	/**
	 * Opens a session with host, port, database, user and password all read from the configuration
	 * entry for appl. Configuration is read first, then the message catalog, and connecting comes
	 * last.
	 */
	public LLNKSvServicios(String appl) throws Exception {

		// Declared outside the try block so the LLIOException handler can still reach the message
		// catalog.
		LLNKSvApplicationMessage apMe = null;

		try {
			// Stored ahead of every step that can throw.
			this.appl = appl;

			String filePathCfgXml;
			// Resolves which configuration file belongs to this application key; the resulting
			// path feeds the data reader built next.
			filePathCfgXml = LLNKFilePathCfgXml.getFilePathCfgXml(appl);

			final LLNKSvApplicationData apDat = new LLNKSvApplicationData(
					filePathCfgXml);

			String filePathMessageXml = LLNKFilePathCfgMessageXml
					.getFilePathMessageXml();

			apMe = LLNKSvApplicationMessage.getInstance(filePathMessageXml);

			// Each connection value comes from the same configuration, under the appl entry, with
			// one field constant per value.
			final String hostLivelink = apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_IP);
			// The port is stored as text and parsed here, so "8080" becomes 8080. Text that is not
			// an integer throws NumberFormatException, which the generic handler below rethrows
			// unchanged.
			final int portLivelink = Integer.parseInt(apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_PORT));
			final String bbddLivelink = apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_BBDD);
			final String loginLivelink = apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_USER);
			final String passLivelink = apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_PASSWORD);

			// Connecting is the last step. Any failure here or earlier aborts construction, so no
			// instance exists without a session from this call.
			llSession = LLNKSvSession.getSession(hostLivelink, portLivelink,
					bbddLivelink, loginLivelink, passLivelink);

		} catch (LLIOException e1) {

			// A socket-level failure surfaces as a plain Exception. Its text is the catalog
			// message for MSG_ERROR_writeToSocket followed by the original exception's message.
			throw new Exception(apMe.getValue(appl,
					LLNKSvApplicationMessage.MSG_ERROR_writeToSocket)
					+ e1.getMessage());

		} catch (Exception e) {
			// Everything else, including configuration and port-parsing errors, propagates as
			// thrown. It sits after the LLIOException handler so that the more specific case is
			// matched first.
			throw e;
		}

	}

	/**
	 * METODO PARA CREAR UNA SESION POR USUARIO LIVELINK
	 * 
	 * @param appl
	 * @param user
	 * @param password
	 * @throws Exception
	 */
	public LLNKSvServicios(String appl, String user, String password)
			throws Exception {

		LLNKSvApplicationMessage apMe = null;

		try {
			// Stored ahead of every step that can throw, as in the first constructor.
			this.appl = appl;

			String filePathCfgXml;
			// Same configuration lookup as the first constructor, but only host, port and database
			// are read from it; the user and password fields of the entry are never touched here.
			filePathCfgXml = LLNKFilePathCfgXml.getFilePathCfgXml(appl);

			final LLNKSvApplicationData apDat = new LLNKSvApplicationData(
					filePathCfgXml);

			String filePathMessageXml = LLNKFilePathCfgMessageXml
					.getFilePathMessageXml();

			apMe = LLNKSvApplicationMessage.getInstance(filePathMessageXml);

			final String hostLivelink = apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_IP);
			final int portLivelink = Integer.parseInt(apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_PORT));
			final String bbddLivelink = apDat.getValue(appl,
					LLNKSvApplicationData.CAMPO_BBDD);

			// Connects with the caller's user and password instead of the configured account, so
			// every operation of this instance runs under that login.
			llSession = LLNKSvSession.getSession(hostLivelink, portLivelink,
					bbddLivelink, user, password);

		} catch (LLIOException e1) {

			// Socket failures are rewrapped with the same catalog message as in the first
			// constructor.
			throw new Exception(apMe.getValue(appl,
					LLNKSvApplicationMessage.MSG_ERROR_writeToSocket)
					+ e1.getMessage());

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Adds the file at filePath under container parentID. The command takes the path before the
	 * parent id, the reverse of this signature, so keep the order straight when editing.
	 */
	public LLNKSvDataOperation addDocument(Integer parentID, String filePath) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentBO(appl,
				filePath, parentID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Same flow as addDocument, but through the Personal command class; the arguments reach it in
	 * the same order.
	 */
	public LLNKSvDataOperation addDocumentPersonal(Integer parentID,
			String filePath) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentBOPersonal(
				appl, filePath, parentID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * File overload: the command receives the File object itself instead of a path string, and the
	 * choice between the two comes only from the argument type.
	 */
	public LLNKSvDataOperation addDocument(Integer parentID, File fichero) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentBO(appl,
				fichero, parentID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocumentPersonal(Integer parentID, File fichero) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentBOPersonal(
				appl, fichero, parentID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Passes llName as a separate argument through the Name command class instead of the plain add
	 * command. The order is path, parent id, then name.
	 */
	public LLNKSvDataOperation addDocument(Integer parentID, String filePath,
			String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentNameBO(appl,
				filePath, parentID, llName, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Personal counterpart of the named add; the same argument order goes to the Personal Name
	 * command class.
	 */
	public LLNKSvDataOperation addDocumentPersonal(Integer parentID,
			String filePath, String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentNameBOPersonal(
				appl, filePath, parentID, llName, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocument(Integer parentID, File fichero,
			String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentNameBO(appl,
				fichero, parentID, llName, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocumentPersonal(Integer parentID,
			File fichero, String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentNameBOPersonal(
				appl, fichero, parentID, llName, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Adds a file and applies the category with id idCategory. The raw attribute list is handed to
	 * the command exactly as given.
	 */
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			String filePath, int idCategory, List LLNKAttributes) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryBO(
				appl, filePath, parentID, idCategory, LLNKAttributes, llSession);

		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			File fichero, int idCategory, List LLNKAttributes) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryBO(
				appl, fichero, parentID, idCategory, LLNKAttributes, llSession);

		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Supplying a name switches to the Name command class. llName is placed before idCategory in
	 * its arguments, unlike this method's parameter order.
	 */
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			String filePath, int idCategory, List LLNKAttributes, String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryNameBO(
				appl, filePath, parentID, llName, idCategory, LLNKAttributes,
				llSession);

		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			File fichero, int idCategory, List LLNKAttributes, String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryNameBO(
				appl, fichero, parentID, llName, idCategory, LLNKAttributes,
				llSession);

		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Selects the category by name instead of id. The same command class is used; Java picks its
	 * constructor by the String argument type.
	 */
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			String filePath, String nameCategory, List LLNKAttributes) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryBO(
				appl, filePath, parentID, nameCategory, LLNKAttributes,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			File fichero, String nameCategory, List LLNKAttributes) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryBO(
				appl, fichero, parentID, nameCategory, LLNKAttributes, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Name plus category-by-name variant; llName again precedes nameCategory in the command's
	 * arguments.
	 */
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			String filePath, String nameCategory, List LLNKAttributes,
			String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryNameBO(
				appl, filePath, parentID, llName, nameCategory, LLNKAttributes,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID,
			File fichero, String nameCategory, List LLNKAttributes,
			String llName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvaddDocumentWithCategoryNameBO(
				appl, fichero, parentID, llName, nameCategory, LLNKAttributes,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Deletes by object id only. The overload below adds a version number and uses a separate
	 * command class.
	 */
	public LLNKSvDataOperation deleteDocument(int objectID) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvdeleteDocumentBO(appl, objectID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	public LLNKSvDataOperation deleteDocumentPersonal(int objectID) {
		LLNKSvCommandOperation servicesBO = new LLNKSvdeleteDocumentBOPersonal(
				appl, objectID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();

	}

	/**
	 * The boxed numVersion is passed on without any check here.
	 */
	public LLNKSvDataOperation deleteDocument(int objectID, Integer numVersion) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvdeleteDocumentVersionBO(appl, objectID,
				numVersion, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Alias removal has its own Personal command class, keyed only by the object id.
	 */
	public LLNKSvDataOperation deleteAliasPersonal(int objectID) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvdeleteAliasBOPersonal(appl, objectID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Personal counterpart of the version delete; objectID and numVersion reach the command in the
	 * same order.
	 */
	public LLNKSvDataOperation deleteDocumentPersonal(int objectID,
			Integer numVersion) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvdeleteDocumentVersionBOPersonal(appl, objectID,
				numVersion, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Downloads object objectID to filePath. The command takes filePath first, the reverse of this
	 * signature.
	 */
	public LLNKSvDataOperation downloadDocument(int objectID, String filePath) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvdownloadDocumentBO(appl, filePath, objectID,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Same download with a version number, routed to the version command class. filePath still
	 * comes first there.
	 */
	public LLNKSvDataOperation downloadDocument(int objectID, String filePath,
			Integer numVersion) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvdownloadDocumentVersionBO(appl, filePath,
				objectID, numVersion, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Adds a new version to the existing object objectID from the file at filePath. The path is
	 * again passed first.
	 */
	public LLNKSvDataOperation addVersionDocument(int objectID, String filePath) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSVaddVersionDocumentBO(appl, filePath, objectID,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * File overload of addVersionDocument; same command class, chosen by the File argument type.
	 */
	public LLNKSvDataOperation addVersionDocument(int objectID, File fichero) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSVaddVersionDocumentBO(appl, fichero, objectID,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Creates folderName under parentID. The command takes the name before the parent id.
	 */
	public LLNKSvDataOperation createFolder(int parentID, String folderName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvcreateFolderBO(appl,
				folderName, parentID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Personal folder creation, with the same name-then-parent order.
	 */
	public LLNKSvDataOperation createFolderPersonal(int parentID,
			String folderName) {
		LLNKSvCommandOperation servicesBO = new LLNKSvcreateFolderBOPersonal(
				appl, folderName, parentID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Builds the info command from the object id alone; what the result contains is produced by
	 * that command.
	 */
	public LLNKSvDataOperation objectInfo(int objectID) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvobjectInfoBO(appl, objectID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Pairs a folder id on the server with a local filesystem path and hands both to the structure
	 * command.
	 */
	public LLNKSvDataOperation createStructure(int idFolderLivelink,
			String pathFilesystem) {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvcreateStructureBO(appl, idFolderLivelink,
				pathFilesystem, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * The date bounds are forwarded as strings, with no parsing or validation in this method.
	 */
	public LLNKSvDataOperation listObjects(int folderId, String dateFrom,
			String dateTo) throws Exception {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvlistObjectsBO(appl, folderId, dateFrom, dateTo,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Passes null for both dates, which makes it identical to listObjects(folderId, null, null).
	 */
	public LLNKSvDataOperation listObjects(int folderId) throws Exception {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvlistObjectsBO(appl, folderId, null, null,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Parameters arrive destination first, but the command receives objectId first and dstObjectId
	 * second. Keep that swap in mind when editing either side.
	 */
	public LLNKSvDataOperation moveDocument(int dstObjectId, int objectId)
			throws Exception {
		LLNKSvCommandOperation servicesBO;
		servicesBO = new LLNKSvmoveDocumentBO(appl, objectId, dstObjectId,
				llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Returns this instance's session.
	 */
	public LLSession getLlSession() {
		return llSession;
	}

	/**
	 * Replaces this instance's session from its next operation on.
	 */
	public void setLlSession(LLSession llSession) {
		this.llSession = llSession;
	}

	/**
	 * Both assignCategory overloads pass false as the last command argument. setValuesCategory
	 * uses a different command class that takes no such argument.
	 */
	public LLNKSvDataOperation assignCategory(int idDocument, int idCategory,
			List valuesCategory) throws Exception {

		LLNKSvCommandOperation servicesBO = new LLNKSvassignCategoryBO(appl,
				idDocument, idCategory, valuesCategory, llSession, false);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Category chosen by name; otherwise identical to the id overload, including the false flag.
	 */
	public LLNKSvDataOperation assignCategory(int idDocument,
			String nameCategory, List valuesCategory) throws Exception {

		LLNKSvCommandOperation servicesBO = new LLNKSvassignCategoryBO(appl,
				idDocument, nameCategory, valuesCategory, llSession, false);

		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Routed to LLNKSvSetCategoryBO instead of the assign command, with the same document id,
	 * category and value list.
	 */
	public LLNKSvDataOperation setValuesCategory(int idDocument,
			int idCategory, List valuesCategory) throws Exception {

		LLNKSvCommandOperation servicesBO = new LLNKSvSetCategoryBO(appl,
				idDocument, idCategory, valuesCategory, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Name-based counterpart; the value list is forwarded as given.
	 */
	public LLNKSvDataOperation setValuesCategory(int idDocument,
			String nameCategory, List valuesCategory) throws Exception {
		LLNKSvCommandOperation servicesBO = new LLNKSvSetCategoryBO(appl,
				idDocument, nameCategory, valuesCategory, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Passes the new comment text for idDocument to its command unchanged.
	 */
	public LLNKSvDataOperation updateCommentDocument(int idDocument,
			String commentDocument) throws Exception {
		LLNKSvCommandOperation servicesBO = new LLNKSvUpdateCommentDocumentBO(
				appl, idDocument, commentDocument, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Passes the new name for idDocument to its command unchanged.
	 */
	public LLNKSvDataOperation updateNameDocument(int idDocument,
			String nameDocument) throws Exception {
		LLNKSvCommandOperation servicesBO = new LLNKSvUpdateNameDocumentBO(
				appl, idDocument, nameDocument, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Forwards numMaxVersion as a plain int, with no range check here.
	 */
	public LLNKSvDataOperation updateNumMaxVersionsDocument(int idDocument,
			int numMaxVersion) throws Exception {
		LLNKSvCommandOperation servicesBO = new LLNKSvUpdateNumMaxVersionsDocumentBO(
				appl, idDocument, numMaxVersion, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Deletes a folder through the Personal command class, keyed only by object id.
	 */
	public LLNKSvDataOperation deleteFolderPersonal(int objectID)
			throws Exception {
		LLNKSvCommandOperation servicesBO = new LLNKSvdeleteFolderBOPersonal(
				appl, objectID, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}

	/**
	 * Arguments reach the alias command in declared order: volume id, object id, alias name, then
	 * the parent id for the alias.
	 */
	public LLNKSvDataOperation createAliasPersonal(int volumenID, int idObj,
			String nombreAlias, int parentIDAlias) throws Exception {
		LLNKSvCommandOperation servicesBO = new LLNKSvcreateAliasBOPersonal(
				appl, volumenID, idObj, nombreAlias, parentIDAlias, llSession);
		LLNKCommand comandexec = new LLNKCommand(appl, servicesBO);
		return comandexec.execute();
	}
}
