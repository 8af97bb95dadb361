package com.ralnoro.stagingutility.olapcuberebuild;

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
 * All the work happens in the constructor. It drains the log, appends it to a file and records
 * exactly one outcome in results.
 */
public class GenerateWorkspaceServerLog {
    private final String newline = System.getProperty("line.separator");
    
    StringBuffer buffer = new StringBuffer();
    
	// Maximum number of log lines to request from the SAS System
	int numLinesRequested = 10000000;
	
	// A carriage control holder for the FlushLogLines method
	CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
	
	// A line type holder for the FlushLogLines method
	LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
	
	// A string holder for the FlushLogLines method
	StringSeqHolder logLinesHolder = new StringSeqHolder();	
	
	// Main constructor for the GenerateWorkspaceServerLog Class
	public GenerateWorkspaceServerLog(ILanguageService iLang, String directoryToUse, String cubeName, OLAPCubeRebuildResults results) throws GenericError {
		
		// Pull the SAS System log back from the workspace server
		iLang.FlushLogLines(numLinesRequested, carriageControls, lineTypes, logLinesHolder);    

		String[] logLines = logLinesHolder.value; // Return the SAS System log lines
    	
		// Path of the external file for storing the SAS System log lines
		String logFile = directoryToUse + System.getProperty("file.separator") + cubeName + ".log";
		
 		// Variable for storing the numer of ERROR and Warnings encountered during the Rebuild.
		// Pulls values from the logLines string array
        int errors = 0, warnings = 0;

        try {
        	// Create a FileWriter for writing the .log files to a seperate physical file.
        	File storeFileTo = new File(logFile);
        	// Opened in append mode, so a rerun adds to an existing <cubeName>.log rather than
        	// replacing it.
        	FileWriter fileWriter = new FileWriter(storeFileTo, true);
        	BufferedWriter writer = new BufferedWriter(fileWriter);
        	 
    		// Iterate through the logLines array and write the lines to the newly-created physical file
            for (int i = 0; i < logLines.length; i++) {
            	// The separator is written before each line, so the file starts with a blank line
            	// and has no trailing one. An appended rerun is still split from the earlier text.
            	writer.write(newline);
            	writer.write(logLines[i]);
            	        	
            	// Matching is a case-sensitive prefix test. "WARN" counts WARNING: lines and any
            	// other line that starts with WARN.
            	if (logLines[i].startsWith("ERROR:")) {
     				errors++;       
            	}
            	if (logLines[i].startsWith("WARN")) {
            		warnings++;        
            	}        
            }
            	
            // Close the Stream to the BufferedWriter	
			writer.flush();
		    writer.close();
		    
		    // Close the Stream to the FileWriter
		    fileWriter.close();
        }       
    	catch(IOException error){
    		// A log that can't be written counts as an error for this cube.
    		System.err.println(error.getLocalizedMessage());	
    		errors++;
    	}
      
    	// Increment the total number of times Cubes or Rebuilt
    	results.incrementTotalCubeRebuilds();
 		
        // Tell the user is the Cube is rebuilt with a Warning or Error
        if ( errors > 0 ) {
            // Errors take precedence, so a cube with both errors and warnings is counted only as
            // an error. Each call increments exactly one of errors, warnings or successes.
            System.err.println("ERROR: A problem was encountered while rebuilding the SAS Cube Source for cube \"" + cubeName + "\"" + "!" );
            System.err.println("       Please see the following SAS System log file for details: ");
            System.err.println("");
            System.err.println("       " + logFile);
            System.err.println("");
            results.incrementErrors();  // Set the results object to increment the cube rebuild errors
        } else if ( warnings > 0 ) {
            System.err.println("NOTE: WARNINGS were encountered while rebuilding the SAS Cube Source for cube \"" + cubeName + "\"" + "!" );
            System.err.println("       Please see the following SAS System log file for details: ");
            System.err.println("");
            System.err.println("       " + logFile);
            System.err.println("");
            results.incrementWarnings();  // Set the results object to increment the cube rebuild warnings
        } else{
          	System.out.println("NOTE: Rebuild of cube \"" + cubeName + "\"" + " Completed Successfully!");
           	System.out.println("");
           	results.incrementSuccesses(); // Set the results object to increment the cube rebuild successes
        }
    }
}
