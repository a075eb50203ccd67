package torvira.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import torvira.views.Main;

/**
 * this class runs the processMotifs step of nautilus. this requires a fasta file,
 * a threshold and an output directory to process.
 *
 */
public class ExecuteMotifs {

    private String nautilus = "./python/nautilus.py";
    Process p;

    private String threshold_percent;
    private String fastaFile;
    private String outputDir;

    //TODO: use Key-value pairs instead to match arguments with values parsed

    /**
     * gets values from the gui needed to run nautilus
     */
    public void getComponentValues() {
        this.threshold_percent = Main.getSpinnerThreshold_1();
        this.fastaFile = Main.getTxtFastaFile();
        this.outputDir = Main.getTxtOutputDir();
    }

    /**
     * executes the nautilus.py python file to read the generated motifs and hits
     * runs on a separate process.
     *
     * @return p the started process
     */
    public Process call() {
        try {
            // Values are re-read from the GUI on every call, so later edits to the fields take
            // effect.
            getComponentValues();

            //create an argument list from previously declared strings requested as arguments
            String[] command = {"python", nautilus,
                    "processMotifs",
                    threshold_percent,
                    fastaFile,
                    outputDir};

            System.err.println(String.join(" ", command));

            Runtime r = Runtime.getRuntime();
            // The array form passes each element as its own argument with no shell splitting, so
            // paths with spaces stay intact; python is found through PATH.
            p = r.exec(command);

        }

        catch (Exception e) {
            String cause=e.getMessage();
            System.out.println("No python interpreter found: " + cause);
            // Any failure to start, not only a missing interpreter, returns null, so callers must
            // check before using the process.
            p = null;
        }

        return p;
    }


    /**
     * checks to see if a file is in FASTA format and has the headers conforming to STRAND as
     * FWD or REV
     *
     * @param inputFile to be checked
     * @return true or false if the file has the right format
     */
    public boolean checkFastaFileFormat(String inputFile) {
        BufferedReader br = null;
        boolean flag = true;

        try {
            String sCurrentLine;
            br = new BufferedReader(new FileReader(inputFile));
            int headLine = 20;
            int i = 0;
            // Only the first 20 lines are checked, and lines without ">" pass unchecked.
            while ((sCurrentLine = br.readLine()) != null && (i < headLine)) {
                if (sCurrentLine.contains(">")) {
                    // The strand is the text after the last dot, compared ignoring case; for
                    // ">V5_40100_V01_01.fasta.FWD" that is "FWD". A header with no dot is
                    // rejected.
                    String[] splits = sCurrentLine.split("\\.");
                    if (splits.length > 1) {
                        String strand = splits[splits.length - 1];
                        if (!strand.equalsIgnoreCase("REV") && !strand.equalsIgnoreCase("FWD")) {
                            return false;
                        }
                        System.err.println("");
                    } else {
                        return false;
                    }
                }
                i++;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file is reported as a wrong format.
            flag = false;
        } finally {
            try {
                if (br != null)br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return flag;
    }

}
