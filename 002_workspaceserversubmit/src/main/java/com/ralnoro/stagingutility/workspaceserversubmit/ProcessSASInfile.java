package com.ralnoro.stagingutility.workspaceserversubmit;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * <div style="float: left;border: 0px solid black; ">  <b><br><br>
 * Description:</b>
 * This class takes the SAS Sourcefile and converts it into a String Array for submisson to Workspace server
 * <p>
 */

public class ProcessSASInfile {
	StringBuffer    buffer  = new StringBuffer();
    DataInputStream dis     = null;
    String          record  = null;

    List<String>    sasSourceLst = null;
    String[]        sasSourceArr = null;
    
    /**
     * Instantiates a new SAS infile processor.
     *
     * @param sasInfile the sas infile
     */
    public ProcessSASInfile(String sasInfile) {
    	try {	
    		File          sasFileName = new File(sasInfile);
    		FileInputStream fis   = new FileInputStream(sasFileName);
    		dis   = new DataInputStream(fis);
    		// No charset is given, so the platform default encoding decodes the file.
    		BufferedReader  breader = new BufferedReader(new InputStreamReader(dis));

    		sasSourceLst = new ArrayList<String>();
    		
    		// readLine strips line terminators and yields one element per line; an empty file
    		// gives an empty array.
    		while ((record = breader.readLine()) != null) {   
   	  	    	sasSourceLst.add(record);
    		}
        } 
    	catch (IOException e) {//Catch exception if any
    		System.out.println("ERROR: An IOException error!" + e.getMessage());
    		// A file that can't be read in full is not submitted.
    		System.exit(1);
        }
        finally {
        	// Closing dis also closes fis beneath it.
        	if (dis != null) {
        		try {
        			dis.close();
			    } 
        		catch (IOException ioe) {
        			System.out.println("ERROR: An IOException error!" + ioe.getMessage());
			    }
	        }
        }
     	// The array is sized exactly, so toArray fills and returns this same array.
     	sasSourceArr = new String[sasSourceLst.size()];
     	sasSourceArr = sasSourceLst.toArray(sasSourceArr);
    }

    /*********************************************************************************/
    public String[] getSASSource() {
    	return sasSourceArr;
    }

}
