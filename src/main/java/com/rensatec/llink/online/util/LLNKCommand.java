/*
 * Runs a command operation and turns failures into an LLNKSvDataOperation result instead of
 * throwing. An LLIOException is retried up to three attempts, after which an error result is built
 * from the application message catalogue; any other exception gives a generic error result.
 */
package com.rensatec.llink.online.util;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.opentext.api.LLIOException;

public class LLNKCommand {
    LLNKSvCommandOperation commandOp;
    private String appl;
    
    public LLNKCommand(String appl, LLNKSvCommandOperation commandOp) {
        this.commandOp = commandOp;
        this.appl=appl;
    }
    
    public LLNKSvDataOperation execute(){
    	LLNKSvDataOperation dataoperation;

        final int NUM_INTENTOS=3;
        int cont=0;
        boolean reintentar=false;
        
        try{
        	// The catalogue is loaded before the first attempt, so a failure to load it skips the
        	// command and ends in the generic error below.
        	LLNKSvApplicationMessage apMe = LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml());        	
        	        
    		do{
			   	try {
			   			reintentar=false;
			   			dataoperation = (LLNKSvDataOperation) commandOp.execute();
			   			
			   	} catch (LLIOException e) {

			   		// Each failed attempt starts a fresh result, so only the last exception's
			   		// message is reported.
			   		dataoperation=new LLNKSvDataOperation();
                	reintentar=true;
                	cont++;
                	// After the third LLIOException, COD_OP holds the error code for
                	// MSG_ERROR_writeToSocket and DATA_OP is -1. MESSAGE holds the appl text, a
                	// dot and the exception message.
                	if (cont==NUM_INTENTOS)
                	{
                		reintentar=false;
                        String msg=LLNKSvApplicationMessage.MSG_ERROR_writeToSocket;
                		dataoperation.setValue("COD_OP",new Integer(LLNKSvApplicationMessage.getErrorCode(msg)));
                		dataoperation.setValue("DATA_OP", new Integer(-1));
                		dataoperation.setValue("MESSAGE",apMe.getValue(appl, msg)+"."+e.getMessage());                		
                	}
                	
			    }
			}while (reintentar);
        }catch(Exception e){
        	// Other failures, including a result that is not an LLNKSvDataOperation, give COD_OP
        	// and DATA_OP -1 with the raw exception message.
        	dataoperation = new LLNKSvDataOperation();
            dataoperation.setValue("COD_OP", new Integer(-1));
            dataoperation.setValue("DATA_OP", new Integer(-1));
            dataoperation.setValue("MESSAGE", e.getMessage());   
        }

        return dataoperation;
    }
}
