/*
 * Entry point that runs the joint file processor over an input path and writes the joint atlas
 * into the output folder.
 */
package com.nordeza.utils.jointreader;

import java.io.File;

public class JointReader {
		
	public static void process (JointReaderSettings settings, String input, String output, String packFileName) {
		try {			
			new JointReaderFileProcessor(settings, packFileName).process(new File(input), new File(output));
		} catch (Exception ex) {
			// Any failure, checked or not, is rethrown unchecked with its cause attached.
			throw new RuntimeException("Error creating file.", ex);
		}
	}

}
