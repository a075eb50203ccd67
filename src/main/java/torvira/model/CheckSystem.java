/*
 * Detects which of Java, Python and Rscript are available and collects their version text. It also
 * checks that R can load the ggplot2 library and compares dotted version strings. checkSystem and
 * isRLibInstalled each start external processes and share no state. compare pads version parts to
 * one width so that plain string order matches numeric order.
 */
package torvira.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class CheckSystem {

	/**
	 * Function to check if Java, Python and R are installed on the system.
	 */
	public String checkSystem(){
		
		String s = null;
		String[] cmds = { 
				"java -version",
				"python --version",
				"Rscript --version"
				};
		String[] whichCmds = { 
				"which java",
				"which python",
				"which Rscript"
				};
	
		Process whichProcess = null;
		Process cmdProcess = null;
		BufferedReader cmdOutput = null;
		BufferedReader stdInput = null;

		
		StringBuilder sb = new StringBuilder();

		try {

			for(int i = 0; i<cmds.length; i++){
				whichProcess = Runtime.getRuntime().exec(whichCmds[i]);
				stdInput = new BufferedReader(new InputStreamReader(whichProcess.getInputStream()));
				// A tool counts as present when its which call prints at least one line. Otherwise
				// its version command is skipped, so a missing tool adds nothing to the result.
				if(stdInput.readLine()!=null){
					// Newer tools print their version on standard output, older ones on the error stream.
					cmdProcess = new ProcessBuilder(cmds[i].split(" ")).redirectErrorStream(true).start();
					cmdOutput = new BufferedReader(new InputStreamReader(cmdProcess.getInputStream()));
					// Each present tool yields "* " followed by all its output lines, each ending
					// in a newline.
					sb.append("* ");
					while ((s = cmdOutput.readLine()) != null) {
						sb.append(s);
						sb.append("\n");
					}
					cmdOutput.close();
				}
				stdInput.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure ends the whole JVM with status -1 instead of returning partial
			// output.
			System.exit(-1);
		}
		finally {
		    try {
		    	if (cmdOutput != null) {
		    		cmdOutput.close();
		    	}
		    	if (stdInput != null) {
		    		stdInput.close();
		    	}
		    } catch (IOException ex) {
		    	ex.printStackTrace();
		    }
		}

		return sb.toString();
	}
	
	
	/**
	 * Function to check if required libraries are installed in R.
	 */
	public boolean isRLibInstalled() {
		
		String RLibCmd = "Rscript .lib.R";
		Process process = null;
		BufferedReader stdError = null;
		
		File libFile = new File(".lib.R");
		// An existing .lib.R is run unchanged, whatever it contains.
		if(!libFile.exists()){
			try {
				FileWriter fstream = new FileWriter(".lib.R");
				BufferedWriter out = new BufferedWriter(fstream);
				out.write("library(ggplot2)");
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		try {
			
			process = Runtime.getRuntime().exec(RLibCmd);
			stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			// Only the first line of the error stream decides the result.
			String ggplot2Message = stdError.readLine();
			
			// Since R 3.5 a library(ggplot2) that succeeds prints nothing.
			if(ggplot2Message == null || ggplot2Message.contentEquals("Loading required package: methods")){
				return true;
			}
			else {
				return false;
			}
			
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (stdError != null) {
					stdError.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// Reached only when starting the process or reading its output throws.
		return false;
	}
	

	/**
	 * Function to compare version numbers.
	 */
	public boolean compare(String v1, String v2) {
		 
	    String s1 = normalisedVersion(v1);
	    String s2 = normalisedVersion(v2);
	    int cmp = s1.compareTo(s2);
	    // True when v1 is equal to or newer than v2.
	    if ((cmp > 0) || (cmp==0)) {
	    	return true;
	    }else {
	    	return false;
	    }
	}
	

	/**
	 *Function to normalize version numbers.
	 */
	public String normalisedVersion(String version) {
	    return normalisedVersion(version, ".", 4);
	}
	 
	
	public String normalisedVersion(String version, String sep, int maxWidth) {
	    // LITERAL makes the separator match itself, so "." is not treated as a regex wildcard.
	    String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
	    StringBuilder sb = new StringBuilder();
	    for (String s : split) {
	        // Each part is left-padded with spaces to maxWidth, so "1.10" gives "   1  10" and
	        // "1.9" gives "   1   9". Because '1' sorts after a space, 1.10 compares greater.
	        // Parts longer than maxWidth are not cut.
	        sb.append(String.format("%" + maxWidth + 's', s));
	    }
	    return sb.toString();
	}
}
