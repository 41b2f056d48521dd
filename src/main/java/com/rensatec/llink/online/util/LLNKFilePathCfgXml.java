/*
 * Picks the config XML for appl: a fixed local file if ENTORNO is unset. Otherwise it uses
 * <appl>.xml in the cfg directory when that file exists, else the shared servicesappl.xml.
 */
package com.rensatec.llink.online.util;

import java.io.File;

public class LLNKFilePathCfgXml {
  public static String getFilePathCfgXml(String appl) 
  {
      String sFileName = "";
      // Both candidate paths are built first; with ENTORNO unset they contain the text null but
      // are not used.
      String sFileCfgGeneral=
    	      "/usr/local/"
	          + System.getProperty("ENTORNO")
	          + "/livelinklib/LLcomp/services/online/cfg/servicesappl.xml";
      
      String sFileCfgAplicacion=
    	  	  "/usr/local/"
    	  	  + System.getProperty("ENTORNO")
	          + "/livelinklib/LLcomp/services/online/cfg/"	
	          + appl
	          + ".xml";
      if (System.getProperty("ENTORNO") == null)
          sFileName = "c:/cfg.xml";
      else
    	 if (new File(sFileCfgAplicacion).exists())
    	  sFileName = sFileCfgAplicacion;
    	 else sFileName = sFileCfgGeneral;
      return sFileName;
  }
}
