/*
 * End-to-end tests of the two Submit buttons: DeepHaplo with a SAM file and a user-defined haplo
 * file, and Motifs with a FASTA file. Each test sets the window's fields through Main's static
 * setters, clicks on the event thread and reads the finish or refusal dialogs with closeDialog. A
 * successful run leaves a log in the output folder, and getResultPath reads that log to find the
 * folder holding result.xml. Refused runs must leave no output behind.
 */
package torvira.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static torvira.views.SwingHelper.*;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Submit runs the pipeline stand-in in stubs/python, the tests' working folder.
 */
public class SubmitTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Main main;
	private File out;

	@Before
	public void setUp() throws Exception
	{
		// Deleted before startMain so the window starts from its defaults, not from fields saved
		// by an earlier test.
		new File(".options").delete();
		main = startMain();
		// A fresh, empty output folder for each test.
		out = tmp.newFolder("out");
	}

	@After
	public void tearDown() throws Exception
	{
		for (Frame f : Frame.getFrames())
		{
			dispose(f);
		}
		new File(".options").delete();
	}

	private File write(String name, String... lines) throws Exception
	{
		File f = tmp.newFile(name);
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return f;
	}

	private String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void deepHaploSubmitRunsThePipelineAndLogsTheResult() throws Exception
	{
		// Two reads align to geneA and one to geneB; result.xml is expected to carry these counts.
		File sam = write("reads.sam",
				"@HD\tVN:1.0",
				"@SQ\tSN:geneA\tLN:20",
				"@SQ\tSN:geneB\tLN:30",
				"r1\t0\tgeneA\t1\t60\t4M\t*\t0\t0\tACGT\tIIII",
				"r2\t0\tgeneA\t3\t60\t4M\t*\t0\t0\tGTAC\tIIII",
				"r3\t0\tgeneB\t5\t60\t4M\t*\t0\t0\tTTGA\tIIII");
		// Sites stay inside geneA's length 20 and geneB's length 30, so the haplo check passes.
		File haplo = write("haplo.txt", "geneA:1,3,5-8", "geneB:2-10");
		Main.setTxtDataFile(sam.getPath());
		Main.setTxtHaplo(haplo.getPath());
		Main.setRdbtnUserdefinedHaplotypes("true");
		Main.setTxtOutputPath(out.getPath());

		clickLater((JButton) get(main, "btnResult"));
		// Before any run, Result reports that no result exists.
		assertEquals("There is NO analysis result exists.  Please submit your data to analyze.", closeDialog());

		clickLater((JButton) get(main, "btnSubmit"));
		assertEquals("DeepHaplo process finished.", closeDialog());

		// Each saved parameter is a key:value line ending in a newline.
		String parameters = read(new File(out, "parmeterList.txt"));
		assertTrue(parameters, parameters.contains("haploFile:" + haplo.getPath() + "\n"));
		assertTrue(parameters, parameters.contains("isUserdefinedHaplotypes:true\n"));
		// getResultPath is given the log file and returns the folder that holds result.xml.
		String resultPath = main.getResultPath(out.getPath() + "/deepHaplo.LogFile.txt");
		String result = read(new File(resultPath, "result.xml"));
		assertTrue(result, result.contains("<reference name=\"geneA\" alignments=\"2\" />"));
		assertTrue(result, result.contains("<reference name=\"geneB\" alignments=\"1\" />"));
		clickLater((JButton) get(main, "btnResult"));
		waitOpened(resultPath + "/result.xml");
	}

	@Test
	public void deepHaploSubmitRefusesSpacesAndAMissingOutputFolder() throws Exception
	{
		// A data path containing a space and an empty output path. Each refusal has its own
		// dialog, the output folder one first.
		Main.setTxtDataFile(tmp.getRoot() + "/my reads.sam");
		Main.setTxtOutputPath("");

		clickLater((JButton) get(main, "btnSubmit"));
		assertEquals("Please provide output directory.", closeDialog());
		assertEquals("Please enter File or Directory name without space.", closeDialog());
		// flush lets queued events finish before the check that nothing was written into out.
		flush();
		assertEquals(0, out.list().length);
	}

	@Test
	public void motifsSubmitRunsThePipelineAndLogsTheResult() throws Exception
	{
		// Two headers end in .FWD and one in .REV. A header with more dots in its name still
		// counts as FWD.
		File fasta = write("reads.fasta", ">s1.FWD", "ACGT", ">V5_40100_V01_01.fasta.FWD", "ACGA", ">s3.REV", "TTGC");
		Main.setTxtFastaFile(fasta.getPath());
		Main.setTxtOutputDir(out.getPath());

		clickLater((JButton) get(main, "btnSubmit_1"));
		// No threshold is set, so result.xml is expected to carry the default 0.5.
		assertEquals("Motifs process finished.", closeDialog());

		String resultPath = main.getResultPath(out.getPath() + "/motifs.LogFile.txt");
		String result = read(new File(resultPath, "result.xml"));
		assertTrue(result, result.contains("<parameter name=\"threshold\">0.5</parameter>"));
		assertTrue(result, result.contains("<sequences strand=\"FWD\" count=\"2\" />"));
		assertTrue(result, result.contains("<sequences strand=\"REV\" count=\"1\" />"));
		// the window enables Result once the finish dialog is closed
		final JButton result_1 = get(main, "btnResult_1");
		waitFor(new Condition()
		{
			public Object find()
			{
				return result_1.isEnabled() ? result_1 : null;
			}
		});
		clickLater(result_1);
		waitOpened(resultPath + "/result.xml");
	}

	@Test
	public void motifsSubmitRefusesHeadersWithoutStrandAndAMissingFile() throws Exception
	{
		// The header s2 has neither .FWD nor .REV, so the file is refused before any run.
		File fasta = write("reads.fasta", ">s1.FWD", "ACGT", ">s2", "ACGA");
		Main.setTxtFastaFile(fasta.getPath());
		Main.setTxtOutputDir(out.getPath());

		clickLater((JButton) get(main, "btnSubmit_1"));
		assertEquals("Please check the fasta file format for forward and reverse direction.", closeDialog());

		// A missing file gets the same message as a bad header.
		Main.setTxtFastaFile(new File(tmp.getRoot(), "missing.fasta").getPath());
		clickLater((JButton) get(main, "btnSubmit_1"));
		assertEquals("Please check the fasta file format for forward and reverse direction.", closeDialog());
		flush();
		// A refusal writes no log and leaves Submit enabled.
		assertFalse(new File(out, "motifs.LogFile.txt").exists());
		assertTrue(((JButton) get(main, "btnSubmit_1")).isEnabled());
	}
}
