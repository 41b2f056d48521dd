package com.rensatec.llink.online.util;

import java.io.File;

public class LLNKCheckPathFile {

	/**
	 * Returns 0 only when path exists and is a file, otherwise 1. A null path throws
	 * NullPointerException.
	 */
	public static int checkFile(String path){

		if (new File(path).isFile()) {
			return 0;
		}else return 1;
	}
}
