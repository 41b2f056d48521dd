package com.rensatec.llink.online.util;

public class LLNKGetFileName {
	public static String GetFilename(String path){
		int i;
        // The separator is a backslash without ENTORNO and a slash with it. "/a/b/f.txt" gives
        // "f.txt".
        if (System.getProperty("ENTORNO") == null)
        	i=path.lastIndexOf("\\");
        else
        	i=path.lastIndexOf("/");//obtiene la ultima posicion del '/'
        // With no separator, i is -1 and the whole path is returned.
        path=path.substring(i+1);//obtiene el nombre del fichero
		return path;
	}
}
