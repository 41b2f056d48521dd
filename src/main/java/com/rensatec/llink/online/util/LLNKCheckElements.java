/*
 * Answers existence and type questions about nodes by querying the DTREE table through one
 * LAPI_DOCUMENTS built on the constructor's session. The node-based checks first read the node
 * with GetObjectInfo and call AccessEnterpriseWS. If the node's SUBTYPE equals the one
 * AccessEnterpriseWS reports, they decide without a query; otherwise they run ListObjects under
 * the node's parent with a dataid and subtype filter. The name-based checks list directly under a
 * given parent. A miss or a nonzero API status gives 0, and exceptions from the API or from number
 * parsing are rethrown.
 */
package com.rensatec.llink.online.util;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

public class LLNKCheckElements {
	private LLSession sesion;
	private LAPI_DOCUMENTS apiDoc;
	/**
	 * Table name passed to every ListObjects call; the where-clauses below use its columns dataid,
	 * parentid, name and subtype.
	 */
	private String table="DTREE";
	String appl;
	
	/**
	 * Every check in this class goes through the apiDoc built here, so all of them share the
	 * session passed in.
	 */
	public LLNKCheckElements(String appl, LLSession sesion) {
		this.appl=appl;
		this.sesion=sesion;
		this.apiDoc = new LAPI_DOCUMENTS(this.sesion);
	}
	
	/**
	 * Returns 1 when the node passes the filter below under its parent, or has the same subtype as
	 * AccessEnterpriseWS reports, and 0 otherwise.
	 */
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
		// query[0]+query[1] forms one where-clause; for nodeId 123 it reads dataid=123 and (
		// subtype=0 or subtype=141 ) and parentid not in (select dataid from dtree where
		// subtype=402).
		query [ 1 ] = "="+nodeId+" " +
		"and ( subtype=0 or subtype=141 ) " +
		"and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolId.getVolId(this.apiDoc);
			rd=executeApi(volumeID, nodeId, objectInfo);
			
			// AccessEnterpriseWS runs and is checked before rd, so a nonzero status here returns 0
			// even when GetObjectInfo succeeded.
			result = this.apiDoc.AccessEnterpriseWS( enterpriseInfo );
			if (result != 0)
			{
				return dataId;
			}
			
			// SUBTYPE is read as text and parsed; a non-numeric value throws
			// NumberFormatException, which the catch below rethrows.
			wsSubtype = new Integer(enterpriseInfo.toString("SUBTYPE")).intValue();
			
			// Callers treat any nonzero GetObjectInfo status as not found, before objectInfo is
			// read.
			if ( rd != 0 ) {
				return dataId;
			}
			subtype = new Integer(objectInfo.toString("SUBTYPE")).intValue();
			
			// A node with the AccessEnterpriseWS subtype counts as a folder at once. Any other
			// node is looked up again among its parent's children with the subtype filter.
			if(subtype!=wsSubtype){

				parentID = new Integer(objectInfo.toString("PARENTID")).intValue();
				
				this.apiDoc.ListObjects (volumeID,
												parentID,
												table,
												query [ 0 ] + query [ 1 ],
												2,
												list); // Object list
				
				
				// Only exactly one matching row gives 1; zero rows, several rows or a result that
				// is not a table leave 0.
				if (list.isTable())
				{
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
	 * Follows the same steps as isFolder with the filter subtype=144, except that a node with the
	 * AccessEnterpriseWS subtype gives 0 rather than 1.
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
			
			volumeID=LLNKGetVolId.getVolId(this.apiDoc);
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
	 * Returns the ID of the single subtype-144 node with this name directly under parentId, or 0
	 * when there is none or more than one; document is trimmed, so null throws.
	 */
	public int existsDocument(int parentId, String document) throws Exception{
		int dataId = 0;
		int volumeID=0;
		String query [] = new String [ 2 ];
		query [ 0 ] = "parentid";
		// The name is trimmed and each single quote is doubled before it is quoted, so "a'b.doc "
		// becomes name='a''b.doc'.
		query [ 1 ] = "="+parentId+" " +
		"and name=\'"+document.trim().replace("'", "''")+"\' " +
		"and subtype=144 " +
		"and parentid not in (select dataid from dtree where subtype=402)";
		
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolId.getVolId(this.apiDoc);
			
			// There is no GetObjectInfo call here; the ListObjects result under parentId alone
			// decides.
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
					// toValue(0) is the only row, and its ID column is parsed as the returned node
					// ID.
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
	 * Same as existsDocument but with subtype 0, returning the matching node's ID or 0.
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
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolId.getVolId(this.apiDoc);
			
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
		// subType goes into the filter as given, so the ListObjects branch returns an ID only when
		// the node has that subtype.
		query [ 1 ] = "="+nodeId+" " +
					  "and subtype="+subType+" " +
		              "and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolId.getVolId(this.apiDoc);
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
						// Unlike isFolder, a single match returns the node's ID from the listing
						// rather than 1.
						LLValue dataStore = list.toValue(0);
						dataId = Integer.parseInt(dataStore.toString("ID"));
					}else dataId=0;
				} 
					
			}else {
						// A node with the AccessEnterpriseWS subtype returns its own ID from
						// objectInfo, and subType is not applied.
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
		// With no subtype filter, any node whose parent is not a subtype-402 node matches; nodeId
		// 55 gives dataid=55 and parentid not in (...).
		query [ 1 ] = "="+nodeId+" " +
		              "and parentid not in (select dataid from dtree where subtype=402)";
		int rd=0;
		
		try
		{
			LLValue     list   = new LLValue ().setList();
			
			volumeID=LLNKGetVolId.getVolId(this.apiDoc);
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
						dataId = new Integer(objectInfo.toString("ID")).intValue();
			}
			
		}catch (Exception e){
			throw e;
		}
		return dataId;
		
		}


	
	/**
	 * This method is synchronized on the instance, so concurrent checks on one object run their
	 * GetObjectInfo calls one at a time. It returns the raw status that callers compare with 0.
	 */
	private synchronized int executeApi(int volumenID, 
			int objectId, 
			LLValue objectInfo) throws Exception {
		int result = 0;
		try {
			result=this.apiDoc.GetObjectInfo (volumenID, objectId, objectInfo);
		}catch (Exception e) {
			throw e;
		}
		return result;
		
	}
}
