/*
 * Declares the command-line options for the short-form run, adding to the inherited batch driver
 * options a required "directory" option that takes one argument.
 */
package com.ralnoro.stagingutility.olapcuberebuild;

import com.ralnoro.metadata.logical.batch.BatchDriverOptions;

import org.apache.commons.cli.Option;

public class CubeShortFormOptions extends BatchDriverOptions {
	public static final String OPTION_DIRECTORY = "directory";
	
	protected CubeShortFormOptions() {
		Option option = null;		
		// -directory string
		option = new Option(OPTION_DIRECTORY, true, "The directory option is used to pass in a directory to store the short form of the proc for each cube.");
		option.setArgName(OPTION_DIRECTORY);
		// Marking it required lets a commons-cli parser reject command lines that lack -directory.
		option.setRequired(true);
		this.addOption(option);
	}
}
