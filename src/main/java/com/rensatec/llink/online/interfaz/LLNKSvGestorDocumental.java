package com.rensatec.llink.online.interfaz;

import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;

import java.util.List;

/**
 * Document store operations; each returns its outcome as an LLNKSvDataOperation and may throw any
 * exception.
 */
public interface LLNKSvGestorDocumental {
	public LLNKSvDataOperation addDocument(Integer parentId, String nameFileToAdd) throws Exception;
	public LLNKSvDataOperation addDocument(Integer parentId, String nameFileToAdd, String comment) throws Exception;
	public LLNKSvDataOperation deleteDocument(int docInconId) throws Exception;
	public LLNKSvDataOperation deleteDocument(int docInconId, Integer version) throws Exception;
	public LLNKSvDataOperation downloadDocument(int docInconId, String localPath) throws Exception;
	public LLNKSvDataOperation downloadDocument(int docInconId, String localPath, Integer version) throws Exception;
	public LLNKSvDataOperation addVersionDocument(int docInconId, String nameFileLocal) throws Exception;
	public LLNKSvDataOperation createFolder(int docInconIdParent, String folderName) throws Exception;
	/**
	 * Takes a folder path, where createFolder takes a single folder name.
	 */
	public LLNKSvDataOperation createStructure(int docInconIdParent, String folderPath) throws Exception;
	public LLNKSvDataOperation objectInfo(int docInconIdParent) throws Exception;
	public LLNKSvDataOperation listObjects(int docInconId, String type, String order) throws Exception;
	public LLNKSvDataOperation listObjects(int docInconId) throws Exception;
	/**
	 * Argument order is destination first, then the document being moved.
	 */
	public LLNKSvDataOperation moveDocument(int destinationId, int docInconIdMove) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer nameDocuToAdd, String folderPath, String nameFichero,List categories) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer nameDocuToAdd, String folderPath, String nameFichero,List categories, String comment) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer nameDocuToAdd, String folderPath,int categoryId, List features) throws Exception;
	public LLNKSvDataOperation addDocumentWithCategory(Integer nameDocuToAdd, String folderPath,int categoryId, List features, String comment) throws Exception;
	public LLNKSvDataOperation assignCategory(int docInconId, int categoryId,List features) throws Exception;
	/**
	 * Categories can be named either by numeric id or by name, both here and for
	 * setValuesCategory.
	 */
	public LLNKSvDataOperation assignCategory(int docInconId, String categoryName,List features) throws Exception;
	public LLNKSvDataOperation setValuesCategory(int docInconId,int categoryId,List features) throws Exception;
	public LLNKSvDataOperation setValuesCategory(int docInconId,String categoryName,List features) throws Exception;
	public LLNKSvDataOperation updateNameDocument(int docInconId, String newName) throws Exception;
	public LLNKSvDataOperation updateCommentDocument(int docInconId, String newComment) throws Exception;
	public LLNKSvDataOperation updateNumMaxVersionsDocument(int docInconId,int numVersions) throws Exception;
	
}
