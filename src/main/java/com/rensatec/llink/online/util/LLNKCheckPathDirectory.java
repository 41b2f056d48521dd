/*
 * Returns 0 if the path is an existing directory, else 1, for a missing path or a plain file.
 */
package com.rensatec.llink.online.util;

import java.io.File;

public class LLNKCheckPathDirectory {

	public static int checkDirectory(String path){

		if(new File(path).exists()  
                 && (new File(path)).isDirectory())
        {  
			return 0;
        }else return 1;
	}
}
