package com.rensatec.llink.online.util;

public class LLNKGetDirectoryName {
	public static String GetDirectoryname(String path){
		int i;
        // The separator is a backslash without ENTORNO and a slash with it. "/a/b/f.txt" gives
        // "/a/b".
        if (System.getProperty("ENTORNO") == null)
        	i=path.lastIndexOf("\\");//obtiene la ultima posicion del '\'
        else
        	i=path.lastIndexOf("/");//obtiene la ultima posicion del '/'
        // A path with no separator, a plain file name, is in the current directory ".".
        String directory=i==-1 ? "." : path.substring(0,i);//obtiene el nombre del directorio
		return directory;
	}

}
