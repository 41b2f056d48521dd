/*
 * Chooses the message XML path: a fixed local file when the system property ENTORNO is unset, else
 * a cfg path under /usr/local/ built from ENTORNO.
 */
package com.rensatec.llink.online.util;

public class LLNKFilePathCfgMessageXml {
	
	  public static String getFilePathMessageXml() 
	  {
	      String sFileName = "";
	      if (System.getProperty("ENTORNO") == null)
	    	  sFileName = "c:/messageappl.xml";
	      else
	    	  sFileName = "/usr/local/"
	          + System.getProperty("ENTORNO")
	          + "/livelinklib/LLcomp/services/online/cfg/messageappl.xml";
	      return sFileName;
	  }
}
