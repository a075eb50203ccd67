/*
 * Tests the haplo-file checks of ExecuteDeepHaplo against a SAM header and against FASTA sequence
 * length. Each test writes small inputs into a temporary folder, sets the data file through Main's
 * static setter, then calls the check methods directly with the haplo and data paths.
 */
package torvira.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torvira.views.Main;
import torvira.views.SwingHelper;

/*
 * The checks of the haplo file that DeepHaplo Submit rests on.
 * ExecuteDeepHaplo takes its input from the window, as in the program.
 */
public class ExecuteDeepHaploTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Main main;

    @Before
    public void setUp() throws Exception {
        main = new Main();
    }

    @After
    public void tearDown() throws Exception {
        SwingHelper.dispose(main);
        // The window can save its fields to .options in the working folder; deleting it keeps one
        // test's saved fields from reaching the next.
        new File(".options").delete();
    }

    private String write(String name, String... lines) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return f.getPath();
    }

    @Test
    public void haploFileIsCheckedAgainstTheSamHeader() throws Exception {
        // The header declares geneA with length 20 and geneB with length 30, the limits that haplo
        // positions are checked against.
        String sam = write("reads.sam", "@HD\tVN:1.0", "@SQ\tSN:geneA\tLN:20", "@SQ\tSN:geneB\tLN:30",
                "r1\t0\tgeneA\t1\t60\t4M\t*\t0\t0\tACGT\tIIII");
        Main.setTxtDataFile(sam);
        ExecuteDeepHaplo e = new ExecuteDeepHaplo();

        // These are rejected in turn: geneC is not a header reference, 5-31 runs past geneB's
        // length 30, and geneA lists no sites. The good file stays within 1..20 and 1..30, with 30
        // itself allowed.
        assertFalse(e.checkHaploFileForSam(write("missing.txt", "geneA:1,3", "geneC:2"), sam));
        assertFalse(e.checkHaploFileForSam(write("past.txt", "geneA:1,3", "geneB:5-31"), sam));
        assertFalse(e.checkHaploFileForSam(write("nosites.txt", "geneA:", "geneB:30"), sam));
        assertTrue(e.checkHaploFileForSam(write("good.txt", "geneA:1,3,5-20", "geneB:30"), sam));

        // A file naming only geneA, one of the two references, still gives true.
        assertTrue(e.checkMissMatched(write("one.txt", "geneA:1,3"), sam));
    }

    @Test
    public void haploFileIsCheckedAgainstTheFastaSequenceLength() throws Exception {
        // Two sequences of 10 bases each. The FASTA haplo file is expected to be a single line of
        // sites with no reference name.
        String fasta = write("reads.fasta", ">s1", "ACGTACGTAC", ">s2", "ACGTACGTAC");
        Main.setTxtDataFile(fasta);
        ExecuteDeepHaplo e = new ExecuteDeepHaplo();

        // Rejected: two lines, a range ending at 11 past length 10, and a named line with no
        // sites. The range 3-10, ending exactly at the length, passes.
        assertFalse(e.checkHaploFileForFasta(write("two.txt", "1,3", "5"), fasta));
        assertFalse(e.checkHaploFileForFasta(write("past.txt", "1,3-11"), fasta));
        assertFalse(e.checkHaploFileForFasta(write("nosites.txt", "s1:"), fasta));
        assertTrue(e.checkHaploFileForFasta(write("good.txt", "1,3-10"), fasta));
    }
}
