package torvira.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.ScrollPane;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * fileHeaderView is a separate view that displays the first 100
 * lines of an input file
 *
 */
public class fileHeaderView extends JFrame {

    private static final long serialVersionUID = 1L;
    private ScrollPane scrollPaneFile;
    /**
     * Static, so setTextArea writes into the area of the most recently constructed frame, and
     * fails with a null reference before any frame exists.
     */
    private static JTextArea textArea;

    /**
     * launches this window
     */

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    fileHeaderView frame = new fileHeaderView();

                    Dimension dim = frame.getToolkit().getScreenSize();
                    int screenWidth = dim.width;
                    int screenHeight = dim.height;

                    int frameWidth = screenWidth/3;
                    int frameHeight = screenHeight/3;

                    // Only the location uses these sizes; the frame keeps the size set in the
                    // constructor. On a 1920x1080 screen dx is 640 and dy is 120, which centres it
                    // across and puts it a sixth of the spare height from the top.
                    int dx = (screenWidth-frameWidth)/2;
                    int dy = (screenHeight-frameHeight)/6;
                    frame.setLocation(dx, dy);

                    frame.setVisible(true);

                    String inputFile = "/Users/sampleuser/test/testNGS6/V5_40100_V01_01.fasta";
                    setTextArea(getFileContent(inputFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the textarea
     */
    public fileHeaderView() {
        // Hiding keeps the frame and its text for reuse when it is shown again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        scrollPaneFile = new ScrollPane();
        setContentPane(scrollPaneFile);

        textArea = new JTextArea();
        scrollPaneFile.add(textArea, BorderLayout.CENTER);
        scrollPaneFile.setBounds(10, 60, 780, 500);
    }

    //TODO: make a thread to check if fasta ID lines are being parsed and follow
    // the format V5_40100_V01_01.fasta.FWD/REV and problems with NUCLEOTIDE BASED GENES with columns of four bases.
    // if the formats are not followed, else highlight to notify user that the file
    // is not a fasta file and incorrect
    public JTextArea getTextArea() {
        return textArea;
    }

    public static void setTextArea(String text) {
        textArea.setText(text);
    }

    /**
     * grabs the file content of file
     *
     * @param inputFile file to be read
     */
    public static String getFileContent(String inputFile) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            String sCurrentLine;
            int i = 0;
            int headLine = 100;
            br = new BufferedReader(new FileReader(inputFile));
            // At most 100 lines are kept, each ended with "\n" whatever line ending the file used.
            while ((sCurrentLine = br.readLine()) != null && (i < headLine)) {
                sb.append(sCurrentLine);
                sb.append("\n");
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The dialog has no owner. The text read before the failure, possibly empty, is still
            // returned.
            JOptionPane.showMessageDialog(null, "It's unable to read the file.\n" + e.getMessage());
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }
}
