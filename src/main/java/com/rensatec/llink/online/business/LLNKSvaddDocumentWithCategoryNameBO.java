/*
 * Creates a document with an optional caller-given name through LLNKSvaddDocumentNameBO and then
 * assigns it a category with attributes through LLNKSvassignCategoryBO. If the assignment fails,
 * the new document is deleted through LLNKSvdeleteDocumentBO. The constructor fixes whether the
 * file is a path or a File and whether the category is given by ID or by name. The result is the
 * add result on full success, the assignment error after a successful rollback, or the delete
 * result or a -1 result when the rollback fails.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.opentext.api.LLSession;

import java.io.File;
import java.util.List;

public class LLNKSvaddDocumentWithCategoryNameBO implements LLNKSvCommandOperation {
	/**
	 * When empty, execute hands fichero to the add step instead of the path.
	 */
	private String filePath = "";
	private File fichero = null;
	private Integer parentID;

	//El id de la categoría a asignar
	private int categoryID = 0;
	/**
	 * Set only by the name constructors; when null, categoryID is used for the assignment.
	 */
	private String categoryName = null;

	//Lista de atributos de la categoría
	private List atributos;
	/**
	 * Passed to the add step as the document name; null lets it fall back to the file's own name.
	 */
	private String llName;
	private LLSession llSession;
	private String appl;

	public LLNKSvaddDocumentWithCategoryNameBO(String appl, String filePath, Integer parentID, String llName, int categoryID, List atributos, LLSession llSession) {
		this.filePath = filePath;
		this.parentID = parentID;
		this.categoryID = categoryID;
		this.atributos = atributos;
		this.llName = llName;
		this.llSession =  llSession;
		this.appl = appl;
	}
	public LLNKSvaddDocumentWithCategoryNameBO(String appl, String filePath, Integer parentID, String llName, String categoryName, List atributos, LLSession llSession) {
		this.filePath = filePath;
		this.parentID = parentID;
		this.categoryName = categoryName;
		this.atributos = atributos;
		this.llName = llName;
		this.llSession =  llSession;
		this.appl = appl;
	}
	public LLNKSvaddDocumentWithCategoryNameBO(String appl, File fichero, Integer parentID, String llName, int categoryID, List atributos, LLSession llSession) {
		this.fichero = fichero;
		this.parentID = parentID;
		this.categoryID = categoryID;
		this.atributos = atributos;
		this.llName = llName;
		this.llSession =  llSession;
		this.appl = appl;
	}
	public LLNKSvaddDocumentWithCategoryNameBO(String appl, File fichero, Integer parentID, String llName, String categoryName, List atributos, LLSession llSession) {
		this.fichero = fichero;
		this.parentID = parentID;
		this.categoryName = categoryName;
		this.atributos = atributos;
		this.llName = llName;
		this.llSession =  llSession;
		this.appl = appl;
	}

	public Object execute() {
		LLNKSvaddDocumentNameBO addDocument = null;
		if (!this.filePath.equals("")) {
			addDocument = new LLNKSvaddDocumentNameBO(this.appl, this.filePath, this.parentID, this.llName, this.llSession);
		}
		else {
			addDocument = new LLNKSvaddDocumentNameBO(this.appl, this.fichero, this.parentID, this.llName, this.llSession);
		}

		LLNKSvDataOperation datop1 = (LLNKSvDataOperation) addDocument.execute();

		// Any non-zero add code is returned as is, and no category or delete step runs.
		if (!datop1.getResultCodOp().equals(new Integer(0)))
			return datop1;

		// The new node ID comes from DATA_OP of the add result; null stops here with that result.
		Integer docId = (Integer) datop1.getResultData();
		if (docId == null)
			return datop1;
		int docIdInt = docId.intValue();
		//se asigna el documento a una categoría

		LLNKSvassignCategoryBO assignCategory;
		if(this.categoryName == null){
			assignCategory = new LLNKSvassignCategoryBO(this.appl, docIdInt, this.categoryID , this.atributos, this.llSession, true);
		}
		else{
			assignCategory = new LLNKSvassignCategoryBO(this.appl, docIdInt, this.categoryName , this.atributos, this.llSession, true);
		}

		LLNKSvDataOperation datop2 = (LLNKSvDataOperation) assignCategory.execute();
		// Full success returns the add result, carrying the new document ID.
		if (datop2.getResultCodOp().equals(new Integer(0)))
			return datop1;

		// Rollback: the document added above is deleted because the category could not be
		// assigned.
		LLNKSvdeleteDocumentBO  deleteDocument = new LLNKSvdeleteDocumentBO(this.appl, docIdInt, this.llSession);

		try {
			LLNKSvDataOperation datop3 = (LLNKSvDataOperation) deleteDocument.execute();
			// If the delete succeeds the assignment error is returned; if not, the delete error is
			// returned and the document may still exist.
			if (datop3.getResultCodOp().equals(new Integer(0)))
				return datop2;
			return datop3;
		}
		catch (Exception e) {
			//Hacemos esto para no lanzar excepciones en llamar a este comando
			LLNKSvDataOperation datop3 = new  LLNKSvDataOperation();
			// Any exception from the delete is turned into a -1 result so the command does not
			// throw here.
			datop3.setValue("COD_OP", new Integer(-1));
			datop3.setValue("DATA_OP", new Integer(-1));
			datop3.setValue("MESSAGE", e.getMessage());
			return datop3;
		}
	}
}
