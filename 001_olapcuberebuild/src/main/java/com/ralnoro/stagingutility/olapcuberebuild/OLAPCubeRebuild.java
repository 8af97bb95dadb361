/*
 * Runs a command-line rebuild of OLAP cubes. main reads the arguments in two passes: the metadata,
 * directory and domain flags are copied with their values into an array handed to CubeShortForm,
 * while the workspace server settings go straight into local variables. CubeShortForm then
 * generates the short-form files and rebuilds the cubes, and both steps tally outcomes into one
 * shared OLAPCubeRebuildResults. The tallies are printed, and the process exit code is chosen from
 * them. Bad arguments exit early with code 1.
 */
package com.ralnoro.stagingutility.olapcuberebuild;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.remote.MdException;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;

public class OLAPCubeRebuild {

    /**
     * Never returns normally, because evaluateRebuildResults always calls System.exit.
     */
    public static void main(String args[]) throws RemoteException, MdException, GenericError  {
    	
    	// Metadata Server Host Name
        String host     = null;

        // Workspace Server Host Name
        String wsHost   = null;

        // Metadata Server Port Number
        String port     = null;

        // Workspace Server Port Number
        String wsPort   = null;

        // Metadata Username
        String user     = null;

        // Workspace User
        String wsUser   = null;

        // Metadata Password
        String pass     = null;

        // Workspace Password
        String wsPass   = null;

        // Directory to place the Generated SAS Cube Source and Log Files.
        String directoryToUse = null;
        
        // Authentication Domain to use for the Metadata Server. Example: DefaultAuth
        String domain   = null;
        
        // A holder for various results on the OLAP Cube Rebuild Process - successes, warnings, errors
		OLAPCubeRebuildResults results = new OLAPCubeRebuildResults();

		// Sized to args so each copied flag and its value keep their original indexes; slots for
		// workspace options and for -h stay null.
		String [] csfArgs = new String[args.length];
		ArrayList tempArgs = new ArrayList();
		int rc = 0;
		
        // Each recognised flag consumes the next token as its value by advancing idx an extra
        // step.
        for (int idx = 0; idx < args.length; idx++)
        {
            // -h exits with code 0 as soon as it is reached, so tokens after it are never checked.
            if (args[idx].equals("-h")) {
                printUsage(System.out);
                System.exit(0);
            } else if (args[idx].equals("-host")) {
            	// The flag name is kept next to its value so the array can later be read as
            	// flag/value pairs.
            	csfArgs[idx] = args[idx];
                idx++;
                csfArgs[idx] = args[idx];
            } else if (args[idx].equals("-port")) {
            	csfArgs[idx] = args[idx];
                idx++;
                csfArgs[idx] = args[idx];
            } else if (args[idx].equals("-user")) {
            	csfArgs[idx] = args[idx];
                idx++;
                csfArgs[idx] = args[idx];
            } else if (args[idx].equals("-password")) {
            	csfArgs[idx] = args[idx];
                idx++;
                csfArgs[idx] = args[idx];
            } else if (args[idx].equals("-wsHost")) {
                // Workspace settings are not copied into csfArgs, so CubeShortForm's argument
                // array never contains them.
                idx++;
                wsHost = args[idx];
            }  else if (args[idx].equals("-wsPort")) {
                idx++;
                wsPort = args[idx];
            } else if (args[idx].equals("-wsUser")) {
                idx++;
                // Only the workspace user name is lowercased; every other value is kept as given.
                wsUser = args[idx].toLowerCase();
            } else if (args[idx].equals("-wsPass")) {
                idx++;
                wsPass = args[idx];
            } else if (args[idx].equals("-directory")) {
            	csfArgs[idx] = args[idx];
                idx++;
                csfArgs[idx] = args[idx];
            } else if (args[idx].equals("-domain")) {
            	csfArgs[idx] = args[idx];
                idx++;
                csfArgs[idx] = args[idx];
            } else {
                System.err.println("ERROR: You must include valid options.");
                System.err.println();
                printUsage(System.err);
                System.exit(1);
            }
        }
         
		// Compacts csfArgs by dropping null slots while keeping order. For example, "-host h
		// -wsHost w -port 8561" gives [-host, h, null, null, -port, 8561], which becomes [-host,
		// h, -port, 8561].
		for(int i =0; i < csfArgs.length; i++) {
			if(csfArgs[i] != null) {
				tempArgs.add(csfArgs[i]);
			}
		}
		
		csfArgs = (String []) tempArgs.toArray(new String[ tempArgs.size() ]);

		// After compaction each flag is still directly followed by its value, so i++ lands on the
		// value.
		for(int i =0; i < csfArgs.length; i++) {
        	// The flag names stay in csfArgs; pick out the values here as well
			if (csfArgs[i].equals("-host")) {
                i++;
                host = csfArgs[i];
            } else if (csfArgs[i].equals("-port")) {
                i++;
                port = csfArgs[i];
            } else if (csfArgs[i].equals("-user")) {
                i++;
                user = csfArgs[i];
            } else if (csfArgs[i].equals("-password")) {
                i++;
                pass = csfArgs[i];
            } else if (csfArgs[i].equals("-directory")) {
                i++;
                directoryToUse = csfArgs[i];
            } else if (csfArgs[i].equals("-domain")) {
                i++;
                domain = csfArgs[i];
            }
        }
        
        // Create an instance of the CubeShortForm class to call the createShortFormFiles() method
		CubeShortForm csf = new CubeShortForm(host, user, pass, port, csfArgs );
 
		// Generate each of the short form files for each Cube, then submit to the Workspace Server
		csf.createShortFormFiles(wsHost, wsUser, wsPass, wsPort, results);

		// Execute the short form file for each Cube to rebuild each Cube via the Workspace Server
        csf.rebuildCubes(wsHost, wsUser, wsPass, wsPort, results);
 
        // Printing has to happen before evaluateRebuildResults, which ends the process.
        printRebuildResults(results);
        
        // Logic to evaluate the results and return a proper RC.
        evaluateRebuildResults(results);
    }

	/**
	 * Prints the four counters as accumulated by the short-form and rebuild steps.
	 */
	public static void printRebuildResults(OLAPCubeRebuildResults results){
        System.out.println("");
        System.out.println("");
        System.out.println("NOTE: OLAP Cube Build Successes  \t\t\t= " + results.getM_successes() );
        System.out.println("NOTE: OLAP Cube Build ERRORS     \t\t\t= " + results.getM_errors() ) ;
        System.out.println("NOTE: OLAP Cube Build Warnings   \t\t\t= " + results.getM_warnings() );
        System.out.println("NOTE: Total Cube Rebuild Executions\t\t\t= " + results.getM_totalCubeRebuilds() );
        System.out.println("");
        
	}
	
	/**
	 * Errors take precedence over warnings. For example, 1 error and 3 warnings exit with code 2,
	 * and warnings alone exit with code 1.
	 */
	public static void evaluateRebuildResults(OLAPCubeRebuildResults results){
        // Tell the user is the Cube is rebuilt with a Warning or Error
        if ( results.getM_errors() > 0 ) {
        	System.out.println( "NOTE: OLAP Cube Rebuild Process Completed with Errors!");
            System.exit(2);
        } else if ( results.getM_warnings() > 0 ) {
           	System.out.println( "NOTE: OLAP Cube Rebuild Process Completed with Warnings!");
        	System.exit(1);
        }else{
          	System.out.println( "NOTE: OLAP Cube Rebuild Process Exiting with No Errors or Warnings!");
        	System.exit(0);
        }

	}
	
    /**
     * Receives stdout for -h and stderr for invalid options.
     */
    private static void printUsage(PrintStream ps) {
        ps.println("Usage: OLAPCubeRebuild -host     metaHost -user     metaUser -password metaPass -port     metaPort" );
        ps.println("                       -wsHost   wsHost   -wsUser   wsUser   -wsPass   wsPass   -wsPort   wsPort" );
        ps.println("                       -directory directory" );
        ps.println();
        ps.println("Options:");
        ps.println(" -host metaHost" );
        ps.println("   The Metadata Host Name" );
        ps.println(" -user metaUser" );
        ps.println("   The Metadata User Name to use to connect to the metadata Server" );
        ps.println(" -password metaPass" );
        ps.println("   The Metadata User Password to use to connect to the metadata Server" );
        ps.println(" -port metaPort" );
        ps.println("   The Metadata Server Port Number" );
        ps.println(" -wsHost wsHost" );
        ps.println("   The Workspace Host Name" );
        ps.println(" -wsUser wsUser" );
        ps.println("   The Workspace User Name to use to connect to the Workspace Server" );
        ps.println(" -wsPass wsPass" );
        ps.println("   The Workspace User Password to use to connect to the Workspace Server" );
        ps.println(" -wsPort wsPort" );
        ps.println("   The Workspace Server Port Number" );
        ps.println(" -directory directoryToUse" );
        ps.println("   The directory to place the Generated SAS Cube Source and Log Files." );
        ps.println(" -domain domain" );
        ps.println("   The authentication Domain to use for the Metadata Server. Example: DefaultAuth" );
        ps.println();
    }
}
