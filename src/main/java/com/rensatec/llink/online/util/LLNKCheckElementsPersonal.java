/*
 * Runs the same DTREE node checks through LAPI_DOCUMENTS, but takes the volume ID from
 * LLNKGetVolIdPersonal.getVolIdPersonal on the session. The node-based checks read the node with
 * GetObjectInfo and call AccessEnterpriseWS. They then either decide from a subtype match with it,
 * or list the parent's children with a dataid and subtype filter. The name-based checks list
 * directly under the given parent. isFolder also treats the current user's ID as a folder, and
 * exceptions from the API or from parsing are rethrown.
 */
package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LAPI_USERS;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

public class LLNKCheckElementsPersonal {
	
	private LLSession sesion;
	private LAPI_DOCUMENTS apiDoc;
	/**
	 * Table name passed to every ListObjects call; the filters below use its columns.
	 */
	private String table="DTREE";
	String appl;
	
	public LLNKCheckElementsPersonal(String appl, LLSession sesion) {
		this.appl=appl;
		this.sesion=sesion;
		// One apiDoc over the given session serves every check; the session itself is also used
		// for the user and volume lookups.
		this.apiDoc = new LAPI_DOCUMENTS(this.sesion);
	}
	
	public int isFolder(int nodeId) throws Exception{
		int result;
		int dataId = 0;
		LLValue     objectInfo  = new LLValue().setAssocNotSet();
		int subtype=0;
		LLValue     enterpriseInfo  = new LLValue().setAssocNotSet();
		int wsSubtype=0;
		int parentID=0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "dataid";
		// For nodeId 123 the clause is dataid=123 and ( subtype=0 or subtype=141 ) and parentid
		// not in (select dataid from dtree where subtype=402).
		query [ 1 ] = "="+nodeId+" " +
		"and ( subtype=0 or subtype=141 ) " +
		"and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			
			// GetCurrentUserID fills usuario. If nodeId equals that ID, isFolder returns 1 before
			// any volume lookup or GetObjectInfo call.
			LAPI_USERS user = new LAPI_USERS(sesion);
			LLValue usuario = new LLValue().setAssocNotSet();
			user.GetCurrentUserID(usuario);

			if (nodeId==usuario.toInteger())
				return 1;
			
			LLValue     list   = new LLValue ().setList();
			
			// The volume comes from the session through LLNKGetVolIdPersonal rather than from
			// apiDoc.
			volumeID=LLNKGetVolIdPersonal.getVolIdPersonal(this.sesion);
			rd=executeApi(volumeID, nodeId, objectInfo);
			
			// This status is tested before rd, so a failure here returns 0 even when GetObjectInfo
			// succeeded.
			result = this.apiDoc.AccessEnterpriseWS( enterpriseInfo );
			if (result != 0)
			{
				return dataId;
			}
			
			// SUBTYPE is parsed from text; a non-numeric value throws and is rethrown by the
			// catch.
			wsSubtype = new Integer(enterpriseInfo.toString("SUBTYPE")).intValue();
			
			if ( rd != 0 ) {
				return dataId;
			}
			subtype = new Integer(objectInfo.toString("SUBTYPE")).intValue();
			
			// A subtype equal to the AccessEnterpriseWS one returns 1 directly; any other node
			// must appear exactly once in its parent's listing under the filter.
			if(subtype!=wsSubtype){
				parentID = new Integer(objectInfo.toString("PARENTID")).intValue();
				
				this.apiDoc.ListObjects (volumeID,
												parentID,
												table,
												query [ 0 ] + query [ 1 ],
												2,
												list); // Object list
				
				
				if (list.isTable())
				{
					// Zero rows, several rows or a non-table result leave dataId at 0.
					if (list.size()==1)
					{
						dataId=1;
					}else dataId=0;
				} 
			}else dataId=1;
		}catch (Exception e){
			throw e;
		}
		return dataId;
		
		}
	
	
	/**
	 * Uses the filter subtype=144, and unlike isFolder has no current-user shortcut. A node with
	 * the AccessEnterpriseWS subtype gives 0.
	 */
	public int isDocument(int nodeId) throws Exception{
		int result;
		int dataId = 0;
		LLValue     objectInfo  = new LLValue().setAssocNotSet();
		int subtype=0;
		LLValue     enterpriseInfo  = new LLValue().setAssocNotSet();
		int wsSubtype=0;
		int parentID=0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "dataid";
		query [ 1 ] = "="+nodeId+" " +
		"and subtype=144 " +
		"and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolIdPersonal.getVolIdPersonal(this.sesion);
			rd=executeApi(volumeID, nodeId, objectInfo);
			
			result = this.apiDoc.AccessEnterpriseWS( enterpriseInfo );
			if (result != 0)
			{
				return dataId;
			}
			wsSubtype = new Integer(enterpriseInfo.toString("SUBTYPE")).intValue();
			
			// A nonzero GetObjectInfo status means not found, and objectInfo is not read.
			if ( rd != 0 ) {
				return dataId;
			}
			
			subtype = new Integer(objectInfo.toString("SUBTYPE")).intValue();
			
			if(subtype!=wsSubtype){
				parentID = new Integer(objectInfo.toString("PARENTID")).intValue();
				
				this.apiDoc.ListObjects (volumeID,
												parentID,
												table,
												query [ 0 ] + query [ 1 ],
												2,
												list);
				
				if (list.isTable())
				{
					if (list.size()==1)
					{
						dataId=1;
					}else dataId=0;
				} 
			}else dataId=0;
		}catch (Exception e){
			throw e;
		}
		return dataId;
		
		}
	
	
	/**
	 * Returns the ID of the single subtype-144 node with this name directly under parentId, or 0;
	 * document must not be null because it is trimmed.
	 */
	public int existsDocument(int parentId, String document) throws Exception{
		int dataId = 0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "parentid";
		// Trimming and doubling single quotes turns "a'b.doc " into name='a''b.doc' inside the
		// clause.
		query [ 1 ] = "="+parentId+" " +
		"and name=\'"+document.trim().replace("'", "''")+"\' " +
		"and subtype=144 " +
		"and parentid not in (select dataid from dtree where subtype=402)";
		
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolIdPersonal.getVolIdPersonal(this.sesion);
			
			// Existence rests on this listing alone; no GetObjectInfo call is made.
			this.apiDoc.ListObjects (volumeID,
					parentId,
					table,
					query [ 0 ] + query [ 1 ],
					2,
					list);
			
			if (list.isTable())
			{
				if (list.size()==1)
				{
					LLValue dataStore = list.toValue(0);
					dataId = Integer.parseInt(dataStore.toString("ID"));
				}else dataId=0;
			} 
		}catch (Exception e){
			throw e;
		}
		return dataId;
		
		}
	
	
	/**
	 * Same as existsDocument but with subtype 0, giving the folder's ID or 0.
	 */
	public int existsFolder(int parentId, String folder) throws Exception{
		int dataId = 0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "parentid";
		query [ 1 ] = "="+parentId+" " +
		"and name=\'"+folder.trim().replace("'", "''")+"\' " +
		"and subtype=0 " +
		"and parentid not in (select dataid from dtree where subtype=402)";
		
		try{
			
			LLValue     list   = new LLValue ().setList();
			volumeID=LLNKGetVolIdPersonal.getVolIdPersonal(this.sesion);

			this.apiDoc.ListObjects (volumeID,
					parentId,
					table,
					query [ 0 ] + query [ 1 ],
					2,
					list);
			
			if (list.isTable()){
				if (list.size()==1){
					// The single row's ID column becomes the result.
					LLValue dataStore = list.toValue(0);
					dataId = Integer.parseInt(dataStore.toString("ID"));
				}else dataId=0;
			} 
		
		}catch (Exception e)
		{
			throw e;
		}
		
			
		return dataId;
		
		}
		
	
	/**
	 * Metodo para identificar si un nodeId existe dado el subtype determinado.
	 * @param nodeId
	 * @param subType
	 */
	public int existsNodeId(int nodeId, int subType) throws Exception{
		int result;
		int dataId = 0;
		LLValue     objectInfo  = new LLValue().setAssocNotSet();
		int subtype=0;
		LLValue     enterpriseInfo  = new LLValue().setAssocNotSet();
		int wsSubtype=0;
		int parentID=0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "dataid";
		// The caller's subType is placed in the filter unchanged, so the listing branch finds the
		// node only if it has that subtype.
		query [ 1 ] = "="+nodeId+" " +
					  "and subtype="+subType+" " +
		              "and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			volumeID=LLNKGetVolIdPersonal.getVolIdPersonal(this.sesion);

			rd=executeApi(volumeID, nodeId, objectInfo);
			
			result = this.apiDoc.AccessEnterpriseWS( enterpriseInfo );
			if (result != 0)
			{
				return dataId;
			}
			
			wsSubtype = new Integer(enterpriseInfo.toString("SUBTYPE")).intValue();
			
			if ( rd != 0 ) {
				return dataId;
			}
			subtype = new Integer(objectInfo.toString("SUBTYPE")).intValue();
			
			// When the node's subtype differs from the AccessEnterpriseWS one, the result is the
			// ID of the single row, not 1.
			if(subtype!=wsSubtype){

				parentID = new Integer(objectInfo.toString("PARENTID")).intValue();
				this.apiDoc.ListObjects (volumeID,
												parentID,
												table,
												query [ 0 ] + query [ 1 ],
												2,
												list); // Object list
								
				if (list.isTable())
				{
					if (list.size()==1)
					{
						LLValue dataStore = list.toValue(0);
						dataId = Integer.parseInt(dataStore.toString("ID"));
					}else dataId=0;
				} 
					
			}else {
						// A node with the AccessEnterpriseWS subtype returns its own ID from
						// objectInfo without checking subType.
						dataId = new Integer(objectInfo.toString("ID")).intValue();
			}
			
		}catch (Exception e){
			throw e;
		}
		return dataId;
		
		}
	
	/**
	 * Metodo para identificar si existe el nodeId.
	 * @param nodeId
	 * @return dataId
	 */
	public int existsNodeId(int nodeId) throws Exception{
		int result;
		int dataId = 0;
		LLValue     objectInfo  = new LLValue().setAssocNotSet();
		int subtype=0;
		LLValue     enterpriseInfo  = new LLValue().setAssocNotSet();
		int wsSubtype=0;
		int parentID=0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "dataid";
		// No subtype is required: any node whose parent is not a subtype-402 node matches, e.g.
		// dataid=55 and parentid not in (...).
		query [ 1 ] = "="+nodeId+" " +
		              "and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolIdPersonal.getVolIdPersonal(this.sesion);

			rd=executeApi(volumeID, nodeId, objectInfo);
			
			result = this.apiDoc.AccessEnterpriseWS( enterpriseInfo );
			if (result != 0)
			{
				return dataId;
			}
			
			wsSubtype = new Integer(enterpriseInfo.toString("SUBTYPE")).intValue();
			if ( rd != 0 ) {
				return dataId;
			}
			subtype = new Integer(objectInfo.toString("SUBTYPE")).intValue();
			
			if(subtype!=wsSubtype){

				parentID = new Integer(objectInfo.toString("PARENTID")).intValue();
				// The listing is taken under the node's parent read from objectInfo, not under the
				// node itself.
				this.apiDoc.ListObjects (volumeID, parentID, table,
												query [ 0 ] + query [ 1 ], 2, 
												list); // Object list				
				if (list.isTable()){
					if (list.size()==1)	{
						LLValue dataStore = list.toValue(0);
						dataId = Integer.parseInt(dataStore.toString("ID"));
					}else dataId=0;
				} 
					
			}else {
						dataId = new Integer(objectInfo.toString("ID")).intValue();
			}
			
		}catch (Exception e){
			throw e;
		}
		return dataId;
		
		}

	
	/**
	 * This method is synchronized on the instance, so concurrent checks on one object run their
	 * GetObjectInfo calls one at a time; callers compare the status with 0.
	 */
	private synchronized int executeApi(int volumenID, 
			int objectId, 
			LLValue objectInfo) throws Exception {

		int result=0;
		
		try{
			
			result=this.apiDoc.GetObjectInfo (volumenID, objectId, objectInfo);

		}catch (Exception e){
			throw e;
		}	
		return result;
	}
}
