/*
 * Declares document-repository operations, each reporting its outcome through an
 * LLNKSvDataOperation result holder rather than a typed return value, and each allowed to throw
 * any exception. Many operations come as overload pairs: one form adds a version number, a display
 * name or a date range, and category operations take the category either by numeric id or by name.
 */
package com.rensatec.llink.online.interfaz;

import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;

import java.util.List;

public interface LLNKSvGestorDocumental {
	/**
	 * parentID is a boxed Integer here and in addDocumentWithCategory, unlike the int ids
	 * elsewhere, so callers can pass null.
	 */
	public LLNKSvDataOperation addDocument(Integer parentID, String filePath) throws Exception;
	public LLNKSvDataOperation addDocument(Integer parentID, String filePath, String llName) throws Exception;
	public LLNKSvDataOperation deleteDocument(int objectID) throws Exception;
	/**
	 * numVersion is boxed, so null can be passed; the one-argument overload has no version
	 * argument.
	 */
	public LLNKSvDataOperation deleteDocument(int objectID, Integer numVersion) throws Exception;
	public LLNKSvDataOperation downloadDocument(int objectID, String filePath) throws Exception;
	public LLNKSvDataOperation downloadDocument(int objectID, String filePath, Integer numVersion) throws Exception;
	public LLNKSvDataOperation addVersionDocument(int objectID, String filePath) throws Exception;
	public LLNKSvDataOperation createFolder(int parentID, String folderName) throws Exception;
	public LLNKSvDataOperation createStructure(int idFolderLivelink, String pathFilesystem) throws Exception;
	public LLNKSvDataOperation objectInfo(int objectID) throws Exception;
	/**
	 * The dates are plain strings whose format this contract does not fix.
	 */
	public LLNKSvDataOperation listObjects(int folderId, String dateFrom, String dateTo) throws Exception;
	public LLNKSvDataOperation listObjects(int folderId) throws Exception;
	/**
	 * The destination id comes before the id of the object being moved.
	 */
	public LLNKSvDataOperation moveDocument(int dstObjectId, int objectId) throws Exception;
	/**
	 * LLNKAttributes is a raw List, so its element type is not checked at compile time.
	 */
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID, String filePath, String nameCategory,List LLNKAttributes) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID, String filePath, String nameCategory,List LLNKAttributes, String llName) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID, String filePath,int idCategory, List LLNKAttributes) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer parentID, String filePath,int idCategory, List LLNKAttributes, String llName) throws Exception;
	/**
	 * The id and name overloads of assignCategory and setValuesCategory take the same raw List of
	 * values.
	 */
	public LLNKSvDataOperation assignCategory(int idDocument, int idCategory,List valuesCategory) throws Exception;
	public LLNKSvDataOperation assignCategory(int idDocument, String nameCategory,List valuesCategory) throws Exception;
	public LLNKSvDataOperation setValuesCategory(int idDocument,int idCategory,List valuesCategory) throws Exception;
	public LLNKSvDataOperation setValuesCategory(int idDocument,String nameCategory,List valuesCategory) throws Exception;
	public LLNKSvDataOperation updateNameDocument(int idDocument, String nameDocument) throws Exception;
	public LLNKSvDataOperation updateCommentDocument(int idDocument, String commentDocument) throws Exception;
	public LLNKSvDataOperation updateNumMaxVersionsDocument(int idDocument,int numMaxVersion) throws Exception;
	
}
