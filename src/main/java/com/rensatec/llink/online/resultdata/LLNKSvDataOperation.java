/*
 * Holds an operation's outcome in a string-keyed map: a code, a payload, a message and a version
 * number, each read by a getter that returns null when absent.
 */
package com.rensatec.llink.online.resultdata;

import java.util.HashMap;

public class LLNKSvDataOperation {
	public static final String RESULT_COD_OP="COD_OP";
	public static final String RESULT_DATA_OP="DATA_OP";
	public static final String RESULT_MESSAGE="MESSAGE";
	public static final String RESULT_NUM_VER="NUM_VER";
	
	/**
	 * Raw map: a value of the wrong type under a key fails with ClassCastException when read.
	 */
	private HashMap opData = new HashMap();

	
	public void setValue(String cod,Object dataOp){
		opData.put(cod, dataOp);
		
	}
	
	/**
	 * Returns the live map, so changes show through the getters.
	 */
	public HashMap getValueHashMap() {
		return opData;
	}
	
	public Integer getResultCodOp(){
		if(opData.get(RESULT_COD_OP)!=null){
			return (Integer)opData.get(RESULT_COD_OP);
		}else{
			return null;
		}
	}

	public Object getResultData(){
		if(opData.get(RESULT_DATA_OP)!=null){
			return opData.get(RESULT_DATA_OP);
		}else{
			return null;
		}
	}
	
	public String getResultMessage(){
		if(opData.get(RESULT_MESSAGE)!=null){
			return (String)opData.get(RESULT_MESSAGE);
		}else{
			return null;
		}
	}
	
	public Integer getResultNumVer(){
		if(opData.get(RESULT_NUM_VER)!=null){
			return ((Integer)opData.get(RESULT_NUM_VER));
		}else{
			return null;
		}
	}
	

}
