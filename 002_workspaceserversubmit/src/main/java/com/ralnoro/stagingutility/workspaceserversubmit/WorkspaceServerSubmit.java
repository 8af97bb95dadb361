package com.ralnoro.stagingutility.workspaceserversubmit;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;

/**
 * <div style="float: left;border: 0px solid black; ">  <b><br><br>
 * Description:</b>
 * Submits SAS source to a Workspace Server and reports the outcome from its log
 * <p>
 */
public class WorkspaceServerSubmit {

	/**
	 * Instantiates a new workspace server submit.
	 *
	 * @param wsHost the workspace host
	 * @param wsUser the workspace user
	 * @param wsPass the workspace password
	 * @param wsPort the workspace port
	 * @param sasSource the sas source
	 * @param sasLogFile the sas log file
	 * @throws GenericError the generic error
	 */
	public WorkspaceServerSubmit(String wsHost, String wsUser, String wsPass, int wsPort, String[] sasSource, String sasLogFile) throws GenericError {
	    
	    ConnectionFactoryInterface  cxf                   = null;
	    ConnectionFactoryManager    cxfManager            = null;
	    ConnectionFactoryConfiguration cxfConfig          = null;
	    ConnectionInterface         cx                    = null;
	    
	    // Host and port come straight from the command line options.
	    Server                      server                = new BridgeServer ("440196d4-90f0-11d0-9f41-00a024bb830c", wsHost, wsPort);

	    cxfConfig  = new ManualConnectionFactoryConfiguration(server);      
	    cxfManager = new ConnectionFactoryManager();
   
// Get a connection to the SAS Workspace Server
	    try {
	    	// A ConnectionFactoryException from getting the factory or the connection exits with
	    	// status 3.
	    	cxf = cxfManager.getFactory(cxfConfig);
	    	cx  = cxf.getConnection(wsUser, wsPass);
	    }
	    catch (ConnectionFactoryException cfe) { 
	    	cfe.printStackTrace(); 
	    	System.exit(3);
	    }
    
	    org.omg.CORBA.Object obj = cx.getObject();

	    // narrow turns the generic CORBA object into an IWorkspace.
	    IWorkspace                  iWorkspace          = IWorkspaceHelper.narrow(obj);
	    ILanguageService            iLanguage           = iWorkspace.LanguageService();

	    // Source must be submitted before the log is flushed, so the log holds this run's output.
	    iLanguage.SubmitLines(sasSource);

	    GenerateWorkspaceServerLog sasLog = new GenerateWorkspaceServerLog(iLanguage, sasLogFile);

	    // Precedence: errors exit 2; otherwise a result marker is printed and wins over warnings;
	    // warnings alone exit 1.
	    if (sasLog.errors > 0) {
	    	System.err.println("ERROR: A problem was encountered while running SAS Source!");
	    	System.err.println("       Please see the SAS following SAS System log file for details: ");
	    	System.err.println(sasLogFile);
	    	System.err.println("");

	    	System.exit(2);
	    }
	    else if (sasLog.stagingutilityResultCount > 0) {
	    	// The last marker value goes to stdout alone so a caller can capture it.
	    	System.out.println(sasLog.stagingutilityReturn);
	    }
	    else if (sasLog.warnings > 0) {
	    	System.err.println("NOTE: WARNINGS were encountered while running the SAS Source!");
	    	System.err.println("       Please see the SAS following SAS System log file for details: ");
	    	System.err.println(sasLogFile);
	    	System.err.println("");

	    	System.exit(1);
	    }

// Clean up connection
	    cx.close();

// Clean up connection factory
	    try {
	    	cxf.getAdminInterface().destroy();
	    } 
	    catch (ConnectionFactoryException cfe) {
	    	cfe.printStackTrace();
	    	// A failure here also exits 1, the same status as warnings.
	    	System.exit(1);
	    }
	}
}
