package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.rensatec.llink.online.util.LLNKObjectInfo;
import com.rensatec.llink.online.util.LLNKUtilDate;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Retrieve a list of documents and/or folders
 * from an specified folder and given date interval.<br>
 * If the dates are not specified then return
 * list of all folders and/or docs<br>
 * that are contained in the specified folder.<br>
* <br>
*/

public class LLNKSvlistObjectsBO implements LLNKSvCommandOperation{

	/** Atributo apiDoc de accseso a la LAPI_DOCUMENTS de live Link. */
	private LAPI_DOCUMENTS apiDoc;

	/**
	 * Application key used for message lookups and by LLNKCheckElements.
	 */
	private String appl;
	
	/** Atributo folderId identificador de la carpeta. */
	private int folderId;
	
	/** Atributo datefrom de comienzo de rango de fecha de busqueda de objetos. */
	private String dateFrom;

	/** Atributo dateTo fecha fin de rango de fecha de busqueda de objetos. */
	private String dateTo;

	/** Atributo llSession objeto de sesion de live link. */
	private LLSession llSession;


	/**
	 * Basic constructor with parameters
	 * @param folderId            Value of attribute
	 * @param dateFrom            Value of attribute
	 * @param dateTo              Value of attribute
	 */
	public LLNKSvlistObjectsBO(String appl,
			int folderId,
			String dateFrom,
			String dateTo,
			LLSession llSession){

		this.appl = appl;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.folderId = folderId;
		this.llSession = llSession;

	}//end function


	/**
	 * Operation execute only execute to do the action by one of the objects LLNKSvCommandOperation<br>
	 *
	 * @return Object object to be carried to this Component
	 */
	public Object execute() throws Exception{

		LLNKSvDataOperation datop = new LLNKSvDataOperation();
		boolean flagOk = true;
		String msg = "";
		// Starts at -1; on API failure it holds the ListObjects return code, so COD_OP reports
		// that code.
		int cod = -1;

		// Definicion listas;
		LLValue createInfo = new LLValue().setAssocNotSet();
		// Filled by ListObjects with one record per object in the folder.
		LLValue objectInfo = new LLValue().setAssocNotSet();
		List listObject = new ArrayList();

		try{

			this.apiDoc = new LAPI_DOCUMENTS(this.llSession);

			LLNKCheckElements check = new LLNKCheckElements(appl, llSession);
			LLNKSvApplicationMessage message = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());
			/** Obtencion volumen por defecto. */
			int volumeID = LLNKGetVolId.getVolId(this.apiDoc);
			
			if(volumeID == -1){
				
				flagOk = false;
				msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_ACCESSWS) + " " + this.llSession.getStatusMessage() + " Status:" + this.llSession.getStatus();
				cod = LLNKSvApplicationMessage.getErrorCode(msg);
				
			}else{

				/** Compruebo que existe folderId como carpeta. */
				if(check.isFolder(folderId)==1){

					/** Ejecuto api solo cuando dates formateados. */

					/** Compruebo si están definidas las fechas y obtengo sus respectivos dates. */
					if (dateFrom != null && dateTo != null){

						/** Compruebo el formato de fecha */
						if (LLNKUtilDate.checkDateFormat(dateFrom) == 1 &&  LLNKUtilDate.checkDateFormat(dateTo) == 1) { 
								cod = executeApi(this.apiDoc, folderId, volumeID, dateFrom, dateTo, createInfo, objectInfo, listObject);
								if(cod==0){
									datop.setValue("COD_OP", new Integer(cod));
									// DATA_OP is the list of LLNKObjectInfo, which is empty when
									// nothing in the folder matched.
									datop.setValue("DATA_OP", listObject);
									datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
									flagOk = true;
								}else{
									flagOk = false;
									msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION) +  " "+ this.llSession.getErrMsg();
			
								}//end if

						} else {
							flagOk = false;
							msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_DATE)+ " " + this.llSession.getErrMsg();
							cod = LLNKSvApplicationMessage.getErrorCode(msg);
						}//end if else formato fecha

					}else{

						/** Procedemos con la ejecución sin fechas. */
						cod = executeApi(this.apiDoc, folderId, volumeID, null, null, createInfo, objectInfo, listObject);

						if(cod==0){
							datop.setValue("COD_OP", new Integer(cod));
							datop.setValue("DATA_OP", listObject);
							datop.setValue("MESSAGE", message.getValue(appl, LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
							flagOk = true;
						}else{
							flagOk = false;
							msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)+ " " + this.llSession.getErrMsg();

						}//end if
					}//end if else Compruebo fechas

				}else{

					/** Informo identificador de folder erroneo. */
					flagOk = false;
					msg = message.getValue(appl, LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER);
					cod = LLNKSvApplicationMessage.getErrorCode(msg);

				}//end if else Compruebo folderId
			}//Fin else si existe volumenID

		}catch (Exception e) {

			// Any exception raised in the try block, including from executeApi, becomes a cod -1
			// result rather than leaving execute.
			flagOk = false ;
			msg = e.getMessage() + "." + this.llSession.getErrMsg();
			cod = -1;
		}

		if (!flagOk){
			datop.setValue("COD_OP", new Integer(cod));
			datop.setValue("DATA_OP", new Integer(-1));
			datop.setValue("MESSAGE", msg);
		}//end if

		/** Retornamos la información del diccionario de datos. */
		return datop;

	}//end function

	/**
	 * This private method do invocation to API ListObjects.<br>
	 *
	 * @param apiDoc
	 * @param idFolder
	 * @param volumenID
	 * @param sDateFrom
	 * @param sDateTo
	 * @param createInfo
	 * @param listobjectInfo
	 * @param listObject
	 *
	 * @throws Exception
	 */
	private int executeApi(LAPI_DOCUMENTS apiDoc, int idFolder, int volumenID,
			String sDateFrom, String sDateTo, LLValue createInfo, LLValue listobjectInfo,
			List listObject) throws Exception{

		// Stays true only when sDateFrom is null; callers pass both dates or neither, so false
		// means both bounds are set.
		boolean listarTodo = true;
		String subtype  = "";
		String idDoc = ""; 

		try{

			// listobjectInfo is read only when the returned code is 0; any other code is passed
			// back unchanged.
			int cod = apiDoc.ListObjects(volumenID, idFolder, null, null,
					2, listobjectInfo);

			/** Formateo información obtenida */
			if (cod==0){

				int numObject = listobjectInfo.size();
				

				for (int i =0; i<numObject;i++){

					// A fresh object per row; it is added to listObject only if it passes the date
					// filter.
					LLNKObjectInfo obj = new LLNKObjectInfo();
					
					// createDateTime keeps the full timestamp, while createDate below is rebuilt from
					// the day-only string; the lower bound is tested against the first and the
					// upper bound against the second.
					Date createDateTime = listobjectInfo.toValue(i).toDate("CreateDate");
					String fecha = LLNKUtilDate.dateFormat(createDateTime);
					String fechaCompleta = LLNKUtilDate.dateTimeFormat(createDateTime);
					Date dateFrom = null;
					Date dateTo = null;
					Date createDate = null;
					
					/** Compruebo si están definidas las fechas y obtengo sus respectivos dates. */
					if (sDateFrom != null ){

						listarTodo = false;
						// The bounds are re-parsed for every object, although they do not change
						// within a call.
						dateFrom = LLNKUtilDate.StringToDate(sDateFrom);
						dateTo = LLNKUtilDate.StringToDate(sDateTo);
						// Example: an object created on the dateTo day is kept whatever its time
						// of day, because the upper test is inclusive on the day-only date; the
						// lower test is strict against the full timestamp.
						createDate = LLNKUtilDate.StringToDate(fecha);

						}//end if

					/**Realiza proceso de inclusion de documentos:
					 * -si no se piden fechas
					 * -si cumple el filtro de fechas*/

					if (listarTodo==true  ||
							(dateFrom.before(createDateTime) && (dateTo.after(createDate) || dateTo.compareTo(createDate)==0))){

					/** Obtengo valores de la consulta y los alnaceno en objetosde entidad. */
					obj.setName(listobjectInfo.toValue(i).toString("Name").trim());
					obj.setCreateDate(fecha);
					obj.setCreateDateTime(fechaCompleta);
					obj.setUserId(listobjectInfo.toValue(i).toString("UserID"));
					idDoc = listobjectInfo.toValue(i).toString("ID");
					obj.setId(idDoc);
					obj.setParentId(listobjectInfo.toValue(i).toString("ParentID"));
					subtype = listobjectInfo.toValue(i).toString("SubType");
					obj.setSubType(subtype);
					obj.setMimeType(listobjectInfo.toValue(i).toString("MimeType"));
					
					/** Compruebo que el subtype sea <> 0 , solo se obtendran lod DataSize y versiones */
					if (subtype.compareTo("0")!=0){

						// Only objects whose SubType is not "0" get a data size and version
						// fields; a missing DataSize is reported as 0.
						int datasize = 0;
						if(listobjectInfo.toValue(i).toValue("DataSize").isDefined()){
							datasize = listobjectInfo.toValue(i).toInteger("DataSize");
						}
						obj.setDataSize(datasize);
						
						// Version 0 is requested here; if GetVersionInfo returns non-zero, the
						// object is still listed but without owner or modify date.
						LLValue versionInfo = new LLValue().setAssocNotSet();

						/** Obtenemos información de las versiones del documento. */

						if (this.apiDoc.GetVersionInfo(volumenID, Integer.parseInt(idDoc), 0, versionInfo) ==0){
							obj.setVerCreatedBy(versionInfo.toString("Owner"));
							Date createVersDate = versionInfo.toDate("CreateDate");
							String fechaVers = LLNKUtilDate.dateTimeFormat(createVersDate);
							obj.setModifyDateTime(fechaVers);

							}//end if
						}//end if
					// Added inside the filter branch, so listObject holds only matching objects.
					listObject.add(obj);
				}

				}//end for
			
			// Success is returned even when no object matched and the list is empty.
			return cod;

			}else{
			return cod;
		}

		}catch (Exception e) {
			// Rethrown so that execute turns it into a cod -1 result.
			throw e;
		}//end try-catch
	}//end function


}
