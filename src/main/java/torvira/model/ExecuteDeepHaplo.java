package torvira.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import torvira.views.Main;

/**
 * Copies the GUI settings at construction, writes them to a parameter file and starts the Python
 * script with it. It also validates haplotype files against a SAM header or a FASTA sequence.
 */
public class  ExecuteDeepHaplo {

	private String nautilus = "./python/nautilus.py";

	private String inputFile;
	private String threshold_percent;
	private String haploFile;
	private String outputPath;
	private boolean isSam, isFasta;
	private boolean isCoverage, isVariants, isDatadrivenHaplotypes, isUserdefinedHaplotypes, isSaveFasta;
	
	private String parFile = "";
	private Process p;
	private StringBuilder samSB;
	private StringBuilder haploSB;
	private StringBuilder haploLineSB;


	/**
	 * Values are read from Main only once. Later GUI changes need a new instance.
	 */
	public ExecuteDeepHaplo() {
		//----------------------------------------------------
		// local input
		inputFile = Main.getTxtPath();
		threshold_percent = Main.getSpinnerThreshold();
		haploFile = Main.getTxtHaplo();

		isSam = Main.getRdbtnSam();
		isFasta = Main.getRdbtnFasta();

		isCoverage = Main.getChckbxCoverage();
		isVariants = Main.getChckbxVariants();
		isDatadrivenHaplotypes = Main.getRdbtnDatadrivenHaplotypes();
		isUserdefinedHaplotypes = Main.getRdbtnUserdefinedHaplotypes();
		isSaveFasta = Main.getChckbxSaveFasta();
		//----------------------------------------------------
		// local output
		outputPath = Main.getTxtOutputPath();
		// call() passes this path, so saveParameters must run first for the script to see the
		// current values.
		parFile = outputPath+"/parmeterList.txt";
	}


	public void saveParameters(){
		FileWriter fstream = null;
		BufferedWriter out = null;
		try {
			// Overwrites any existing file. Failures are only printed, so call() can still start
			// with an old or missing file.
			fstream = new FileWriter(parFile);
			out = new BufferedWriter(fstream);
			// Keys are written exactly as spelled here. Renaming one changes the file format.
			out.write("inputFile:" + inputFile + "\n");
			out.write("thresdhold_percent:" + threshold_percent + "\n");
			out.write("haploFile:" + haploFile + "\n");

			out.write("isSam:" + isSam + "\n");
			out.write("isFasta:" + isFasta + "\n");
			
			out.write("isCoverage:" + isCoverage + "\n");
			out.write("isVariants:" + isVariants + "\n");
			out.write("isDatadrivenHaplotypes:" + isDatadrivenHaplotypes + "\n");
			out.write("isUserdefinedHaplotypes:" + isUserdefinedHaplotypes + "\n");
			out.write("isSaveFasta:" + isSaveFasta + "\n");
			
			out.write("outputPath:" + outputPath+ "\n");
			out.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
	}


	/**
	 * Function to call DeepHaplo in the Unix environment.
	 * 
	 * @return
	 */
	public Process call() {
		try {
			String[] command = {"python", nautilus, "processDeepHaplo", parFile};
			
			System.err.println(String.join(" ", command));
			Runtime r = Runtime.getRuntime();
			// The array form passes each element as one argument, so paths containing spaces stay
			// whole. Callers get null if the start fails.
			p = r.exec(command);
		}
		catch (Exception e) {
			String cause = e.getMessage();
			System.out.println("No python interpreter found: " + cause);
			p = null;
		}

		return p;
	}

	/**
	 * A simple function to check if the string can be converted to a numeric value.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isInteger(String s) {
		// Accepts signed values such as "-3" or "+3". Null and empty strings give false.
		try {
			Integer.parseInt(s);
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Function to check whether the site information is in the correct format.
	 * e.g. 1,3,5,6-8, etc.
	 *  
	 * @param str
	 * @return
	 */
	public boolean checkSiteFormat(String str, int seqLen) {
		// Only an upper bound is enforced. With seqLen 10, "1,3,6-8" passes, "6-12" fails, and 0
		// or "8-6" pass. An empty piece such as in "1,,3" or "-5" fails isInteger.
		for(String s1:str.split(",")){
			if(s1.contains("-")){
				for(String s2:s1.split("-")){			
					if(!isInteger(s2)){
						return false;
					}
					if(Integer.parseInt(s2)>seqLen){
						return false;
					}
				}
			}
			else {
				if(!isInteger(s1)){
					return false;
				}
				if(Integer.parseInt(s1)>seqLen){
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Function to check that all references in the haplo file
	 * occur in the SAM header.
	 * 
	 * @param haploSB
	 * @param samSB
	 * @return
	 */
	public boolean search(StringBuilder haploSB, StringBuilder samSB){
		String[] haploRefName = haploSB.toString().split("\n");
		for(String e:haploRefName){
			// The leading "\n" and trailing ":" force a whole-name match, so "chr1" does not match
			// a header line "chr10:500". An empty haploSB checks the name "" and fails unless some
			// header name is empty.
			if(!("\n" + samSB).contains("\n" + e + ":")){
				return false; 
			}
		}
		return true;
	}
	
	/**
	 * Only the counts are compared, not the names. An empty builder splits into one element, so it
	 * counts as one.
	 */
	public boolean isMissMatched(StringBuilder haploSB, StringBuilder samSB){
		String[] haploRef = haploSB.toString().split("\n");
		String[] samRef = samSB.toString().split("\n");
		if(haploRef.length!=samRef.length) {
			return true;
		}
		return false;
	}



	/**
	 * Function to check the consistency of the haplotype file.
	 * e.g. consistency of the reference(s) against the SAM header,
	 * and the correctness of the format for site and base information.
	 * 
	 * @param haploFile
	 * @param samFile
	 * @return
	 */
	public boolean checkHaploFileForSam(String haploFile, String samFile) {

		BufferedReader br = null;
		boolean isPassedFormat = false;

		try {
			samSB = new StringBuilder();
			haploSB = new StringBuilder();
			haploLineSB = new StringBuilder();

			String sCurrentLine;
			br = new BufferedReader(new FileReader(inputFile));

			int i = 0;
			int headLine = 15;
			//----------------------------------------------------
			// Read the header of the SAM file. If the term "@SQ" is present, we parse it.
			while ((sCurrentLine = br.readLine()) != null&&i<headLine) {
				if(sCurrentLine.contains("@SQ")){
					// Spaces become tabs so space-separated headers split the same way as
					// tab-separated ones.
					for(String s1:sCurrentLine.replace(" ", "\t").split("\t")){
						if(s1.contains("SN:")){
							String[] splits = s1.split(":");
							String refName = splits[1];
							samSB.append(refName);
						}
						if(s1.contains("LN:")){
							String[] splits = s1.split(":");
							String seqLen = splits[1];
							samSB.append(":"+seqLen);
							samSB.append("\n");
						}
					}
				}
				i++;
			}
			//----------------------------------------------------
			// Assume that we get the reference names in the haplo file.
			// So, we should check whether they all appear in the SAM header.
			br.close();
			br = new BufferedReader(new FileReader(haploFile));
			while ((sCurrentLine = br.readLine()) != null) {
				if(sCurrentLine.contains(":")){
					String[] splits = sCurrentLine.split(":");
					haploLineSB.append(sCurrentLine);
					haploLineSB.append("\n");
					haploSB.append(splits[0]);
					haploSB.append("\n");
				}else {
					haploLineSB.append(sCurrentLine);
					haploLineSB.append("\n");
				}
			}
			boolean found = search(haploSB, samSB);
			if(found){
				//----------------------------------------------------
				// If all tests are passed, it is time for checking the site and base parts.
				br.close();
				br = new BufferedReader(new FileReader(haploFile));
				while ((sCurrentLine = br.readLine()) != null) {
					if(sCurrentLine.contains(":")){
						// Limit -1 keeps the empty field, so "chr1:" yields splits[1] = "" and is
						// rejected rather than throwing.
						String[] splits = sCurrentLine.split(":", -1);
						String refName = splits[0];
						if(!refName.isEmpty()){
							isPassedFormat = checkSiteFormat(splits[1], getSeqLen(refName, samSB));
							if(!isPassedFormat){
								return false;
							}
						} else {
							return false;
						}
					} else {
						// In this pass a line without ':' rejects the file, even though the first
						// pass accepted it.
						return false;
					}
				}
			} else {
				return found;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Stays false for an empty haplo file or when reading throws.
		return isPassedFormat;
	}
	
	
	/**
	 * Function to check whether the number of references in the haplotype file
	 * differs from the number of references in the SAM header.
	 * 
	 * @param haploFile
	 * @param samFile
	 * @return
	 */
	public boolean checkMissMatched(String haploFile, String samFile) {
		
		BufferedReader br = null;
		// Starts true, so a read failure reports a mismatch.
		boolean flag = true;

		try {
			samSB = new StringBuilder();
			haploSB = new StringBuilder();
			haploLineSB = new StringBuilder();

			String sCurrentLine;
			br = new BufferedReader(new FileReader(inputFile));

			int i = 0;
			int headLine = 15;
			//----------------------------------------------------
			// Read the header of the SAM file. If the term "@SQ" is present, we parse it.
			while ((sCurrentLine = br.readLine()) != null&&i<headLine) {
				if(sCurrentLine.contains("@SQ")){
					for(String s1:sCurrentLine.replace(" ", "\t").split("\t")){
						if(s1.contains("SN:")){
							String[] splits = s1.split(":");
							String refName = splits[1];
							samSB.append(refName);
						}
						if(s1.contains("LN:")){
							String[] splits = s1.split(":");
							String seqLen = splits[1];
							samSB.append(":"+seqLen);
							samSB.append("\n");
						}
					}
				}
				i++;
			}
			//----------------------------------------------------
			// Collect the reference names of the haplo file.
			br.close();
			br = new BufferedReader(new FileReader(haploFile));
			while ((sCurrentLine = br.readLine()) != null) {
				if(sCurrentLine.contains(":")){
					String[] splits = sCurrentLine.split(":");
					haploLineSB.append(sCurrentLine);
					haploLineSB.append("\n");
					haploSB.append(splits[0]);
					haploSB.append("\n");
				}else {
					haploLineSB.append(sCurrentLine);
					haploLineSB.append("\n");
				}
			}
			flag = isMissMatched(haploSB, samSB);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	

	/**
	 * Function to return the sequence length.
	 * 
	 * @param refName
	 * @param samSB
	 * @return
	 */
	public int getSeqLen(String refName, StringBuilder samSB){
		String[] splits = samSB.toString().split("\n");
		for(String e: splits){
			if(e.startsWith(refName + ":")){
				return Integer.parseInt(e.split(":")[1]);
			}
		}
		// 0 for an unknown name, which makes checkSiteFormat reject every positive site.
		return 0;
	}


	/**
	 * Function to return the content of the SAM file format.
	 * 
	 * @param iFileName
	 * @return
	 */
	public String getSamContent(String iFileName) {

		BufferedReader br = null;
		String content = "";

		try {
			samSB = new StringBuilder();
			haploSB = new StringBuilder();

			String sCurrentLine;
			br = new BufferedReader(new FileReader(inputFile));

			int i = 0;
			int headLine = 15;

			while ((sCurrentLine = br.readLine()) != null&&i<headLine) {
				if(sCurrentLine.contains("@SQ")){
					for(String s1:sCurrentLine.replace(" ", "\t").split("\t")){
						if(s1.contains("SN:")){
							String[] splits = s1.split(":");
							String refName = splits[1];
							samSB.append(refName);
						}
						if(s1.contains("LN:")){
							String[] splits = s1.split(":");
							String seqLen = splits[1];
							// Two spaces for display. getSeqLen(String, StringBuilder) cannot
							// parse this form because parseInt rejects the leading spaces.
							samSB.append(":  "+seqLen);
							samSB.append("\n");
						}
					}
					// Here i counts only @SQ lines, so up to 15 of them are collected from
					// anywhere in the file.
					i++;
				}
			}
			content = samSB.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null on a read error, unlike the other readers, which return what they have.
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return content;
	}


	/**
	 * Function to check the haplotype file against the length of the input sequence.
	 * 
	 * @param haploFile
	 * @param fastaFile
	 * @return
	 */
	public boolean checkHaploFileForFasta(String haploFile, String fastaFile) {

		BufferedReader br = null;
		boolean flag = true;

		try {

			String sCurrentLine;
			br = new BufferedReader(new FileReader(fastaFile));

			int i = 0;
			int seqLen = 0;
			// Take the length of the first sequence line.
			while ((sCurrentLine = br.readLine()) != null) {
				if(sCurrentLine.contains(">")){

				} else {
					seqLen = sCurrentLine.length();
					break;
				}
			}

			br.close();
			br = new BufferedReader(new FileReader(haploFile));
			i = 0;
			while ((sCurrentLine = br.readLine()) != null) {
				i++;
			}

			// The haplotype file must not have more than one line.
			if(i>1){
				return false;
			}

			br.close();
			br = new BufferedReader(new FileReader(haploFile));

			// Check the site format.
			while ((sCurrentLine = br.readLine()) != null) {
				if(sCurrentLine.contains(":")){
					String[] splits = sCurrentLine.split(":", -1);
					if(splits[0].isEmpty()){
						flag = false;
					} else {
						flag = checkSiteFormat(splits[1], seqLen);
					}
				}
				else {
					// A line without ':' is checked as a bare site list.
					flag = checkSiteFormat(sCurrentLine, seqLen);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return flag;
	}


	/**
	 * Function to return the sequence length.
	 * 
	 * @param iFileName
	 * @return
	 */
	public int getSeqLen(String iFileName) {

		BufferedReader br = null;
		String sCurrentLine;
		int seqLen = 0;

		try {

			br = new BufferedReader(new FileReader(iFileName));

			while ((sCurrentLine = br.readLine()) != null) {
				if(sCurrentLine.contains(">")){

				} else {
					seqLen = sCurrentLine.length();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return seqLen;
	}


	/**
	 * Function to return the complete content of the file.
	 * 
	 * @param iFileName
	 * @return
	 */
	public String getFileContent(String iFileName) {

		BufferedReader br = null;
		String sCurrentLine;
		StringBuilder content = new StringBuilder();

		try {
			br = new BufferedReader(new FileReader(iFileName));
			while ((sCurrentLine = br.readLine()) != null) {
				content.append(sCurrentLine);
				content.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return content.toString();
	}

	/**
	 * Returns the builder filled by the most recent check, and null before any check.
	 */
	public StringBuilder getSamSB() {
		return samSB;
	}


	public StringBuilder getHaploSB() {
		return haploSB;
	}


	public StringBuilder getHaploLineSB() {
		return haploLineSB;
	}

}
