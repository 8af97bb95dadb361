package com.ralnoro.stagingutility.olapcuberebuild;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.batch.BatchDriver;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.File;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.OLAPSchema;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.LibraryUtil;
import com.ralnoro.workspace.Workspace;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * This class writes one PROC OLAP short-form .sas file per registered cube. It keeps each file's
 * lines in memory and then submits them in parallel to rebuild the cubes.
 */
public class CubeShortForm extends BatchDriver {

	private final String newline = System.getProperty("line.separator");
	
	/**
	 * The processor count is read once, when the class loads.
	 */
	private static final int processors = Runtime.getRuntime().availableProcessors();

	private static final String PROCOLAP = "PROC OLAP";

	private static final String CUBEEQUALS = "   CUBE     = ";

	private static final String METASVR = "   METASVR";

	private static final String OLAPSCHEMA = "      OLAP_SCHEMA = ";

	private static final String VALIDVARNAMESYNTAX = "OPTIONS VALIDVARNAME=ANY;";

	private static final String VALIDVARNAME = "VALIDVARNAME";

	private static final String VALIDVARNAMESMALL = "validvarname";

	private static final String STARDIM = "STARDIM";

	private static final String STARFACT = "STARFACT";

	private static final String AGGREGATE = "AGGREGATE";

	private static final String FORMATSEARCH = "OPTIONS FMTSEARCH = (";

	private static final String RUN = "   RUN;";

	private static final String OLAP_SASCODE = "OLAPSASCode";

	private static final String SEMICOLON = ";";

	private static final String PREPROCESS = "PreProcess";

	private static final String POSTPROCESS = "PostProcess";

	private static final String FIRSTCOMMENT = "/***************************";

	private static final String LASTCOMMENT = "***************************/";

	// directory where files will be saved to
	private String directory;

	private Cube jomaCube;

	private Job jomaJob;

	private static List cubeAssociations;
	
	private CubeSource cubeSource = null;
	
	String record = null;
	 
	String[] sasSourceArr = null;

	List<CubeSource> sasSourceContainer = null;
	
	/**
	 * Template string that will bring back all the information at a minimum,
	 * that we require in order to generate the source code and write it to a
	 * file.
	 */
	public static final String READ_CUBE_TEMPLATE = "<Templates><ClassifierMap><ClassifierSources/><TransformationSources/><Steps/></ClassifierMap><TransformationStep><Activities/></TransformationStep><TransformationActivity><Jobs/></TransformationActivity><Job><TransformationSources/><TransformationTargets/></Job><Transformation><isUserDefined/><TransformRole/><SourceCode/></Transformation><TextStore><StoredText/></TextStore><File><FileName/></File></Templates>";

	// Sets the name of the log context; the other constructors call it first.
	private CubeShortForm() {
		_logContextName = "com.ralnoro.stagingutility.olapcuberebuild";
	}

	public CubeShortForm(String host, String user, String password, String port, String[] args) {

		this();
		setConnection(host, port);
		setCredential(user, password);
		
		int rc = 0;

		try {
			// parse the arguments
			parse(args);

			if (_help) {
				HelpFormatter help = new HelpFormatter();
				String[] exclusions = { "debug" };
				Options helpOptions = getHelpOptions(_options, exclusions);
				help.printHelp(80, getUsage(help), "Options Include: ",
						helpOptions, null);
				System.exit(1);
			}

			// create a connection and preferences for this application
			initialize();
			validateSetup();
		} catch (ParseException e) {
			System.err
					.println("ERROR: Invalid command line options for CubeShortForm!");
			System.err.println(e.getLocalizedMessage());
			rc = 1;
		} catch (Exception e) {
			String msg = Message
					.format("ERROR: Unable to create the sas source files to rebuild the SAS OLAP Cubes.",
							e.getLocalizedMessage());
			System.err.println(msg);
			rc = 1;
		} 

		// Bad options or a failed logon end the run here, before any cube is read.
		if (rc != 0) {
			System.exit(rc);
		}
	}
	
	public CubeShortForm(SessionContextInterface session) throws ServiceException, RemoteException {

		this();
		setConnection(session);
	}
	
	
    /**
     * Each call builds a new list and replaces the static field, so the field always holds this
     * fixed set of six names.
     */
    private static List getCubeAssociations() {

	cubeAssociations = new ArrayList();
    
	// Associations to retrieve for each cube
	cubeAssociations.add("AssociatedOLAPSchema");
	cubeAssociations.add("ReachThruTables");
	cubeAssociations.add("TargetClassifierMaps");
	cubeAssociations.add("Notes");
	cubeAssociations.add("TargetTransformations");
	cubeAssociations.add("Trees");
	
	return cubeAssociations;
    }
	

	/**
	 * This method creates a connection and sets the default log context.
	 * <p>
	 * See the super method (parent) for how the session is set, this method
	 * takes some of the generic nature out of the BatchDriver for our purposes
	 * but is built upon that session, which is why we first call super to
	 * ensure the session is initiated and validated.
	 * </p>
	 * 
	 * @throws ServiceException
	 */
	public void initialize() throws ServiceException, LogicalTypeException, RemoteException {
		super.initialize();

		// This comes after super.initialize() so that the session and log settings set up by the
		// parent are in place.
		Log.initAlreadyConfiguredLogger(_logContextName, _logFileName);

		// Check to see if there is not a SAS Workspace object, this can be the
		// case
		// when you pass in a workspace session that is emulated - you need to
		// create the Workspace manually to work with the IntelligentWorkspace
		if (Workspace.getWorkspace() == null) {
			try {
				if (_debug) {
					// The debug arguments must be processed before the Workspace is constructed.
					String[] args = { "-serverLog", "-debug" };
					Workspace.processCommandLineArguments(args);
				}
				Workspace wksp = new Workspace(_session);

				// Set the Foundation repository as the default repository.
				CMetadata foundationRepos = _factory
						.getOMIUtil().getFoundationRepository();

				// The default repository is set only when a foundation repository is found.
				if (foundationRepos != null) {
					wksp.setDefaultRepository(foundationRepos);
				}

			} catch (MdException e) {
				throw new ServiceException(e);
			}
		}
	}
	
	
	
	/**
	 * Writes a file for each cube and records its lines. This must run before rebuildCubes on the
	 * same instance.
	 */
	public void createShortFormFiles(String wsHost, String wsUser, String wsPass, String wsPort,	OLAPCubeRebuildResults results) throws MdException, RemoteException, GenericError {
		
		MdObjectStore store = Workspace.getMdFactory().createObjectStore();

		boolean isZOS = false;

		List listOfCubes = getCubes(store);

		// getCubes returns null when the metadata query fails.
		if (listOfCubes == null) {
			System.err.println("ERROR: Unable to read the SAS OLAP Cubes from Metadata.");
			System.exit(2);
		}

		// This list is filled by saveShortProcCode and read by rebuildCubes. It must therefore be
		// created here, before rebuildCubes runs.
		sasSourceContainer = new ArrayList<CubeSource>(listOfCubes.size());
		
		// If the list of CUBES that was brought back is empty,
		// then Warn the user and END the process.
		if (listOfCubes.size() == 0) {
			System.out.println("NOTE: There are currently NO SAS OLAP Cubes Registered in Metadata.");
			System.out.println("      Therefore, the SAS Cube Rebuild Process will NOT take place.");
			System.out.println("");
			// With no cubes the JVM exits with status 1 and nothing below is reached.
			System.exit(1);
		}

		int size = listOfCubes.size();
		for (int i = 0; i < size; i++) {

			Cube nextCube = (Cube) listOfCubes.get(i);

			if (nextCube != null) {

				// jomaCube and jomaJob are instance state read by every generate and get helper.
				// Those helpers describe only the cube set here, so one instance handles one cube
				// at a time.
				jomaCube = nextCube;

				// Everything the later getters need (notes, classifier maps, trees, reach-thru
				// tables, the schema, and the job chain) is loaded here, using READ_CUBE_TEMPLATE
				// to a depth of 12.
				Workspace.getMdFactory().getOMIUtil()
						.getMetadataAllDepths(jomaCube, null,
								getCubeAssociations(), READ_CUBE_TEMPLATE,
								12);

				// We need to retrieve the Job and SAS code able to be continue
				// on to the next steps.
				jomaJob = getJob();

				if (!isZOS) {

					// Create the name of the short form file.
					String newDirectory = directory
							+ System.getProperty("file.separator")
							+ jomaCube.getName() + ".sas";

					// make call to save each file to location provided...
					saveShortProcCode(wsHost, wsUser, wsPass, wsPort, newDirectory, jomaCube.getName(), results);

				} else {
					// On z/OS all cubes are written to a single file.
					saveShortProcCode(wsHost, wsUser, wsPass, wsPort, directory
							+ System.getProperty("file.separator")
							+ "Cubes.sas", jomaCube.getName(), results);
				}

			}

		}

		if (store != null)
			store.dispose();

	}
	
	
	@SuppressWarnings("unchecked")
	public void rebuildCubes(String wsHost, String wsUser, String wsPass, String wsPort, OLAPCubeRebuildResults results) {
					
		// Pool size is the processor count capped at 8. For example, 4 processors give 4 threads
		// and 16 give 8.
		int threads;
		if (processors > 8) threads = 8;
		else threads = processors;
	
		//create executor with threads
		ExecutorService executor = Executors.newFixedThreadPool(threads);
		
		int size = sasSourceContainer.size();
		for (int i=0; i < size; i++) {
			
			CubeSource cubeSrc = sasSourceContainer.get(i);
			if (cubeSrc != null) {
				
				// A new array sized to this cube's lines is built for each cube before it is
				// handed to the submit task.
				sasSourceArr = new String[cubeSrc.size()];
				sasSourceArr = cubeSrc.toArray(sasSourceArr);
			
				//call to execute a background submit thread
				try {
					// A port that Integer.parseInt cannot read throws here. It is caught below and
					// the JVM exits with status 2.
					executor.submit(new WorkspaceServerSubmit(wsHost, wsUser, wsPass, Integer.parseInt(wsPort), directory, sasSourceArr, cubeSrc.getName(),	results));
				} catch (Exception e) {
					e.printStackTrace();	
					System.exit(2);
				}	    	      	   
			}
		}
		
	    //will not allow new threads but process all queued threads	        
		executor.shutdown();
	    try {
			// This waits up to 10000 seconds, about 2.8 hours. The method returns once that time
			// passes, whether or not every submit has finished.
			executor.awaitTermination(10000L, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(2);
		}
		
	}	

	
	/**
	 * Extend BatchDriver options with our CubeShortFormOptions object.
	 */
	protected void parse(String[] args) throws ParseException,
			MissingOptionException {
		// First, create a CubeShortFormOptions object
		_options = new CubeShortFormOptions();

		// Now, we have to make sure that we have at least one command-line
		// argument
		// and if we don't just send the help usage back to the user and return.
		if ((args == null) || (args.length == 0)) {
			_help = true;
			return;
		}

		// Now, parse the options and make sure we get what we need.
		super.parse(args);

		if (_help) {
			return;
		}

		directory = _commandLine.getOptionValue("directory");

		// directory may be read only after super.parse and only when help was not requested.
		if ((directory.trim().length() == 0) && (!_help)) {
			_help = true;
		}
	}

	


	private String generateSASCode() throws MdException, RemoteException {

		String sasCode = null;

		TextStore storedSASCode = null;

		AssociationList cubeNotes = jomaCube.getNotes();

		boolean found = false;

		// This scans the notes from last to first and stops at the first match. If several notes
		// are named OLAPSASCode, the one latest in the list is used.
		for (int i = cubeNotes.size() - 1; i >= 0 & !found; i--) {

			TextStore note = (TextStore) cubeNotes.elementAt(i);

			if ((note.getName()).equals(OLAP_SASCODE)) {
				storedSASCode = note;
				found = true;
			}
		}

		if (storedSASCode != null) {
			sasCode = (storedSASCode.getStoredText()).trim();
		} else {
			// A single space, not null, lets the indexOf checks and the write below run without a
			// null value.
			sasCode = " ";
		}

		return sasCode;

	}

	/**
	 * Follows only the first entry at each level: classifier map, step, activity, then job. An
	 * empty or missing level anywhere leaves the result null.
	 */
	private Job getJob() throws MdException, RemoteException {

		jomaJob = null;

		// Get all the classifier maps that are under the cube.
		AssociationList classMap = jomaCube.getTargetClassifierMaps();

		// Declare all associations and classes that will be used to get
		// the job sources code.
		TransformationStep ts = null;
		ClassifierMap loadMap = null;
		AssociationList steps = null;
		AssociationList jobs = null;
		AssociationList activities = null;
		TransformationActivity activity = null;

		// Get the load ClassifierMap object.
		if (classMap != null && !classMap.isEmpty()) {
			loadMap = (ClassifierMap) classMap.get(0);
		}

		// Get the steps
		if (loadMap != null) {
			steps = loadMap.getSteps();
		}

		// Get the Transformation step
		if (steps != null && !steps.isEmpty()) {
			ts = (TransformationStep) steps.get(0);

		}

		// Get the activities
		if (ts != null) {
			activities = ts.getActivities();
		}

		// Get the activity
		if (activities != null && !activities.isEmpty()) {
			activity = (TransformationActivity) activities.get(0);
		}

		// Get the jobs
		if (activity != null) {
			jobs = activity.getJobs();
		}

		// Get the job.
		if (jobs != null && !jobs.isEmpty()) {
			jomaJob = (Job) jobs.get(0);
		}

		return jomaJob;
	}

	/**
	 * This method will provide the PreProcess and PostProcess source code if it
	 * exists.
	 * 
	 * @param inputProcess
	 * @return String of sasCode for the process requested.
	 * @throws MdException
	 * @throws RemoteException
	 */
	private String getProcessCode(String inputProcess) throws MdException,
			RemoteException {

		StringBuffer sourceBuffer = new StringBuffer();

		if (jomaJob != null) {

			int isUserWritten = jomaJob.getIsUserDefined();

			// If the process has been user written easily retrieve the
			// information.
			if (isUserWritten == 1) {

				// Get the source code.
				TextStore sourceCode = null;

				// Get source code associations.
				AssociationList listOfSource = jomaJob.getSourceCodes();

				// Only the first source code entry of a user-written job is used.
				if (!listOfSource.isEmpty()) {
					sourceCode = (TextStore) listOfSource.get(0);
					sourceBuffer.append(sourceCode.getStoredText());
				}

			}

			// The process was ETL generated and the source code will have to be
			// parsed out of the transformation in either the sources or targets
			// based on the process requested.
			else {

				Transformation correctTransformation = null;

				AssociationList listOfTS = null;

				// Any value other than PreProcess, ignoring case, reads the transformation
				// targets.
				if (inputProcess.equalsIgnoreCase(PREPROCESS))
					listOfTS = jomaJob.getTransformationSources();
				else
					listOfTS = jomaJob.getTransformationTargets();

				// Go through each transformation to find the correct role
				// ("PreProcess" or "PostProcess") and stop once found.
				int size = listOfTS.size();
				// The loop stops at the first transformation whose role matches, so later matches
				// are ignored.
				for (int i = 0; i < size && correctTransformation == null; i++) {

					Transformation transformation = (Transformation) listOfTS.get(i);
					
					String transformRole = transformation.getTransformRole();
										
					if (transformRole.equalsIgnoreCase(inputProcess)) {
						correctTransformation = transformation;
					}

				}

				if (correctTransformation != null) {
					AssociationList textStoreList = correctTransformation.getSourceCodes();

					if (!textStoreList.isEmpty()) {

						// Check whether the source code is a TextStore or a File.
						Text text = (Text) textStoreList.get(0);

						if (text instanceof TextStore) {

							TextStore textStore = (TextStore) text;
							sourceBuffer.append(textStore.getStoredText());

						} else if (text instanceof File) {

							File file = (File) text;
							sourceBuffer.append(newline)
							        .append("/* ")
									.append(file.getFileName())
									.append("*/");
						}
					}
				}
			}
		}

		return sourceBuffer.toString();
	}

	/**
	 * 
	 * Generate the proc olap syntax with the cube.
	 * 
	 * @return String of the proc olap code.
	 * @throws MdException
	 * @throws RemoteException
	 */
	private String generateCodeProcOlapCubeEquals() throws MdException,
			RemoteException {

		StringBuffer proc = new StringBuffer();

		if (jomaCube != null) {

			proc.append(PROCOLAP).append(newline);

			String pathFolder = null;

			// Set up the MdOMIUtil object to retrieve the path of the folder.
			MdOMIUtil mdUtil = Workspace.getMdFactory().getOMIUtil();

			// Generate CUBE= statement for Proc OLAP
			Tree inputFolder = getFolder();

			// Try to get the folder name for where the cube is located.
			if (inputFolder != null) {
				pathFolder = mdUtil.getObjectPath((MdObjectStore) inputFolder
						.getObjectStore(), inputFolder, false);
			}

			// If the folder name was found then add the name into the CUBE=
			// statement
			// else just create the CUBE= statement without the folder name.
			if (pathFolder != null && pathFolder.length() > 0) {
				// With a folder path "/Shared/Cubes" and cube "Sales" this gives CUBE =
				// "/Shared/Cubes/Sales". Without a path it is CUBE = "Sales".
				proc.append(CUBEEQUALS).append("\"").append(pathFolder)
						.append("/").append(jomaCube.getName()).append("\"");
			} else {
				proc.append(CUBEEQUALS).append("\"").append(jomaCube.getName())
						.append("\"");
			}

		}

		return proc.toString();
	}

	/**
	 * 
	 * Retrieve the folder that has been associated to the cube.
	 * 
	 * @return Tree object for the folder.
	 * @throws MdException
	 * @throws RemoteException
	 */
	private Tree getFolder() throws MdException, RemoteException {

		Tree folder = null;

		AssociationList trees = null;

		// Get all the folders that are associated with the cube.
		trees = jomaCube.getTrees();

		// Get the folder object. Should only be one.
		if (!trees.isEmpty()) {
			// Only the first associated folder is used to build the CUBE= path.
			folder = (Tree) trees.get(0);
		}

		return folder;
	}

	/**
	 * 
	 * Generate the metasvr part of the proc olap code.
	 * 
	 * @param nameOfSchema
	 * @return the metasvr code
	 * @throws RemoteException
	 */
	private StringBuffer generateCodeMetasrvStatement(String nameOfSchema)
			throws RemoteException {

		StringBuffer procOlapMetasrv = new StringBuffer();

		// Generate METASVR statement for the Proc OLAP.
		procOlapMetasrv.append(METASVR).append(newline);
		// For a schema "MySchema" this line reads OLAP_SCHEMA = "MySchema", and the statement ends
		// with ";".
		procOlapMetasrv.append(OLAPSCHEMA).append("\"").append(nameOfSchema)
				.append("\"");
		procOlapMetasrv.append(";").append(newline);
		return procOlapMetasrv;
	}

	/**
	 * Writes the header, the VALIDVARNAME option, PreProcess code, the OLAPSASCode note,
	 * FMTSEARCH, LIBNAME lines, PROC OLAP with CUBE= and METASVR, RUN, and then any PostProcess
	 * code, in that order.
	 */
	public boolean saveShortProcCode(String wsHost, String wsUser, String wsPass, String wsPort, String directoryFolder,
			String cubeName, OLAPCubeRebuildResults results) throws MdException, RemoteException, GenericError {
		
		// Create the file depending on where it has been specified.
		try {
					
			cubeSource = new CubeSource(cubeName);
						
			java.io.File storeFileTo = new java.io.File(directoryFolder);
			// Passing false truncates any existing file of the same name rather than appending to
			// it.
			FileWriter fileWriter = new FileWriter(storeFileTo, false);
			BufferedWriter writer = new BufferedWriter(fileWriter);

			// Put the first comment line into the file.
			writer.write(newline);
			cubeSource.add(newline);
			writer.write(FIRSTCOMMENT);
			cubeSource.add(FIRSTCOMMENT);
			// In the file the cube name sits between two newlines. In cubeSource it is a single
			// element without them.
			writer.write(newline + "Cube Name - " + jomaCube.getName()	+ newline);
			cubeSource.add("Cube Name - " + jomaCube.getName());
			writer.write(LASTCOMMENT);
			cubeSource.add(LASTCOMMENT);
			writer.write(newline);
			cubeSource.add(newline);
			// Check to see if we already have "validvarname=any":
			// If not then hardcode the line to the file.
			String sasCodeGen = generateSASCode();
			// Only these two exact spellings suppress the added OPTIONS line. It is also added
			// when there is no OLAPSASCode note, because generateSASCode then returns a single
			// space.
			if (sasCodeGen.indexOf(VALIDVARNAME) < 0
					&& sasCodeGen.indexOf(VALIDVARNAMESMALL) < 0) {
				writer.write(VALIDVARNAMESYNTAX);
				cubeSource.add(VALIDVARNAMESYNTAX);
			}

			writer.write(newline);
			cubeSource.add(newline);

			// Is PreProcess present and if so then write it to the file.
			writer.write(getProcessCode(PREPROCESS));
			cubeSource.add(getProcessCode(PREPROCESS));

			writer.write(newline);
			cubeSource.add(newline);

			// Write out the code that's in the OLAPSASCODE line.
			writer.write(sasCodeGen);
			cubeSource.add(sasCodeGen);

			writer.write(newline);
			cubeSource.add(newline);

			// Create the FMTSEARCH options and write that code out to the
			// file.
			writer.write(generateCodeFormatSearchOptions().toString());
			cubeSource.add(generateCodeFormatSearchOptions().toString());

			writer.write(newline);
			cubeSource.add(newline);

			// Generate the libname information for what libraries can be
			// pulled.
			writer.write(generateLibrefCode().toString());
			cubeSource.add(generateLibrefCode().toString());

			writer.write(newline);
			cubeSource.add(newline);
			// Write out the code that will generate the proc olap and the
			// cube line that we have found.
			writer.write(generateCodeProcOlapCubeEquals().toString());
			cubeSource.add(generateCodeProcOlapCubeEquals().toString());

			writer.write(SEMICOLON);
			cubeSource.add(SEMICOLON);

			writer.write(newline);
			cubeSource.add(newline);
			writer.write(newline);
			cubeSource.add(newline);
			// Write out the code that will generate the metasvr line
			writer.write(generateCodeMetasrvStatement(
					getAssociatedOLAPSchema()).toString());
			cubeSource.add(generateCodeMetasrvStatement(
					getAssociatedOLAPSchema()).toString());

			writer.write(newline);
			cubeSource.add(newline);
			writer.write(newline);
			cubeSource.add(newline);
			// Write out the RUN statement.
			writer.write(RUN);
			cubeSource.add(RUN);
			writer.write(newline);
			cubeSource.add(newline);
			// We will print out the postprocess-if it is filled in.
			String processCode = getProcessCode(POSTPROCESS);
			// The PostProcess code and its second RUN statement are written only when that code
			// has non-blank content.
			if (Strings.trimmedLength(processCode) > 0) {
				writer.write(getProcessCode(POSTPROCESS));
				cubeSource.add(getProcessCode(POSTPROCESS));

				writer.write(newline);
				cubeSource.add(newline);

				writer.write(newline);
				cubeSource.add(newline);
				// Write out the RUN statement.
				writer.write(RUN);	
				cubeSource.add(RUN);
			}

			writer.flush();
			writer.close();

			fileWriter.close();		
			
			// The cube is queued for rebuild only if the file was written without an IOException.
			// Otherwise the message is printed, the cube is left out, and the method still returns
			// true.
			sasSourceContainer.add(cubeSource);
								
		} catch (IOException error) {

			System.err.println(error.getLocalizedMessage());

		}
		
		return true;
	}

	/**
	 * 
	 * Generate the full set of lines with libnames.
	 * 
	 * @return String with the libname lines to be displayed.
	 * @throws MdException
	 * @throws RemoteException
	 */
	StringBuffer generateLibrefCode() throws MdException, RemoteException {
		
		List listOfLibnames = new ArrayList();
		StringBuffer libraryCode = new StringBuffer();
		
		// Now we need to create the PhysicalTable object of the LOAD Table
		PhysicalTable table = getLoadTable();
		
		// Declare the library object that will be used.
		MdLibGenInterface libUtil = MdModelUtil.getInstance(null, null, true,
				true);
		
		// If Table is not NULL then get the library name and add it.
		if (table != null) {
			SASLibrary library = LibraryUtil.getLibrary(table, null);
			listOfLibnames.add(library);
			libraryCode.append(libUtil.genLibname(library).trim());
			libraryCode.append(newline);
		}
		
		// Get the Drill Table so we can get the Libname
		PhysicalTable drillTable = getDrillTable();
		
		// If the drill table exists then
		if (drillTable != null) {
			SASLibrary library = LibraryUtil.getLibrary(drillTable, null);
			// listOfLibnames holds libraries already emitted. Each library gets one LIBNAME line,
			// and the load table's library always comes first.
			if (!listOfLibnames.contains(library)) {
				listOfLibnames.add(library);
				libraryCode.append(libUtil.genLibname(library).trim());
				libraryCode.append(newline);
			}
		}
		
		// Get the dimensions and aggregation tables, so we can get the names of
		// the libraries that are tied to these tables.
		List dimensionTables = getDimensionAggregationTables();
		
		int size = dimensionTables.size();
		
		for (int i = 0; i < size; i++) {
			PhysicalTable dimTable = (PhysicalTable) dimensionTables.get(i);
			SASLibrary sasLibrary = LibraryUtil.getLibrary(dimTable, null);
			
			if (!listOfLibnames.contains(sasLibrary)) {
				libraryCode.append(libUtil.genLibname(sasLibrary).trim());
				libraryCode.append(newline);
				listOfLibnames.add(sasLibrary);
			}
		}
		
		return libraryCode;
	}

	/**
	 * 
	 * Retrieve the name of the OLAPSchema that the cube is associated with.
	 * 
	 * @return String name of the OLAPSchema.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public String getAssociatedOLAPSchema() throws MdException, RemoteException {
		
		OLAPSchema schema = jomaCube.getAssociatedOLAPSchema();
		if (schema != null) {
			return schema.getName();
		} else {
			// A single space is returned when there is no schema, so the OLAP_SCHEMA value is
			// still quoted text.
			return " ";
		}
	}

	/**
	 * 
	 * Get the list of dimension and aggregation tables that the cube is
	 * associated with, based on target transformations with a role of
	 * STARDIM, STARFACT or AGGREGATE.
	 * 
	 * @return ListOfdimensionTables
	 * @throws MdException
	 * @throws RemoteException
	 */
	@SuppressWarnings("unchecked")
	public List getDimensionAggregationTables() throws MdException,
			RemoteException {
		
		// ArrayList to store the dimension tables that we go after
		List listOfDimensionTables = new ArrayList();
		
		// AssociationList object to store the target transformations that
		// we go after.
		AssociationList classifierMaps = jomaCube.getTargetTransformations();
						
		// Iterate the collection and keep the matching roles
		int size = classifierMaps.size();
		for (int i = 0; i < size; i++) {
			ClassifierMap nextCM = (ClassifierMap) classifierMaps.get(i);
			String transformRole = nextCM.getTransformRole();
			// Roles are matched without regard to case. From each matching map only its first
			// transformation source is taken.
			if (transformRole.equalsIgnoreCase(STARDIM)
					|| transformRole.equalsIgnoreCase(STARFACT)
					|| transformRole.equalsIgnoreCase(AGGREGATE)) {
				
				AssociationList listOfTables = nextCM.getTransformationSources();
				
				// Add the table in the first position.
				if (!listOfTables.isEmpty()) {
					listOfDimensionTables.add(listOfTables
							.elementAt(0));
				}
			}
		}
		
		return listOfDimensionTables;
	}

	/**
	 * 
	 * Get the first load table (based on classifier map source) for the cube.
	 * This is what will be used for the short form creating the assumption that
	 * this table is the main table from which all the associated dimension
	 * tables and aggregation tables attach too.
	 * 
	 * @return LoadTable PhysicalTable object.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public PhysicalTable getLoadTable() throws MdException, RemoteException {
		
		PhysicalTable loadTable = null;
		
		// AssociationList object to store the target classifiermaps that
		// we go after.
		AssociationList classifierMaps = jomaCube.getTargetClassifierMaps();
		
		if (!classifierMaps.isEmpty()) {
			ClassifierMap loadMap = (ClassifierMap) classifierMaps.get(0);
			AssociationList sources = loadMap.getClassifierSources();
			
			if (!sources.isEmpty()) {
				loadTable = (PhysicalTable) sources.elementAt(0);
			}
		}
		
		return loadTable;
	}

	/**
	 * 
	 * Get the first drill table (based on reach thru tables) for the cube. This
	 * is what will be used for the short form creating the assumption that this
	 * table is the table that the cube is drill down too.
	 * 
	 * @return drillTable PhysicalTable object.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public PhysicalTable getDrillTable() throws MdException, RemoteException {
		
		PhysicalTable drillTable = null;
		
		AssociationList reachthruTables = jomaCube.getReachThruTables();
		
		if (!reachthruTables.isEmpty()) {
			drillTable = (PhysicalTable) reachthruTables.elementAt(0);
		}
		
		return drillTable;
	}

	/**
	 * Get a list of Cubes.
	 * 
	 * @return A <code>List</code> of the requested object or null.
	 */
	public static List getCubes(MdObjectStore objectStore) {

		// This returns null when the metadata query raises MdException, because that exception is
		// swallowed.
		List cubeList = null;
		try {
			cubeList = getCMetadataList("Cube", objectStore);

		} catch (MdException error) {
			// Do nothing
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
		}
		
		return cubeList;
		
	}
	
	
	
	/**
	 * 
	 * Get the Format Search Options if any.
	 * 
	 * @return Fmt string
	 * @throws MdException
	 * @throws RemoteException
	 */
	StringBuffer generateCodeFormatSearchOptions() throws MdException, RemoteException {
		
		StringBuffer sasFormats = new StringBuffer();
		
		String formatSearchOptions = getFormatSearchOptions();
		
		if (formatSearchOptions != null) {
			// For a stored value "work library" this gives OPTIONS FMTSEARCH = (work library);
			// followed by two newlines.
			sasFormats.append(FORMATSEARCH)
					.append(formatSearchOptions)
					.append(");")
					.append(newline).append(newline);
		}
		
		return sasFormats;
	}

	/**
	 * 
	 * Get the setting for the format search options.
	 * 
	 * @return String form search options string.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public String getFormatSearchOptions() throws MdException, RemoteException {
		
		final String olapFormatSearch = "OLAPFMTSEARCH";
		TextStore storedFormatSearchOption = null;
		String formatSearchOptions = null;
		
		// Get all the TextStore notes that are asociated with the cube.
		AssociationList cubeNotes = jomaCube.getNotes();
		
		// Try to find the specific note (OLAPFMTSEARCH) that will bring back
		// the format search options.
		boolean found = false;
		int size = cubeNotes.size();
		// This scans from the first note and keeps the first OLAPFMTSEARCH match. With no such
		// note the result stays null, and generateCodeFormatSearchOptions then writes no FMTSEARCH
		// line.
		for (int i = 0; i < size & !found; i++) {
			TextStore note = (TextStore) cubeNotes.elementAt(i);
			if (note.getName().equals(olapFormatSearch)) {
				found = true;
				storedFormatSearchOption = note;
			}
		}
		
		// If we found the format search options then get the text string for
		// the format search options, otherwise we return back null.
		if (storedFormatSearchOption != null) {
			formatSearchOptions = storedFormatSearchOption.getStoredText();
		}

		return formatSearchOptions;
	}

		
	/*** Utility method to retrieve metadata list ***/
	private static List getCMetadataList(String metadataType,
			MdObjectStore objectStore) throws MdException, RemoteException {

		List metadataList = new ArrayList();

		// These are the query flags passed unchanged to getMetadataObjectsSubset.
		int flags = 8456;

		// Only cubes in the foundation repository are listed.
		String reposid = Workspace.getMdFactory().getOMIUtil().getFoundationReposID();

		// Get the cube metadata
		List tempAll = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(objectStore, reposid, metadataType, flags, "");
									
		// Walking tempAll from last to first and inserting each element at index 0 keeps the
		// original order. For [a, b, c] the list goes [c], then [b, c], then [a, b, c].
		for (int i = tempAll.size() - 1; i >= 0; i--) {
			metadataList.add(0, tempAll.get(i));
		}

		return metadataList;
	}

	
	/**
	 * Get the usage of the command line driver.
	 * 
	 * @return <code>String</code> of usage text
	 */
	private static String getUsage(HelpFormatter help) {
		// The usage text uses the formatter's own newline so that it matches the rest of the help
		// output.
		String NEW_LINE = help.defaultNewLine;
		StringBuffer usage = new StringBuffer();
		usage.append(NEW_LINE).append(NEW_LINE);
		usage.append(NEW_LINE).append("BatchOLAPCubeShortForm.HelpUsage.txt");
		usage.append(NEW_LINE);
		return usage.toString();
	}
}
