/*
 * Swing tests of the main window, driven through SwingHelper: each test starts the program,
 * reaches private components by field name and clicks them on the event thread. The window reads
 * and writes a .options file of key:value lines in the working folder. That file is deleted before
 * and after each test so saved fields do not leak between tests. Modal dialogs are read and closed
 * by closeDialog. Opened files are detected through the record file named by an environment
 * variable, which waitOpened polls.
 */
package torvira.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static torvira.views.SwingHelper.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A relative path, so this is the .options file in the working folder, where the window keeps
	 * its saved fields.
	 */
	private final File options = new File(".options");

	private Main main;

	@Before
	public void setUp()
	{
		options.delete();
	}

	@After
	public void tearDown() throws Exception
	{
		// Every frame is disposed, not only main, so header views left by one test do not affect
		// the next.
		for (Frame f : Frame.getFrames())
		{
			dispose(f);
		}
		options.delete();
	}

	private String readOptions() throws Exception
	{
		// the window saves once more when its closed event comes
		flush();
		return new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void startRestoresOptionsAndIconButtonsSwitchTabs() throws Exception
	{
		// Keys prefixed dh. belong to the DeepHaplo tab and motifs. to the Motifs tab. The file is
		// written before startMain because the window restores it as it starts.
		Files.write(options.toPath(), Arrays.asList(
				"dh.inputFile:/data/run1.fasta",
				"dh.thresdhold_percent:1.5",
				"dh.haploFile:/data/haplo.txt",
				"dh.isSam:false",
				"dh.isFasta:true",
				"dh.isCoverage:false",
				"dh.isVariants:true",
				"dh.isDatadrivenHaplotypes:false",
				"dh.isUserdefinedHaplotypes:true",
				"dh.isSaveFasta:false",
				"dh.outputPath:/data/out",
				"motifs.fastaFile:/data/motifs.fasta",
				"motifs.thresdhold_percent:2.5",
				"motifs.outputDir:/data/motifs"), StandardCharsets.UTF_8);
		main = startMain();

		JTabbedPane tabs = get(main, "tabbedPane");
		assertEquals(3, tabs.getTabCount());
		assertEquals("Nautilus", tabs.getTitleAt(0));
		assertEquals("DeepHaplo", tabs.getTitleAt(1));
		assertEquals("Motifs", tabs.getTitleAt(2));

		assertEquals("/data/run1.fasta", Main.getTxtPath());
		// Spinner thresholds come back from the getters as strings.
		assertEquals("1.5", Main.getSpinnerThreshold());
		assertEquals("/data/haplo.txt", Main.getTxtHaplo());
		assertTrue(Main.getRdbtnFasta());
		assertFalse(Main.getRdbtnSam());
		assertFalse(Main.getChckbxCoverage());
		assertTrue(Main.getChckbxVariants());
		assertTrue(Main.getRdbtnUserdefinedHaplotypes());
		assertFalse(Main.getChckbxSaveFasta());
		assertEquals("/data/out", Main.getTxtOutputPath());
		assertEquals("/data/motifs.fasta", Main.getTxtFastaFile());
		assertEquals("2.5", Main.getSpinnerThreshold_1());
		assertEquals("/data/motifs", Main.getTxtOutputDir());

		// The icon buttons switch tabs: Motifs selects index 2 and DeepHaplo index 1. click waits
		// for the handler because no dialog follows.
		click((JButton) get(main, "btnMotifs"));
		assertEquals(2, tabs.getSelectedIndex());
		click((JButton) get(main, "btnDeepHaplo"));
		assertEquals(1, tabs.getSelectedIndex());
	}

	@Test
	public void dataFileButtonShowsTheFirstHundredLines() throws Exception
	{
		main = startMain();
		List<String> lines = new ArrayList<String>();
		// 150 lines, so the view's cut at 100 can be seen.
		for (int i = 1; i <= 150; i++)
		{
			lines.add("line " + i);
		}
		File data = tmp.newFile("reads.sam");
		Files.write(data.toPath(), lines, StandardCharsets.UTF_8);
		Main.setTxtDataFile(data.getPath());

		click((JButton) get(main, "btnDataFile"));
		// The header view opens as its own frame, not a dialog, so the test waits for a showing
		// fileHeaderView.
		fileHeaderView view = (fileHeaderView) waitForFrame(fileHeaderView.class);
		String[] shown = view.getTextArea().getText().split("\n");
		assertEquals(100, shown.length);
		assertEquals("line 1", shown[0]);
		assertEquals("line 100", shown[99]);

		Main.setTxtDataFile("");
		// With an empty data path the button shows a message instead. clickLater is used because
		// the modal dialog would block invokeAndWait.
		clickLater((JButton) get(main, "btnDataFile"));
		assertEquals("Please select file to view", closeDialog());
	}

	@Test
	public void browserButtonsChooseFilesAndFolder() throws Exception
	{
		main = startMain();
		JButton dataBrowser = get(main, "btnDataBrowser");

		clickLater(dataBrowser);
		// Choosing a .fasta file sets the path, selects the Fasta button, and clears and disables
		// Save Fasta.
		choose(tmp.newFile("reads.fasta"));
		assertTrue(tmp.getRoot().getPath(), Main.getTxtPath().endsWith("reads.fasta"));
		assertTrue(Main.getRdbtnFasta());
		JCheckBox saveFasta = get(main, "chckbxSaveFasta");
		assertFalse(saveFasta.isSelected());
		assertFalse(saveFasta.isEnabled());

		clickLater(dataBrowser);
		choose(tmp.newFile("reads.txt"));
		// A .txt extension is refused with a message.
		assertEquals("Please check your data file extension", closeDialog());

		clickLater((JButton) get(main, "btnHaploBrowser"));
		File haplo = tmp.newFile("haplo.txt");
		choose(haplo);
		assertEquals(haplo.getPath(), Main.getTxtHaplo());
		// Choosing a haplo file also selects user-defined haplotypes.
		assertTrue(((JRadioButton) get(main, "rdbtnUserdefinedHaplotypes")).isSelected());

		clickLater((JButton) get(main, "btnOutputBrowser"));
		File out = tmp.newFolder("out");
		// The output browser takes a folder, not a file.
		choose(out);
		assertEquals(out.getPath(), Main.getTxtOutputPath());
	}

	@Test
	public void cancelAndClosingSaveTheFieldsAndClose() throws Exception
	{
		main = startMain();
		Main.setTxtOutputPath("/data/cancelled");
		// Cancel disposes the window and saves the fields. The output path is stored as a
		// dh.outputPath line ending in a newline.
		click((JButton) get(main, "btnCancel"));
		assertFalse(main.isDisplayable());
		assertTrue(readOptions().contains("dh.outputPath:/data/cancelled\n"));

		// Removed so the second half checks a save made by closing the window, not one left by
		// Cancel.
		options.delete();
		main = startMain();
		Main.setTxtOutputDir("/data/closed");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// WINDOW_CLOSING is sent on the event thread, as a title-bar close would send it.
				// The window then closes itself, so the test polls until it is no longer
				// displayable.
				main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
			}
		});
		waitFor(new Condition()
		{
			public Object find()
			{
				return main.isDisplayable() ? null : main;
			}
		});
		assertTrue(readOptions().contains("motifs.outputDir:/data/closed"));
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception
	{
		main = startMain();
		clickLater((JMenuItem) get(main, "mntmAboutNautilus"));
		String about = closeDialog();
		assertTrue(about, about.startsWith("Nautilus is Bioinformatics Package for the Analysis of the Targeted Deep Sequencing Data."));
		assertTrue(about, about.contains("Nautilus Version 1.0"));
	}

	@Test
	public void userGuideOpensThePdf() throws Exception
	{
		// The record of opened files is removed first so waitOpened sees only this opening.
		new File(System.getenv("NAUTILUS_OPENED")).delete();
		main = startMain();
		clickLater((JMenuItem) get(main, "mntmNautilusDoc"));
		// The guide must be recorded under its canonical path below doc.
		waitOpened(new File("doc/Nautilus.pdf").getCanonicalPath());
	}

	@Test
	public void checkSystemNamesThisMachinesJavaAndPython() throws Exception
	{
		main = startMain();
		clickLater((JMenuItem) get(main, "mntmCheckSystem"));
		String report = closeDialog();
		// The report must name the running JVM's java.version and a Python version of the form
		// major.minor, so Python has to be reachable on the machine.
		assertTrue(report, report.startsWith("Your system has \n"));
		assertTrue(report, report.contains(System.getProperty("java.version")));
		assertTrue(report, report.matches("(?s).*\\* Python \\d+\\.\\d+.*"));
	}
}
