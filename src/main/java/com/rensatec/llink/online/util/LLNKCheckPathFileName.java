/*
 * Returns 0 for an acceptable file name. It returns -1 when the name is null or blank, contains a
 * backslash or any of * | < > / ? : ", or is longer than 255 characters after trimming.
 */
package com.rensatec.llink.online.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LLNKCheckPathFileName {
	
	public static int checkFileName(String path){

		Pattern patron   = Pattern.compile("[*|<>/?:\"]");
		 
		 if (path==null || path.trim().equalsIgnoreCase("")){
			 return -1; 
		 }else 
		 { 					 	 
		 String expresion = path.toLowerCase(); 
		 Matcher emparejador = patron.matcher(expresion);			 
		     try{
		    	 int len = path.trim().length();
		    	 char valor = '\\';
		    	 if (path.indexOf(valor) >= 0){
		    		 return -1;
		    	 }else{
		    		 // Characters are tested on the untrimmed, lowercased text, and length on the
		    		 // trimmed text.
		    		 if (len == 0 || len > 255 || emparejador.find()){
		                 return -1;
		             } 
		    		 else 
		    		 {
		    			 return 0;
		    		 }
		    	 }
		     }catch(Exception e){
		    	 return -1;
		     }
		 }
	}
}
