/*
 * Creates an LLSession with an unset assoc config. When the constructor throws LLIOException it
 * tries again, up to NUM_INTENTOS attempts in all; any other exception is rethrown at once.
 */
package com.rensatec.llink.online.session;

import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

public class LLNKSvSession {
	
	private static final int NUM_INTENTOS=3;
	
	
	public static LLSession getSession(String host, int port, String bbdd, String login, String pwd) throws Exception {
		/**
		 * Metodo para crear una session nueva al servidor
		 */
		LLSession session = null;
		LLValue  config     = new LLValue().setAssocNotSet();
		boolean reintentar=false;
		int contLoop=0;
		do {
			try {
				reintentar=false;
				contLoop++;
				session = new LLSession(host, port, bbdd, login, pwd, config);
			}catch (LLIOException e1) {
				reintentar=true;
				// With NUM_INTENTOS at 3, the first and second LLIOException loop again and the
				// third is rethrown.
				if(contLoop==NUM_INTENTOS)
				{
					reintentar=false;
			    	throw e1;
				}
			}
			catch (Exception e) {
			   throw e;
			} 
		}  while (reintentar);

  		return session;
	}
}
