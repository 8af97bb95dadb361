/*
 * Parses command-line flags into connection settings and two file paths. It reads the source file
 * into lines and hands everything to WorkspaceServerSubmit, which connects, submits and reports.
 * Status 0 follows only if that step has not already exited with its own code: 3 on connection
 * failure, 2 on errors, 1 on warnings.
 */
package com.ralnoro.stagingutility.workspaceserversubmit;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.remote.MdException;

import java.io.PrintStream;
import java.rmi.RemoteException;

/**
 * <div style="float: left;border: 0px solid black; ">  <b><br><br>
 * Description:</b><br><br>
 * This class takes the arguments used to submit to Workspace
 * <p>
 */
public class SubmitDriver {
	
	/**
	 * The main method.
	 *
	 * @param args
	 * @throws RemoteException   the remote exception
	 * @throws MdException       the md exception
	 * @throws GenericError      the generic error
	 */
	public static void main(String args[]) throws RemoteException, MdException, GenericError {
	    String      wsHost                  = null;
	    String      wsUser                  = null;
	    String      wsPass                  = null;
	    String      infile                  = null;
	    String      sasLogFile              = null;
	    // Stays 0 when -wsPort is not given.
	    int    		wsPort                  = 0;
	    
	    // Each value flag consumes the next argument through ++i. A repeated flag overrides the
	    // earlier one. A value flag given last throws ArrayIndexOutOfBoundsException.
	    for (int i = 0; i < args.length; i++) {
	    	if (args[i].equals("-h")) {
	    		printUsage(System.out);
	    		// -h wins even if other flags follow, printing usage to stdout with status 0.
	    		System.exit(0);
	    	}
	    	else if (args[i].equals("-wsHost")) {
	    		wsHost = args[++i];
	    	}

	    	else if (args[i].equals("-wsPort")) {
	    		// A non-numeric port throws NumberFormatException out of main.
	    		wsPort = Integer.parseInt (args[++i]);
	    	}

	    	else if (args[i].equals("-wsUser")) {
	    		wsUser = args[++i];
	    	}

	    	else if (args[i].equals("-wsPass")) {
	    		wsPass = args[++i];
	    	}

	    	else if (args[i].equals("-infile")) {
	    		infile = args[++i];
	    	}

	    	else if (args[i].equals("-sasLogFile")) {
	    		sasLogFile = args[++i];
	    	}
        
	    	else {
	    		// Any unrecognised token, including a stray value without its flag, prints usage
	    		// to stderr and ends with status 1.
	    		System.err.println("ERROR: You must include valid command line options.");
	    		System.err.println();
	    		printUsage(System.err);
	    		System.exit(1);
	    	}
	    }

        
	    // ProcessSASInfile exits with status 1 itself if the file cannot be read.
	    ProcessSASInfile psinfile = new   ProcessSASInfile(infile);
	    String[]         sasSource = psinfile.getSASSource();
	    
	    new WorkspaceServerSubmit(wsHost, wsUser, wsPass, wsPort, sasSource, sasLogFile);
        
	    // Reached only when submission ended without a SAS error or warning exit, including the
	    // case where a result was printed.
	    System.exit(0);
	}

	/*********************************************************************************/
	private static void printUsage (PrintStream ps) {
		ps.println("Usage: SubmitDriver -wsHost wsHost      -wsUser     wsUser -wsPass wsPass    -wsPort wsPort");
		ps.println("                    -infile sasFileName -sasLogFile sasLogFileLocation");
		
		ps.println();
		ps.println("Options:");
		ps.println(" -wsHost wsHost");
		ps.println("  The Workspace Host Name");
		ps.println(" -wsUser wsUser");
		ps.println("  The Workspace User Name to use to connect to the Workspace Server");
		ps.println(" -wsPass wsPass");
		ps.println("  The Workspace User Password to use to connect to the Workspace Server");
		ps.println(" -wsPort wsPort");
		ps.println("  The Workspace Server Port Number");
		ps.println(" -infile SASFileName");
		ps.println("  The SAS Source FileName to Submit.");
		ps.println(" -sasLogFile sasLogFileName");
		ps.println("  The SAS Source LogFile Name and Directory Location.");
		ps.println();
	}
}
