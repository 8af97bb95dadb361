/*
 * Pulls all pending log lines from a language service in one flush and appends them to a text
 * file. It also counts lines that begin with "ERROR:", "WARNING:" or the result marker. All work
 * happens in the constructor, which must run after code has been submitted. Callers read the
 * counts and the extracted result straight from the package-visible fields once it returns.
 */
package com.ralnoro.stagingutility.workspaceserversubmit;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <div style="float: left;border: 0px solid black; ">  <b><br><br>
 * Description:</b>
 * This class takes the runtime log from the workspace server and dumps it to the text file
 * <p>
 */

public class GenerateWorkspaceServerLog {
	/**
	 * Written before each log line, so the appended block starts on a fresh line after any earlier
	 * content in the file.
	 */
	private final String newline = System.getProperty("line.separator");
	private static final String STAGINGUTILITYSEARCHSTRING = "STAGINGUTILITYRESULT=";

	/**
	 * Integer.MAX_VALUE asks the service for every buffered line in a single call.
	 */
	int   numLinesRequested   = Integer.MAX_VALUE;
	int   errors              = 0;
	int   warnings            = 0;
	int   stagingutilityResultCount = 0; 
	
	StringBuffer           buffer             		= new StringBuffer();
    CarriageControlSeqHolder carriageControls   	= new CarriageControlSeqHolder();
    LineTypeSeqHolder      lineTypes          		= new LineTypeSeqHolder();
    StringSeqHolder        logLinesHolder     		= new StringSeqHolder();
    
    /**
     * Holds the text after the marker on the last matching line, and stays null when no line
     * matches.
     */
    String					stagingutilityReturn 	= null;

    /**
     * Instantiates a new generate workspace server log.
     *
     * @param iLang the i lang
     * @param sasLogFile the sas log file
     * @throws GenericError the generic error
     */
    @SuppressWarnings("deprecation")
    public GenerateWorkspaceServerLog(ILanguageService iLang, String sasLogFile) throws GenericError {
    	// Only logLinesHolder is read afterwards. A GenericError propagates before the file is
    	// touched.
    	iLang.FlushLogLines(this.numLinesRequested, this.carriageControls, this.lineTypes, this.logLinesHolder);
    	String[] logLines = logLinesHolder.value;
    	
    	try {
    		File        storeFileTo   = new File(sasLogFile);
    		// Opened in append mode, so repeated runs add to the same file.
    		FileWriter  fileWriter    = new FileWriter(storeFileTo, true);    			
    		BufferedWriter writer     = new BufferedWriter(fileWriter);
    		
	        for (int i = 0; i < logLines.length; i++) { 
	        	writer.write (newline); 
	        	writer.write (logLines[i]);
	        	
        		if (logLines[i].startsWith("ERROR:")) { 
        			errors++; 
        		}

        		if (logLines[i].startsWith("WARNING:")) {
        			warnings++; 
	        	}
        		
        		
        		if (logLines[i].startsWith(STAGINGUTILITYSEARCHSTRING)) {
        			stagingutilityResultCount++; 
        			
        			// The marker is at position 0 here, and lastIndexOf picks its final
        			// occurrence. For "STAGINGUTILITYRESULT=42" the position is 0, the marker is
        			// 21 characters long, and the result is "42".
        			int  stagingutilityReturnPosition = logLines[i].lastIndexOf(STAGINGUTILITYSEARCHSTRING);
        			stagingutilityReturn = logLines[i].substring(stagingutilityReturnPosition + STAGINGUTILITYSEARCHSTRING.length());
	        	}
	        }
	        
	        writer.flush();
	        writer.close();
			fileWriter.close();
    	} 
 		catch (IOException error) { 
 			// Only the message is printed. The counters keep what was tallied before the failure,
 			// and the caller still acts on them.
 			System.err.println (error.getLocalizedMessage());
    	}
    }
}
