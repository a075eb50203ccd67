/*
 * Builds the main Swing window with three tabs: a picture page, a DeepHaplo form and a Motifs
 * form. Each form takes an input file, an output directory and a threshold, then launches an
 * external process through ExecuteDeepHaplo or ExecuteMotifs. The constructor lays out the
 * widgets, restores their values from a .options file in the working directory, and then attaches
 * listeners; Cancel, disposal and window closing write that file back through saveComponentValue,
 * so the save and load key lists must stay matched. Most input widgets live in static fields
 * reached through static getters and setters, so they can be read and written through the class
 * without a frame reference. A submit validates the fields with dialogs, starts the process and
 * re-enables the controls from a ProcessExitDetector callback; each Result button finds result.xml
 * through a log file in the output directory and opens it with Desktop.
 */
package torvira.views;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;

import torvira.model.CheckSystem;
import torvira.model.ExecuteDeepHaplo;
import torvira.model.ExecuteMotifs;
import torvira.model.ProcessExitDetector;
import torvira.model.ProcessListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as window, focus and state listener in initComponents; of those callbacks only
 * windowClosing has a body, and it is what turns a close request into a delayed save and dispose.
 */
public final class CopyOfMain extends JFrame implements WindowListener,
		WindowFocusListener, WindowStateListener {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	private JTabbedPane tabbedPane;
	private JPanel panelDeepHaplo;
	private JPanel panelMotif;
	private JPanel panelNautilus;
	private JButton btnDataFile;
	private JButton btnHaploFile;
	/**
	 * These widget fields are static and are reassigned by every constructor call, so the static
	 * accessors further down act on the widgets of whichever frame was built last.
	 */
	private static JTextField txtHaplo;
	private static JTextField txtOutputPath;
	private static JTextField txtFastaFile;
	private static JTextField txtOutputDir;

	private JButton btnHaploBrowser;
	private JButton btnDataBrowser;
	private JButton btnOutputBrowser;
	private JButton btnSubmit;
	private JButton btnCancel;
	/**
	 * Threshold spinner of the Motifs tab; spinnerThreshold, declared below, is the DeepHaplo one,
	 * and each is saved under its own .options key.
	 */
	private static JSpinner spinnerThreshold_1;
	private JButton btnDataBrowser_1;

	/**
	 * One chooser reference shared by all Browser buttons; each click replaces it with a new
	 * chooser rooted at the current field value, so nothing carries over between clicks.
	 */
	private JFileChooser fileChooser;

	private JButton btnSubmit_1;
	private JButton btnCancel_1;

	private JButton btnOutputDirBrowser;
	private static JSpinner spinnerThreshold;

	private static JRadioButton rdbtnSam;
	private static JRadioButton rdbtnFasta;

	private static JCheckBox chckbxCoverage;
	private static JCheckBox chckbxVariants;
	private static JRadioButton rdbtnDatadrivenHaplotypes;
	private static JRadioButton rdbtnUserdefinedHaplotypes;
	private static JCheckBox chckbxSaveFasta;
	private static JTextField txtDataFile;
	private JButton btnDeepHaplo;
	private JButton btnMotifs;
	private JProgressBar progressBar;
	private JButton btnDataFile_1;
	private JButton btnResult_1;
	private JButton btnResult;
	/**
	 * Set only in main; the windowClosing timer task tests and disposes this instance rather than
	 * the event source.
	 */
	private static CopyOfMain fr;
	private JMenuItem mntmCheckSystem;
	private JMenuItem mntmNautilusDoc;
	private JMenuItem mntmAboutNautilus;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Construction and showing happen on the Swing event thread, as Swing components require.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					fr = new CopyOfMain();
					Dimension dim = fr.getToolkit().getScreenSize();
					int screenWidth = dim.width;
					int screenHeight = dim.height;
					// The thirds only position the window; its size stays 644 by 712 from
					// setBounds. On a 1920 by 1080 screen: frameWidth 640, x = (1920 - 640) / 2 =
					// 640, frameHeight 360, y = (1080 - 360) / 6 = 120.
					int frameWidth = screenWidth / 3;
					int frameHeight = screenHeight / 3;
					fr.setLocation((screenWidth - frameWidth) / 2,
							(screenHeight - frameHeight) / 6);
					fr.setVisible(true);
					// Replaces the EXIT_ON_CLOSE set in initComponents, so the close box no longer
					// ends the program directly; windowClosing saves the options and disposes the
					// frame instead.
					fr.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public CopyOfMain() {
		// Widgets must exist before loadComponent can fill them, and loading runs before
		// createEvents, so none of the listeners added there are attached while saved values are
		// applied.
		initComponents();
		// Relative name, resolved against the working directory; on a first run the file is absent
		// and the defaults chosen in initComponents remain.
		if (checkFileExist(".options")) {
			loadComponent();
		}
		createEvents();
	}

	private void initComponents() {
		// The frame listens to its own window events; windowClosing below depends on this
		// registration.
		addWindowListener(this);
		addWindowFocusListener(this);
		addWindowStateListener(this);
		setTitle("Nautilus Version 1.0");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 644, 712);

		JMenuBar menuBar = new JMenuBar();
		menuBar.setBackground(SystemColor.windowBorder);
		setJMenuBar(menuBar);

		JMenu mnMenu = new JMenu("Menu");
		mnMenu.setBackground(new Color(128, 128, 128));
		menuBar.add(mnMenu);

		mntmAboutNautilus = new JMenuItem("About Nautilus");
		mnMenu.add(mntmAboutNautilus);

		mntmNautilusDoc = new JMenuItem("Nautilus User Guide\n");
		mntmNautilusDoc.setBackground(new Color(192, 192, 192));
		mnMenu.add(mntmNautilusDoc);

		mntmCheckSystem = new JMenuItem("Check System");
		mnMenu.add(mntmCheckSystem);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		// Tabs sit on the left, and the order of the addTab calls fixes the indices 0 Nautilus, 1
		// DeepHaplo, 2 Motifs that the mnemonics and the two icon buttons depend on.
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);

		JPanel panelcon = new JPanel();

		// Only indeterminate mode is switched in this class; the 0 to 100 value itself is never
		// updated, so the bar just signals that a process is running.
		progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(false);
		// Stacks the icon-button row, the progress bar and the tab pane top to bottom, all
		// indented 74 pixels; the tab pane has a fixed 513 by 528 size while the bar and button
		// row share one stretchable width.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(gl_contentPane
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						gl_contentPane
								.createSequentialGroup()
								.addGap(74)
								.addGroup(
										gl_contentPane
												.createParallelGroup(
														Alignment.LEADING)
												.addComponent(tabbedPane,
														GroupLayout.PREFERRED_SIZE,
														513,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														gl_contentPane
																.createParallelGroup(
																		Alignment.TRAILING,
																		false)
																.addComponent(
																		progressBar,
																		Alignment.LEADING,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addComponent(
																		panelcon,
																		Alignment.LEADING,
																		GroupLayout.DEFAULT_SIZE,
																		503,
																		Short.MAX_VALUE)))
								.addContainerGap(47, Short.MAX_VALUE)));
		gl_contentPane.setVerticalGroup(gl_contentPane.createParallelGroup(
				Alignment.TRAILING).addGroup(
				gl_contentPane
						.createSequentialGroup()
						.addGap(14)
						.addComponent(panelcon, GroupLayout.PREFERRED_SIZE,
								84, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(progressBar,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tabbedPane,
								GroupLayout.PREFERRED_SIZE, 528,
								GroupLayout.PREFERRED_SIZE)));

		GridBagLayout gbl_panelcon = new GridBagLayout();
		// Each weight array holds one more entry than there are real columns or rows, ending in
		// Double.MIN_VALUE; keep that shape when cells are added.
		gbl_panelcon.columnWidths = new int[] { 0, 0, 0 };
		gbl_panelcon.rowHeights = new int[] { 0, 0 };
		gbl_panelcon.columnWeights = new double[] { 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_panelcon.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelcon.setLayout(gbl_panelcon);

		btnDeepHaplo = new JButton("");
		// Icons are loaded from torvira/resources on the classpath, so the png files must be
		// packaged alongside the classes.
		btnDeepHaplo.setIcon(new ImageIcon(CopyOfMain.class
				.getResource("/torvira/resources/Small_DH.png")));
		GridBagConstraints gbc_btnDeepHaplo = new GridBagConstraints();
		gbc_btnDeepHaplo.gridx = 0;
		gbc_btnDeepHaplo.gridy = 0;
		panelcon.add(btnDeepHaplo, gbc_btnDeepHaplo);

		btnMotifs = new JButton("");
		btnMotifs.setIcon(new ImageIcon(CopyOfMain.class
				.getResource("/torvira/resources/Small_Mot.png")));
		GridBagConstraints gbc_btnMotifs = new GridBagConstraints();
		gbc_btnMotifs.gridx = 1;
		gbc_btnMotifs.gridy = 0;
		panelcon.add(btnMotifs, gbc_btnMotifs);

		panelNautilus = new JPanel();
		tabbedPane.addTab("Nautilus", null, panelNautilus, null);
		// Alt plus 1, 2 or 3 switches tabs; each mnemonic index must match the position its tab
		// was added at.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(CopyOfMain.class
				.getResource("/torvira/resources/Nautilus.png")));
		panelNautilus.add(lblNewLabel);

		panelDeepHaplo = new JPanel();
		tabbedPane.addTab("DeepHaplo", null, panelDeepHaplo, null);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		GridBagLayout gbl_panelDeepHaplo = new GridBagLayout();
		// Four real rows hold the Input, Request, Output Options and button panels; only row 3 has
		// weight 1.0, so extra height goes below the forms rather than stretching them.
		gbl_panelDeepHaplo.columnWidths = new int[] { 601, 0 };
		gbl_panelDeepHaplo.rowHeights = new int[] { 153, 153, 153, 0, 0 };
		gbl_panelDeepHaplo.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelDeepHaplo.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		panelDeepHaplo.setLayout(gbl_panelDeepHaplo);

		JPanel panelInput = new JPanel();
		panelInput.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), "Input",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0,
						0)));
		GridBagConstraints gbc_panelInput = new GridBagConstraints();
		gbc_panelInput.fill = GridBagConstraints.BOTH;
		gbc_panelInput.insets = new Insets(0, 0, 5, 0);
		gbc_panelInput.gridx = 0;
		gbc_panelInput.gridy = 0;
		panelDeepHaplo.add(panelInput, gbc_panelInput);

		GridBagLayout gbl_panelInput = new GridBagLayout();
		// Four columns: button or label, two stretchable text columns, and the Browser column;
		// text fields span columns 1 and 2 so each Browser button lands in column 3.
		gbl_panelInput.columnWidths = new int[] { 58, 0, 65, 0, 0 };
		gbl_panelInput.rowHeights = new int[] { 23, 23, 0, 0, 0 };
		gbl_panelInput.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_panelInput.rowWeights = new double[] { 1.0, 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panelInput.setLayout(gbl_panelInput);

		btnDataFile = new JButton("Data File:");

		GridBagConstraints gbc_btnDataFile = new GridBagConstraints();
		gbc_btnDataFile.insets = new Insets(0, 0, 5, 5);
		gbc_btnDataFile.gridx = 0;
		gbc_btnDataFile.gridy = 0;
		panelInput.add(btnDataFile, gbc_btnDataFile);

		txtDataFile = new JTextField();

		GridBagConstraints gbc_txtDataFile = new GridBagConstraints();
		gbc_txtDataFile.gridwidth = 2;
		gbc_txtDataFile.insets = new Insets(0, 0, 5, 5);
		gbc_txtDataFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtDataFile.gridx = 1;
		gbc_txtDataFile.gridy = 0;
		panelInput.add(txtDataFile, gbc_txtDataFile);
		txtDataFile.setColumns(10);

		btnDataBrowser = new JButton("Browser");

		GridBagConstraints gbc_btnDataBrowser = new GridBagConstraints();
		gbc_btnDataBrowser.anchor = GridBagConstraints.BASELINE;
		gbc_btnDataBrowser.insets = new Insets(0, 0, 5, 0);
		gbc_btnDataBrowser.gridx = 3;
		gbc_btnDataBrowser.gridy = 0;
		panelInput.add(btnDataBrowser, gbc_btnDataBrowser);

		btnHaploFile = new JButton("Haplo File:");
		GridBagConstraints gbc_btnHaploFile = new GridBagConstraints();
		gbc_btnHaploFile.insets = new Insets(0, 0, 5, 5);
		gbc_btnHaploFile.gridx = 0;
		gbc_btnHaploFile.gridy = 1;
		panelInput.add(btnHaploFile, gbc_btnHaploFile);

		txtHaplo = new JTextField();

		GridBagConstraints gbc_txtHaplo = new GridBagConstraints();
		gbc_txtHaplo.gridwidth = 2;
		gbc_txtHaplo.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtHaplo.insets = new Insets(0, 0, 5, 5);
		gbc_txtHaplo.gridx = 1;
		gbc_txtHaplo.gridy = 1;
		panelInput.add(txtHaplo, gbc_txtHaplo);
		txtHaplo.setColumns(10);

		btnHaploBrowser = new JButton("Browser");
		GridBagConstraints gbc_btnHaploBrowser = new GridBagConstraints();
		gbc_btnHaploBrowser.insets = new Insets(0, 0, 5, 0);
		gbc_btnHaploBrowser.gridx = 3;
		gbc_btnHaploBrowser.gridy = 1;
		panelInput.add(btnHaploBrowser, gbc_btnHaploBrowser);

		JLabel lblThresholdPercent = new JLabel("Threshold %:");
		GridBagConstraints gbc_lblThresholdPercent = new GridBagConstraints();
		gbc_lblThresholdPercent.insets = new Insets(0, 0, 5, 5);
		gbc_lblThresholdPercent.gridx = 0;
		gbc_lblThresholdPercent.gridy = 2;
		panelInput.add(lblThresholdPercent, gbc_lblThresholdPercent);

		spinnerThreshold = new JSpinner();
		GridBagConstraints gbc_spinnerThreshold = new GridBagConstraints();
		gbc_spinnerThreshold.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinnerThreshold.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerThreshold.gridx = 1;
		gbc_spinnerThreshold.gridy = 2;
		panelInput.add(spinnerThreshold, gbc_spinnerThreshold);
		// Default 0.5 with step 0.1; the value stays a Float, so getSpinnerThreshold yields text
		// such as "0.5" and setSpinnerThreshold can parse it back when .options is reloaded.
		spinnerThreshold.setModel(new SpinnerNumberModel(new Float(.5), null, // XXX:
																				// no
																				// minimum
				null, // XXX: no maximum
				new Float(0.1)));

		rdbtnSam = new JRadioButton("SAM");
		// SAM is the default input type until a browsed file or the saved options choose FASTA.
		rdbtnSam.setSelected(true);
		GridBagConstraints gbc_rdbtnSam = new GridBagConstraints();
		gbc_rdbtnSam.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnSam.insets = new Insets(0, 0, 0, 5);
		gbc_rdbtnSam.gridx = 0;
		gbc_rdbtnSam.gridy = 3;
		panelInput.add(rdbtnSam, gbc_rdbtnSam);

		// The group keeps SAM and FASTA mutually exclusive; with grouped buttons,
		// setSelected(false) on the selected one does not clear it, so the choice only moves when
		// the other button is selected.
		ButtonGroup rdbtnGrp = new ButtonGroup();
		rdbtnGrp.add(rdbtnSam);

		rdbtnFasta = new JRadioButton("FASTA");
		GridBagConstraints gbc_rdbtnFasta = new GridBagConstraints();
		gbc_rdbtnFasta.anchor = GridBagConstraints.NORTHWEST;
		gbc_rdbtnFasta.insets = new Insets(0, 0, 0, 5);
		gbc_rdbtnFasta.gridx = 1;
		gbc_rdbtnFasta.gridy = 3;
		panelInput.add(rdbtnFasta, gbc_rdbtnFasta);

		rdbtnGrp.add(rdbtnFasta);

		JPanel panelRequest = new JPanel();
		panelRequest.setBorder(new TitledBorder(null, "Request",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panelRequest = new GridBagConstraints();
		gbc_panelRequest.insets = new Insets(0, 0, 5, 0);
		gbc_panelRequest.fill = GridBagConstraints.BOTH;
		gbc_panelRequest.gridx = 0;
		gbc_panelRequest.gridy = 1;
		panelDeepHaplo.add(panelRequest, gbc_panelRequest);

		rdbtnUserdefinedHaplotypes = new JRadioButton(
				"User-defined Haplotypes");

		rdbtnDatadrivenHaplotypes = new JRadioButton("Data-driven Haplotypes");
		// Data-driven is the default; picking a haplo file through its Browser switches the
		// request to user-defined.
		rdbtnDatadrivenHaplotypes.setSelected(true);

		// Separate group from SAM/FASTA, so the input-type choice and the haplotype-source choice
		// are independent.
		ButtonGroup rdbtnRequestGrp = new ButtonGroup();
		rdbtnRequestGrp.add(rdbtnDatadrivenHaplotypes);
		rdbtnRequestGrp.add(rdbtnUserdefinedHaplotypes);

		chckbxCoverage = new JCheckBox("Coverage");
		// Coverage and Variants are independent check boxes, both ticked by default, and are saved
		// and restored as plain true or false.
		chckbxCoverage.setSelected(true);

		chckbxVariants = new JCheckBox("Variants");
		chckbxVariants.setSelected(true);
		GroupLayout gl_panelRequest = new GroupLayout(panelRequest);
		// Indents the four request options 15 pixels in one left-aligned column and leaves at
		// least 255 pixels of growable space to their right.
		gl_panelRequest.setHorizontalGroup(gl_panelRequest.createParallelGroup(
				Alignment.LEADING).addGroup(
				gl_panelRequest
						.createSequentialGroup()
						.addGap(15)
						.addGroup(
								gl_panelRequest
										.createParallelGroup(Alignment.LEADING)
										.addComponent(chckbxVariants)
										.addComponent(chckbxCoverage)
										.addComponent(rdbtnDatadrivenHaplotypes)
										.addComponent(rdbtnUserdefinedHaplotypes))
						.addContainerGap(255, Short.MAX_VALUE)));
		gl_panelRequest.setVerticalGroup(gl_panelRequest.createParallelGroup(
				Alignment.LEADING).addGroup(
				gl_panelRequest
						.createSequentialGroup()
						.addComponent(chckbxVariants)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(chckbxCoverage)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(rdbtnDatadrivenHaplotypes)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(rdbtnUserdefinedHaplotypes)
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
		panelRequest.setLayout(gl_panelRequest);

		JPanel panelOutput = new JPanel();
		panelOutput
				.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
						"Output Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panelOutput = new GridBagConstraints();
		gbc_panelOutput.anchor = GridBagConstraints.NORTH;
		gbc_panelOutput.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelOutput.insets = new Insets(0, 0, 5, 0);
		gbc_panelOutput.gridx = 0;
		gbc_panelOutput.gridy = 2;
		panelDeepHaplo.add(panelOutput, gbc_panelOutput);
		GridBagLayout gbl_panelOutput = new GridBagLayout();
		gbl_panelOutput.columnWidths = new int[] { 0, 134, 93, 0 };
		gbl_panelOutput.rowHeights = new int[] { 29, 0, 0 };
		gbl_panelOutput.columnWeights = new double[] { 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_panelOutput.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panelOutput.setLayout(gbl_panelOutput);

		JLabel lblOutputDirectory = new JLabel("Output Directory:");
		GridBagConstraints gbc_lblOutputDirectory = new GridBagConstraints();
		gbc_lblOutputDirectory.insets = new Insets(0, 0, 5, 5);
		gbc_lblOutputDirectory.gridx = 0;
		gbc_lblOutputDirectory.gridy = 0;
		panelOutput.add(lblOutputDirectory, gbc_lblOutputDirectory);

		txtOutputPath = new JTextField();
		GridBagConstraints gbc_txtOutputPath = new GridBagConstraints();
		gbc_txtOutputPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtOutputPath.insets = new Insets(0, 0, 5, 5);
		gbc_txtOutputPath.gridx = 1;
		gbc_txtOutputPath.gridy = 0;
		panelOutput.add(txtOutputPath, gbc_txtOutputPath);
		txtOutputPath.setColumns(10);

		btnOutputBrowser = new JButton("Browser");
		GridBagConstraints gbc_btnOutputBrowser = new GridBagConstraints();
		gbc_btnOutputBrowser.insets = new Insets(0, 0, 5, 0);
		gbc_btnOutputBrowser.anchor = GridBagConstraints.NORTH;
		gbc_btnOutputBrowser.gridx = 2;
		gbc_btnOutputBrowser.gridy = 0;
		panelOutput.add(btnOutputBrowser, gbc_btnOutputBrowser);

		chckbxSaveFasta = new JCheckBox("Save FASTA fle?");
		GridBagConstraints gbc_chckbxSaveFasta = new GridBagConstraints();
		gbc_chckbxSaveFasta.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxSaveFasta.gridx = 0;
		gbc_chckbxSaveFasta.gridy = 1;
		panelOutput.add(chckbxSaveFasta, gbc_chckbxSaveFasta);

		// Ticked by default for the default SAM input; the SAM/FASTA listeners and
		// setChckbxSaveFasta keep it unticked and disabled while FASTA is chosen.
		chckbxSaveFasta.setSelected(true);
		JPanel panelSubmit = new JPanel();
		GridBagConstraints gbc_panelSubmit = new GridBagConstraints();
		gbc_panelSubmit.anchor = GridBagConstraints.NORTH;
		gbc_panelSubmit.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelSubmit.gridx = 0;
		gbc_panelSubmit.gridy = 3;
		panelDeepHaplo.add(panelSubmit, gbc_panelSubmit);
		GridBagLayout gbl_panelSubmit = new GridBagLayout();
		// Column 0 is 370 pixels with weight 1.0, so it absorbs extra width and keeps Result,
		// Submit and Cancel pushed to the right.
		gbl_panelSubmit.columnWidths = new int[] { 370, 45, 88, 86, 0 };
		gbl_panelSubmit.rowHeights = new int[] { 29, 0 };
		gbl_panelSubmit.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_panelSubmit.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelSubmit.setLayout(gbl_panelSubmit);

		btnResult = new JButton("Result");
		GridBagConstraints gbc_btnResult = new GridBagConstraints();
		gbc_btnResult.insets = new Insets(0, 0, 0, 5);
		gbc_btnResult.gridx = 1;
		gbc_btnResult.gridy = 0;
		panelSubmit.add(btnResult, gbc_btnResult);
		btnSubmit = new JButton("Submit");

		GridBagConstraints gbc_btnSubmit = new GridBagConstraints();
		gbc_btnSubmit.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnSubmit.insets = new Insets(0, 0, 0, 5);
		gbc_btnSubmit.gridx = 2;
		gbc_btnSubmit.gridy = 0;
		panelSubmit.add(btnSubmit, gbc_btnSubmit);

		btnCancel = new JButton("Cancel");

		GridBagConstraints gbc_btnCancel = new GridBagConstraints();
		gbc_btnCancel.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnCancel.gridx = 3;
		gbc_btnCancel.gridy = 0;
		panelSubmit.add(btnCancel, gbc_btnCancel);

		panelMotif = new JPanel();
		tabbedPane.addTab("Motifs", null, panelMotif, null);
		tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
		GridBagLayout gbl_panelMotif = new GridBagLayout();
		// Column 2 is fixed at 115 pixels and holds Result; text fields span columns 1 to 3, so
		// the Browser buttons line up in column 4 with Cancel.
		gbl_panelMotif.columnWidths = new int[] { 0, 0, 115, 0, 0, 0, 0, 0 };
		gbl_panelMotif.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		gbl_panelMotif.columnWeights = new double[] { 1.0, 1.0, 0.0, 0.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE };
		gbl_panelMotif.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				1.0, Double.MIN_VALUE };
		panelMotif.setLayout(gbl_panelMotif);

		btnDataFile_1 = new JButton("Data File:");
		GridBagConstraints gbc_btnDataFile_1 = new GridBagConstraints();
		gbc_btnDataFile_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnDataFile_1.insets = new Insets(0, 0, 5, 5);
		gbc_btnDataFile_1.gridx = 0;
		gbc_btnDataFile_1.gridy = 0;
		panelMotif.add(btnDataFile_1, gbc_btnDataFile_1);

		txtFastaFile = new JTextField();
		GridBagConstraints gbc_txtFastaFile = new GridBagConstraints();
		gbc_txtFastaFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtFastaFile.gridwidth = 3;
		gbc_txtFastaFile.insets = new Insets(0, 0, 5, 5);
		gbc_txtFastaFile.gridx = 1;
		gbc_txtFastaFile.gridy = 0;
		panelMotif.add(txtFastaFile, gbc_txtFastaFile);
		txtFastaFile.setColumns(10);

		btnDataBrowser_1 = new JButton("Browser");
		GridBagConstraints gbc_btnDataBrowser_1 = new GridBagConstraints();
		gbc_btnDataBrowser_1.anchor = GridBagConstraints.WEST;
		gbc_btnDataBrowser_1.insets = new Insets(0, 0, 5, 5);
		gbc_btnDataBrowser_1.gridx = 4;
		gbc_btnDataBrowser_1.gridy = 0;
		panelMotif.add(btnDataBrowser_1, gbc_btnDataBrowser_1);

		JLabel lblOutputDirectory_1 = new JLabel("Output Directory:");
		GridBagConstraints gbc_lblOutputDirectory_1 = new GridBagConstraints();
		gbc_lblOutputDirectory_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblOutputDirectory_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblOutputDirectory_1.gridx = 0;
		gbc_lblOutputDirectory_1.gridy = 1;
		panelMotif.add(lblOutputDirectory_1, gbc_lblOutputDirectory_1);

		txtOutputDir = new JTextField();
		GridBagConstraints gbc_txtOutputDir = new GridBagConstraints();
		gbc_txtOutputDir.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtOutputDir.gridwidth = 3;
		gbc_txtOutputDir.insets = new Insets(0, 0, 5, 5);
		gbc_txtOutputDir.gridx = 1;
		gbc_txtOutputDir.gridy = 1;
		panelMotif.add(txtOutputDir, gbc_txtOutputDir);
		txtOutputDir.setColumns(10);

		btnOutputDirBrowser = new JButton("Browser");
		GridBagConstraints gbc_btnOutputDirBrowser = new GridBagConstraints();
		gbc_btnOutputDirBrowser.anchor = GridBagConstraints.WEST;
		gbc_btnOutputDirBrowser.insets = new Insets(0, 0, 5, 5);
		gbc_btnOutputDirBrowser.gridx = 4;
		gbc_btnOutputDirBrowser.gridy = 1;
		panelMotif.add(btnOutputDirBrowser, gbc_btnOutputDirBrowser);

		JLabel lblThreshold = new JLabel("Threshold %:");
		GridBagConstraints gbc_lblThreshold = new GridBagConstraints();
		gbc_lblThreshold.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblThreshold.insets = new Insets(0, 0, 5, 5);
		gbc_lblThreshold.gridx = 0;
		gbc_lblThreshold.gridy = 2;
		panelMotif.add(lblThreshold, gbc_lblThreshold);

		spinnerThreshold_1 = new JSpinner();
		// Same model settings as the DeepHaplo spinner but a separate instance, so the two
		// thresholds are edited and saved independently.
		spinnerThreshold_1.setModel(new SpinnerNumberModel(new Float(.5), null, // XXX:
																				// no
																				// minimum
				null, // XXX: no maximum
				new Float(0.1)));
		GridBagConstraints gbc_spinnerThreshold_1 = new GridBagConstraints();
		gbc_spinnerThreshold_1.gridwidth = 2;
		gbc_spinnerThreshold_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinnerThreshold_1.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerThreshold_1.gridx = 1;
		gbc_spinnerThreshold_1.gridy = 2;
		panelMotif.add(spinnerThreshold_1, gbc_spinnerThreshold_1);

		btnResult_1 = new JButton("Result");
		GridBagConstraints gbc_btnResult_1 = new GridBagConstraints();
		gbc_btnResult_1.insets = new Insets(0, 0, 5, 5);
		gbc_btnResult_1.gridx = 2;
		gbc_btnResult_1.gridy = 3;
		panelMotif.add(btnResult_1, gbc_btnResult_1);

		btnSubmit_1 = new JButton("Submit");
		GridBagConstraints gbc_btnSubmit_1 = new GridBagConstraints();
		gbc_btnSubmit_1.insets = new Insets(0, 0, 5, 5);
		gbc_btnSubmit_1.gridx = 3;
		gbc_btnSubmit_1.gridy = 3;
		panelMotif.add(btnSubmit_1, gbc_btnSubmit_1);

		btnCancel_1 = new JButton("Cancel");
		GridBagConstraints gbc_btnCancel_1 = new GridBagConstraints();
		gbc_btnCancel_1.anchor = GridBagConstraints.WEST;
		gbc_btnCancel_1.insets = new Insets(0, 0, 5, 5);
		gbc_btnCancel_1.gridx = 4;
		gbc_btnCancel_1.gridy = 3;
		panelMotif.add(btnCancel_1, gbc_btnCancel_1);

		JLabel label = new JLabel("");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 4;
		panelMotif.add(label, gbc_label);
		contentPane.setLayout(gl_contentPane);
	}

	private void createEvents() {
		// Listener body is empty; switching tabs triggers no action.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
			}
		});
		btnDataFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				// The viewer window is made visible before the path is checked, so with an empty
				// field only the prompt is added and no content is loaded.
				fileHeaderView fhv = new fileHeaderView();
				Dimension dim = fhv.getToolkit().getScreenSize();
				int screenWidth = dim.width;
				int screenHeight = dim.height;
				int frameWidth = screenWidth / 3;
				int frameHeight = screenHeight / 3;
				fhv.setLocation((screenWidth - frameWidth) / 2,
						(screenHeight - frameHeight) / 6);
				fhv.setVisible(true);

				if (CopyOfMain.getTxtPath().isEmpty() == false) {
					// setTextArea and getFileContent are static on fileHeaderView, so the content
					// goes to the class rather than through the fhv instance; the getTextArea
					// result is discarded.
					fileHeaderView.setTextArea(fileHeaderView
							.getFileContent(CopyOfMain.getTxtPath()));
					fhv.getTextArea();
				} else {
					JOptionPane.showMessageDialog(null,
							"Please select file to view");
				}
			}

		});

		btnHaploFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				fileHeaderView fhv = new fileHeaderView();
				Dimension dim = fhv.getToolkit().getScreenSize();
				int screenWidth = dim.width;
				int screenHeight = dim.height;
				int frameWidth = screenWidth / 3;
				int frameHeight = screenHeight / 3;
				fhv.setLocation((screenWidth - frameWidth) / 2,
						(screenHeight - frameHeight) / 6);
				fhv.setVisible(true);

				// Same viewer flow as the data-file button, fed from the haplo field.
				if (CopyOfMain.getTxtHaplo().isEmpty() == false) {
					fileHeaderView.setTextArea(fileHeaderView
							.getFileContent(CopyOfMain.getTxtHaplo()));
					fhv.getTextArea();
				} else {
					JOptionPane.showMessageDialog(null,
							"Please select file to view");
				}
			}

		});
		btnHaploBrowser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// An empty field opens the chooser at its default location; otherwise it opens in
				// the folder that holds the current file.
				if (CopyOfMain.getTxtHaplo().isEmpty()) {
					fileChooser = new JFileChooser();
				} else {
					File file = new File(CopyOfMain.getTxtHaplo());
					// getAbsoluteFile resolves a bare name such as h.txt against the working
					// directory, so getParentFile has a folder to return and the chooser starts
					// there.
					String dirPath = file.getAbsoluteFile().getParentFile()
							.getAbsolutePath();
					fileChooser = new JFileChooser(dirPath);
				}

				// Only files can be picked, and the all-files filter is switched off without
				// another filter being added.
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);

				int rVal = fileChooser.showOpenDialog(null);
				if (rVal == JFileChooser.APPROVE_OPTION) {
					txtHaplo.setText(fileChooser.getSelectedFile().toString());
					// Choosing a haplo file implies user-defined haplotypes, so the request radio
					// is switched to match.
					rdbtnUserdefinedHaplotypes.setSelected(true);
					btnHaploFile.setEnabled(true);

				}
			}

		});

		btnDataBrowser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (CopyOfMain.getTxtPath().isEmpty()) {
					fileChooser = new JFileChooser();
				} else {
					File file = new File(CopyOfMain.getTxtPath());
					String dirPath = file.getAbsoluteFile().getParentFile()
							.getAbsolutePath();
					fileChooser = new JFileChooser(dirPath);
				}

				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);

				int rVal = fileChooser.showOpenDialog(null);
				if (rVal == JFileChooser.APPROVE_OPTION) {
					txtDataFile.setText(fileChooser.getSelectedFile()
							.toString());

					// Extension is taken from the last dot: for reads.sam it is ".sam"; a name
					// without a dot gives "", which falls through to the warning branch.
					int dotIndex = txtDataFile.getText().lastIndexOf(".");
					String extension = dotIndex >= 0 ? txtDataFile.getText()
							.substring(dotIndex) : "";
					// contains is tested against the last extension only: reads.sam picks SAM and
					// enables Save FASTA, reads.fasta picks FASTA and disables it.
					if (extension.contains(".sam")) {
						rdbtnSam.setSelected(true);
						chckbxSaveFasta.setSelected(true);
						chckbxSaveFasta.setEnabled(true);

					} else if (extension.contains(".fasta")) {
						rdbtnFasta.setSelected(true);
						chckbxSaveFasta.setSelected(false);
						chckbxSaveFasta.setEnabled(false);

					} else {
						// An unrecognized extension only warns; the path stays in the field and
						// the SAM/FASTA choice is left as it was.
						JOptionPane.showMessageDialog(null,
								"Please check your data file extension");
					}

					btnDataFile.setEnabled(true);

				}
			}

		});

		btnOutputBrowser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The output chooser selects directories and starts inside the current directory
				// itself, not its parent.
				if (CopyOfMain.getTxtOutputPath().isEmpty()) {
					fileChooser = new JFileChooser();
				} else {
					fileChooser = new JFileChooser(CopyOfMain.getTxtOutputPath());
				}

				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);

				int rVal = fileChooser.showOpenDialog(null);
				if (rVal == JFileChooser.APPROVE_OPTION) {
					txtOutputPath
							.setText(fileChooser.getSelectedFile().toString());

				}
			}

		});

		btnSubmit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Every check below runs even after an earlier one fails, so the user may see
				// several dialogs in a row; any failure leaves flag false and nothing is launched.
				boolean flag = true;
				if (CopyOfMain.getTxtPath().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Please provide data file.");
					flag = false;
				}
				if (CopyOfMain.getTxtOutputPath().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Please provide output directory.");
					flag = false;
				}
				// File.canWrite is also false for a path that does not exist, so a mistyped
				// directory is reported as lacking write permission.
				if (!CopyOfMain.getTxtOutputPath().isEmpty()) {
					File f = new File(CopyOfMain.getTxtOutputPath());
					if (!f.canWrite()) {
						JOptionPane
								.showMessageDialog(null,
										"The output directory does not have write permission.");
						flag = false;
					}
				}

				// The haplo field is tested for spaces too, even when data-driven haplotypes are
				// selected and the file is not used.
				if (CopyOfMain.getTxtPath().contains(" ")
						|| CopyOfMain.getTxtHaplo().contains(" ")
						|| CopyOfMain.getTxtOutputPath().contains(" ")) {
					JOptionPane
							.showMessageDialog(null,
									"Please enter File or Directory name without space.");
					flag = false;
				}

				// Execute ExecuteDeepHaplo
				ExecuteDeepHaplo e = new ExecuteDeepHaplo();

				int dotIndex = CopyOfMain.getTxtPath().lastIndexOf(".");
				String extension = dotIndex >= 0 ? CopyOfMain.getTxtPath()
						.substring(dotIndex) : "";

				// The haplo cross-check only runs for a user-defined haplo file, a SAM data file
				// and no earlier failure; data-driven requests skip it.
				if (!CopyOfMain.getTxtHaplo().isEmpty()
						&& CopyOfMain.getRdbtnDatadrivenHaplotypes() == false
						&& extension.contains(".sam") && flag == true) {

					// On failure the message shows the SAM reference names and lengths from
					// getSamContent beside the haplo lines from getHaploLineSB, so the user can
					// compare them.
					boolean passedFormat = e.checkHaploFileForSam(
							CopyOfMain.getTxtHaplo(), CopyOfMain.getTxtPath());
					if (passedFormat == false) {
						String message = "Please check input files.\n"
								+ "The reference name and its length in SAM file:\n"
								+ e.getSamContent(CopyOfMain.getTxtPath())
								+ "\n" + "The haplo file contains:\n"
								+ e.getHaploLineSB();
						JOptionPane.showMessageDialog(null, message);
						flag = false;

					}

					// Called even when the format check failed, but its confirm dialog only
					// appears when the format passed; answering Yes sets flag back to true and the
					// run goes ahead despite the mismatch.
					boolean isMissMatched = e.checkMissMatched(
							CopyOfMain.getTxtHaplo(), CopyOfMain.getTxtPath());
					if (passedFormat == true && isMissMatched == true) {
						String message = "Please check input files.\n"
								+ "The reference name and its length in SAM file:\n"
								+ e.getSamContent(CopyOfMain.getTxtPath())
								+ "\n" + "The haplo file contains:\n"
								+ e.getHaploLineSB() + "\n"
								+ "Do you want to continue?";
						int reply = JOptionPane.showConfirmDialog(null,
								message, null, JOptionPane.YES_NO_OPTION);
						if (reply == JOptionPane.YES_OPTION) {
							flag = true;
						} else {
							flag = false;
						}

					}

				}

				// For FASTA data the haplo check result replaces flag directly; the error message
				// shows the haplo file content and the sequence length of the data file.
				if (!CopyOfMain.getTxtHaplo().isEmpty()
						&& CopyOfMain.getRdbtnDatadrivenHaplotypes() == false
						&& extension.contains(".fasta") && flag == true) {
					flag = e.checkHaploFileForFasta(CopyOfMain.getTxtHaplo(),
							CopyOfMain.getTxtPath());

					if (!flag) {
						JOptionPane.showMessageDialog(null,
								"Please check your haplo file format:\n"
										+ e.getFileContent(CopyOfMain
												.getTxtHaplo())
										+ "\nSequence Lenght: "
										+ e.getSeqLen(CopyOfMain.getTxtPath()));
					}

				}
				// Add Java code to execute DeepHaplo
				if (flag == true) {
					// saveParameters runs only once every check has passed, before the process is
					// started.
					e.saveParameters();

					// Locks Submit and Result and starts the busy bar while the process runs; the
					// exit listener below undoes all three.
					progressBar.setIndeterminate(true);
					btnSubmit.setEnabled(false);
					btnResult.setEnabled(false);
					
					// The listener treats a null Process as no python interpreter found, so call
					// may return null instead of throwing.
					Process p = e.call();
					ProcessExitDetector processExitDetector = new ProcessExitDetector(
							p);

					// The listener restores the bar and buttons before showing the finish dialog.
					processExitDetector.addProcessListener(new ProcessListener() {
						public void processFinished(Process process) {
							progressBar.setIndeterminate(false);
							btnSubmit.setEnabled(true);
							btnResult.setEnabled(true);
							JOptionPane.showMessageDialog(null,
									process == null ? "No python interpreter found."
											: "DeepHaplo process finished.");
						}
					});

					processExitDetector.start();
					flag = false;
				}
				// end of execute ExecuteDeepHaplo

			}

		});

		btnResult.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					Desktop desktop = Desktop.getDesktop();

					// The output directory must contain deepHaplo.LogFile.txt, whose "The result
					// folder:" line names the folder that holds result.xml.
					String resultPath = getResultPath(CopyOfMain
							.getTxtOutputPath() + "/deepHaplo.LogFile.txt");
					// When getResultPath returns null the checked path becomes the text
					// "null/result.xml", resolved against the working directory.
					if (checkFileExist(resultPath + "/result.xml")) {
						// Builds the URI by plain concatenation; a path with spaces makes the URI
						// constructor throw, which the catch below reports as unable to open.
						URI uri = new URI("file://" + resultPath
								+ "/result.xml");
						desktop.browse(uri);
					} else {
						JOptionPane
								.showMessageDialog(null,
										"There is NO analysis result exists.  Please submit your data to analyze.");
					}

				} catch (Exception e) {
					System.err.println(e.getMessage());
					JOptionPane.showMessageDialog(null, "It's unable to open the analysis result.\n"
							+ e.getMessage());

				}
			}

		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Saves before disposing; dispose also fires windowClosed, whose adapter below
				// saves a second time with the same values.
				saveComponentValue();
				dispose();
			}
		});

		btnDataFile_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				fileHeaderView fhv = new fileHeaderView();
				Dimension dim = fhv.getToolkit().getScreenSize();
				int screenWidth = dim.width;
				int screenHeight = dim.height;
				int frameWidth = screenWidth / 3;
				int frameHeight = screenHeight / 3;
				fhv.setLocation((screenWidth - frameWidth) / 2,
						(screenHeight - frameHeight) / 6);
				fhv.setVisible(true);

				// Same viewer flow, fed from the Motifs FASTA field.
				if (CopyOfMain.getTxtFastaFile().isEmpty() == false) {
					fileHeaderView.setTextArea(fileHeaderView
							.getFileContent(CopyOfMain.getTxtFastaFile()));
					fhv.getTextArea();
				} else {
					JOptionPane.showMessageDialog(null,
							"Please select file to view");
				}
			}

		});

		btnDataBrowser_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (CopyOfMain.getTxtFastaFile().isEmpty()) {
					fileChooser = new JFileChooser();
				} else {
					File file = new File(CopyOfMain.getTxtFastaFile());
					String dirPath = file.getAbsoluteFile().getParentFile()
							.getAbsolutePath();
					fileChooser = new JFileChooser(dirPath);
				}

				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);

				int rVal = fileChooser.showOpenDialog(null);
				if (rVal == JFileChooser.APPROVE_OPTION) {
					txtFastaFile.setText(fileChooser.getSelectedFile()
							.toString());

					// Enables the Data File button before the extension check, so even a file with
					// another extension can then be viewed.
					btnDataFile_1.setEnabled(true);

					int dotIndex = txtFastaFile.getText().lastIndexOf(".");
					String extension = dotIndex >= 0 ? txtFastaFile.getText()
							.substring(dotIndex) : "";
					// Any extension not containing ".fasta" only produces a warning; the chosen
					// path is still kept.
					if (!extension.contains(".fasta")) {
						JOptionPane.showMessageDialog(null,
								"Please check your data file extension");
					}

				}
			}

		});

		btnOutputDirBrowser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// As on the DeepHaplo tab, the output chooser starts inside the current directory.
				if (CopyOfMain.getTxtOutputDir().isEmpty()) {
					fileChooser = new JFileChooser();
				} else {
					fileChooser = new JFileChooser(
							CopyOfMain.getTxtOutputDir());
				}

				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);

				int rVal = fileChooser.showOpenDialog(null);
				if (rVal == JFileChooser.APPROVE_OPTION) {
					txtOutputDir.setText(fileChooser.getSelectedFile()
							.toString());

				}
			}

		});

		btnSubmit_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Same aggregation as the DeepHaplo submit: each failing check shows its own
				// dialog and clears flag.
				boolean flag = true;
				if (CopyOfMain.getTxtFastaFile().isEmpty()) {
					JOptionPane
							.showMessageDialog(null, "Please enter data file.");
					flag = false;
				}

				if (CopyOfMain.getTxtOutputDir().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Please enter output directory.");
					flag = false;
				}
				if (!CopyOfMain.getTxtOutputDir().isEmpty()) {
					File f = new File(CopyOfMain.getTxtOutputDir());
					if (!f.canWrite()) {
						JOptionPane
								.showMessageDialog(null,
										"The output directory does not have write permission.");
						flag = false;
					}
				}

				// Only the two Motifs fields are checked for spaces here.
				if (CopyOfMain.getTxtFastaFile().contains(" ")
						|| CopyOfMain.getTxtOutputDir().contains(" ")) {
					JOptionPane
							.showMessageDialog(null,
									"Please enter File or Directory name without space.");
					flag = false;
				}

				int dotIndex = CopyOfMain.getTxtFastaFile().lastIndexOf(".");
				String extension = dotIndex >= 0 ? CopyOfMain.getTxtFastaFile()
						.substring(dotIndex) : "";

				// The forward and reverse format check runs only for a .fasta extension; a file
				// whose extension lacks it passes straight on to launching when the other checks
				// succeed.
				if (extension.contains(".fasta") && flag == true) {
					ExecuteMotifs m = new ExecuteMotifs();
					flag = m.checkFastaFileFormat(CopyOfMain.getTxtFastaFile());
					if (flag == false) {
						JOptionPane
								.showMessageDialog(null,
										"Please check the fasta file format for forward and reverse direction.");
					}
				}
				if (flag == true) {

					// Add java code to execute Motifs
					progressBar.setIndeterminate(true);
					btnSubmit_1.setEnabled(false);
					btnResult_1.setEnabled(false);
					ExecuteMotifs e = new ExecuteMotifs();
					Process p = e.call();
					ProcessExitDetector processExitDetector = new ProcessExitDetector(
							p);

					processExitDetector.addProcessListener(new ProcessListener() {
						public void processFinished(Process process) {
							// Unlike the DeepHaplo listener, the dialog is shown first and the bar
							// and buttons are restored only afterwards.
							JOptionPane.showMessageDialog(null,
									process == null ? "No python interpreter found."
											: "Motifs process finished.");
							progressBar.setIndeterminate(false);
							btnSubmit_1.setEnabled(true);
							btnResult_1.setEnabled(true);

						}
					});

					processExitDetector.start();
					// end of Motifs execution
				}

			}
		});

		btnResult_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					Desktop desktop = Desktop.getDesktop();

					// Motifs writes its own log, motifs.LogFile.txt, in the Motifs output
					// directory, and result.xml is located through its result folder line.
					String resultPath = getResultPath(CopyOfMain
							.getTxtOutputDir() + "/motifs.LogFile.txt");
					if (checkFileExist(resultPath + "/result.xml")) {
						URI uri = new URI("file://" + resultPath
								+ "/result.xml");
						desktop.browse(uri);
					} else {
						JOptionPane
								.showMessageDialog(null,
										"There is NO analysis result exists.  Please submit your data to analyze.");
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
					JOptionPane.showMessageDialog(null, "It's unable to open the analysis result.\n"
							+ e.getMessage());

				}

			}
		});

		btnCancel_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Shares the DeepHaplo Cancel behavior: save the options, then dispose the frame.
				saveComponentValue();
				dispose();
			}
		});

		// Separate from the empty windowClosed method below; every dispose, whether from Cancel or
		// the windowClosing timer, reaches this save.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent event) {
				saveComponentValue();
			}
		});

		btnDeepHaplo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Index 1 is the DeepHaplo tab and index 2 the Motifs tab, matching the addTab
				// order in initComponents.
				tabbedPane.setSelectedIndex(1);

			}
		});
		btnMotifs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				tabbedPane.setSelectedIndex(2);

			}
		});
		mntmAboutNautilus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JOptionPane
						.showMessageDialog(
								null,
								"Nautilus is Bioinformatics Package for the Analysis of the Targeted Deep Sequencing Data.\nCopyright 2013 Acme Sequencing Labs.\nAll Rights, made for Nautilus Version 1.0.\n");
			}
		});

		mntmCheckSystem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				CheckSystem c = new CheckSystem();
				// The report is scanned for the words python, java and r scripting, ignoring case,
				// and its second-to-last space-separated token is taken as the R version.
				String csStr = c.checkSystem();
				// Needs at least two space-separated tokens; with a single token the computed
				// index is -1 and the lookup throws.
				String version = csStr.split(" ")[csStr.split(" ").length - 2];
				boolean isVersion = false;
				// The version counts as acceptable when compare accepts it against 2.15.3; the R
				// library check runs only when R is present with such a version.
				if (c.compare(version,"2.15.3")) {
					isVersion = true;
				}
				boolean isRLibInstalled = false;
				if (csStr.toLowerCase().contains("r scripting") && isVersion) {
					isRLibInstalled = c.isRLibInstalled();
				}

				// With python, java and R present, exactly one of the first three branches fires:
				// all ready, R too old, or the ggplot2 library missing.
				if (csStr.toLowerCase().contains("python")
						&& csStr.toLowerCase().contains("java")
						&& csStr.toLowerCase().contains("r scripting")
						&& isVersion && isRLibInstalled) {
					JOptionPane.showMessageDialog(null,
							"Your system has \n" + c.checkSystem()
									+ "\nIt's ready to run Nautilus\n");
				} else if (csStr.toLowerCase().contains("python")
						&& csStr.toLowerCase().contains("java")
						&& csStr.toLowerCase().contains("r scripting")
						&& !isVersion) {
					JOptionPane
							.showMessageDialog(
									null,
									"Your system has \n"
											+ c.checkSystem()
											+ "\n You need to install R having version greater or equal to 2.15.3");
				} else if (csStr.toLowerCase().contains("python")
						&& csStr.toLowerCase().contains("java")
						&& csStr.toLowerCase().contains("r scripting")
						&& isVersion && !isRLibInstalled) {
					JOptionPane
							.showMessageDialog(
									null,
									"Your system has \n"
											+ c.checkSystem()
											+ "\n You need to install R library ggplot2 to run Nautilus");
				} else if (csStr.toLowerCase().contains("python")
						&& csStr.toLowerCase().contains("java")) {
					JOptionPane
							.showMessageDialog(
									null,
									"Your system has \n"
											+ c.checkSystem()
											+ "\nYou need to install R to run Nautilus\n");
				} else if (csStr.toLowerCase().contains("r scripting")
						&& csStr.toLowerCase().contains("java")) {
					JOptionPane
							.showMessageDialog(
									null,
									"Your system has \n"
											+ c.checkSystem()
											+ "\nYou need to install python to run Nautilus\n");
				}

			}
		});
		mntmNautilusDoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					Desktop desktop = Desktop.getDesktop();
					// Relative to the working directory, so the guide only opens when the program
					// is started from the folder that contains doc.
					File f = new File("./doc/Nautilus.pdf");
					if (f.exists()) {
						URI uri = new URI("file://" + f.getAbsolutePath());
						desktop.browse(uri);
					} else {
						JOptionPane
								.showMessageDialog(null,
										"It's unable to open Nautilus User Guide.");
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
					JOptionPane.showMessageDialog(null, "It's unable to open Nautilus User Guide.\n"
							+ e.getMessage());

				}

			}
		});

		rdbtnUserdefinedHaplotypes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// User-defined haplotypes need a haplo path; with an empty field the selection is
				// moved back to data-driven, which is what moves the choice inside the group.
				if (CopyOfMain.getTxtHaplo() == null  || CopyOfMain.getTxtHaplo().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Please select haplo file.");
					rdbtnUserdefinedHaplotypes.setSelected(false);
					rdbtnDatadrivenHaplotypes.setSelected(true);
				}
			}
		});

		rdbtnSam.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				// SAM input always re-enables and re-ticks Save FASTA.
				chckbxSaveFasta.setSelected(true);
				chckbxSaveFasta.setEnabled(true);
			}
		});

		rdbtnFasta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Unticks and disables Save FASTA only when it is currently ticked; if it is
				// already unticked its enabled state is left as is.
				if (rdbtnFasta.isSelected() && chckbxSaveFasta.isSelected()) {
					chckbxSaveFasta.setSelected(false);
					chckbxSaveFasta.setEnabled(false);
				}

			}
		});

		chckbxSaveFasta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// While FASTA is selected any attempt to tick Save FASTA is undone at once, so it
				// can never stay ticked for FASTA input.
				if (rdbtnFasta.isSelected() && chckbxSaveFasta.isSelected()) {
					chckbxSaveFasta.setSelected(false);

				}
			}
		});

	}

	/**
	 * Returns the DeepHaplo data-file field text, which is "" rather than null when nothing is
	 * entered.
	 */
	public static String getTxtPath() {
		return txtDataFile.getText();
	}

	public static void setTxtDataFile(String value) {
		txtDataFile.setText(value);
	}
	
	/**
	 * Returns Float.toString of the spinner value, for example "0.5", the form written to
	 * .options.
	 */
	public static String getSpinnerThreshold() {
		return spinnerThreshold.getValue().toString();
	}
	
	public static void setTxtHaplo(String value) {
		txtHaplo.setText(value);
	}

	public static void setTxtOutputPath(String value) {
		txtOutputPath.setText(value);
	}

	public static void setTxtFastaFile(String value) {
		txtFastaFile.setText(value);
	}

	public static void setTxtOutputDir(String value) {
		txtOutputDir.setText(value);
	}

	public static void setSpinnerThreshold_1(String value) {
		// Float.parseFloat throws NumberFormatException for a non-numeric saved value, and
		// loadComponent catches only IOException, so such a value ends the load with an exception.
		spinnerThreshold_1.setValue(Float.parseFloat(value));
	}

	public static void setSpinnerThreshold(String value) {
		spinnerThreshold.setValue(Float.parseFloat(value));
	}

	public static void setRdbtnSam(String value) {
		// Any text other than true, ignoring case, counts as false; saveComponentValue writes
		// Boolean text, so saved values round-trip.
		if (value.equalsIgnoreCase("true")) {
			rdbtnSam.setSelected(true);
		} else {
			// Inside the SAM/FASTA group, passing false does not deselect the button; the saved
			// "true" line for FASTA is what switches the choice.
			rdbtnSam.setSelected(false);
		}

	}

	public static void setRdbtnFasta(String value) {
		if (value.equalsIgnoreCase("true")) {
			rdbtnFasta.setSelected(true);
		} else {
			rdbtnFasta.setSelected(false);
		}
	}

	public static void setChckbxCoverage(String value) {
		if (value.equalsIgnoreCase("true")) {
			chckbxCoverage.setSelected(true);
		} else {
			chckbxCoverage.setSelected(false);
		}
	}

	public static void setChckbxVariants(String value) {
		if (value.equalsIgnoreCase("true")) {
			chckbxVariants.setSelected(true);
		} else {
			chckbxVariants.setSelected(false);
		}
	}

	public static void setRdbtnDatadrivenHaplotypes(String value) {
		if (value.equalsIgnoreCase("true")) {
			rdbtnDatadrivenHaplotypes.setSelected(true);
		} else {
			rdbtnDatadrivenHaplotypes.setSelected(false);
		}
	}

	public static void setRdbtnUserdefinedHaplotypes(String value) {
		if (value.equalsIgnoreCase("true")) {
			rdbtnUserdefinedHaplotypes.setSelected(true);
		} else {
			rdbtnUserdefinedHaplotypes.setSelected(false);
		}
	}

	public static void setChckbxSaveFasta(String value) {
		if (value.equalsIgnoreCase("true")) {
			chckbxSaveFasta.setSelected(true);
		} else {
			chckbxSaveFasta.setSelected(false);
			// When unticked, the box stays enabled only for SAM input; loadComponent reads
			// dh.isSam and dh.isFasta before dh.isSaveFasta, so the radio state is already
			// restored here.
			chckbxSaveFasta.setEnabled(getRdbtnSam());
		}
	}
	

	public static String getTxtHaplo() {
		return txtHaplo.getText();
	}

	public static boolean getRdbtnSam() {
		return rdbtnSam.isSelected();
	}

	public static boolean getRdbtnFasta() {
		return rdbtnFasta.isSelected();
	}

	public static boolean getChckbxCoverage() {
		return chckbxCoverage.isSelected();
	}

	public static boolean getChckbxVariants() {
		return chckbxVariants.isSelected();
	}

	public static boolean getRdbtnDatadrivenHaplotypes() {
		return rdbtnDatadrivenHaplotypes.isSelected();
	}

	public static boolean getRdbtnUserdefinedHaplotypes() {
		return rdbtnUserdefinedHaplotypes.isSelected();
	}

	public static boolean getChckbxSaveFasta() {
		return chckbxSaveFasta.isSelected();
	}

	public static String getTxtOutputPath() {
		return txtOutputPath.getText();
	}

	public static String getSpinnerThreshold_1() {
		return spinnerThreshold_1.getValue().toString();
	}

	public static String getTxtFastaFile() {
		return txtFastaFile.getText();
	}

	public static String getTxtOutputDir() {
		return txtOutputDir.getText();
	}

	/**
	 * Reads the log line by line and returns the text after the last ": " on the first line
	 * containing "The result folder:"; it returns null when the file is missing, no line matches,
	 * or reading fails.
	 */
	public String getResultPath(String file) {
		BufferedReader br = null;
		if (checkFileExist(file)) {
			try {
				String sCurrentLine;
				br = new BufferedReader(new FileReader(file));
				while ((sCurrentLine = br.readLine()) != null) {
					// For "The result folder: /out/run1" the split gives ["The result folder",
					// "/out/run1"] and "/out/run1" is returned.
					String[] splits = sCurrentLine.split(": ");
					if (sCurrentLine.contains("The result folder:")) {
						if (splits.length > 1) {
							return splits[splits.length - 1];

						}
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null)
						br.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;

	}

	/**
	 * Rewrites .options from scratch with one key:value line per widget; the keys, spelled as
	 * written here, must match the ones loadComponent searches for.
	 */
	private void saveComponentValue() {
		String optionFile = ".options";
		BufferedWriter out = null;
		try {
			// FileWriter truncates the file, so values not written here are lost from .options.
			FileWriter fstream = new FileWriter(optionFile);
			out = new BufferedWriter(fstream);
			out.write("dh.inputFile:" + getTxtPath() + "\n");
			out.write("dh.thresdhold_percent:" + getSpinnerThreshold() + "\n");
			out.write("dh.haploFile:" + getTxtHaplo() + "\n");
			out.write("dh.isSam:" + getRdbtnSam() + "\n");
			out.write("dh.isFasta:" + getRdbtnFasta() + "\n");
			out.write("dh.isCoverage:" + getChckbxCoverage() + "\n");
			out.write("dh.isVariants:" + getChckbxVariants() + "\n");
			out.write("dh.isDatadrivenHaplotypes:"
					+ getRdbtnDatadrivenHaplotypes() + "\n");
			out.write("dh.isUserdefinedHaplotypes:"
					+ getRdbtnUserdefinedHaplotypes() + "\n");
			out.write("dh.isSaveFasta:" + getChckbxSaveFasta() + "\n");
			out.write("dh.outputPath:" + getTxtOutputPath() + "\n");
			out.write("motifs.fastaFile:" + getTxtFastaFile() + "\n");
			out.write("motifs.thresdhold_percent:" + getSpinnerThreshold_1()
					+ "\n");
			// The last line has no trailing newline; readLine still returns it when the file is
			// loaded.
			out.write("motifs.outputDir:" + getTxtOutputDir());

			// Close the output stream
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * The path is resolved against the working directory, and a directory with the same name also
	 * counts as existing.
	 */
	private boolean checkFileExist(String inputFile) {
		File f = new File(inputFile);
		if (f.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Reads .options line by line and passes each value to the setter whose key it contains; lines
	 * without a colon are ignored and unknown keys are skipped.
	 */
	private void loadComponent() {
		BufferedReader br = null;
		try {
			String sCurrentLine;
			br = new BufferedReader(new FileReader(".options"));
			while ((sCurrentLine = br.readLine()) != null) {
				// Splits only at the first colon, so a value that contains colons stays whole:
				// "dh.inputFile:C:\data\a.sam" gives the value "C:\data\a.sam".
				String[] splits = sCurrentLine.split(":", 2);
				if (splits.length > 1) {
					// Keys are matched with contains, not as a prefix, and each if is checked
					// independently rather than as an else-if chain.
					if (sCurrentLine.contains("dh.inputFile:")) {

						setTxtDataFile(splits[1]);
					}
					
					if (sCurrentLine.contains("dh.thresdhold_percent:")) {
						setSpinnerThreshold(splits[1]);
					}
					if (sCurrentLine.contains("dh.haploFile:")) {
						setTxtHaplo(splits[1]);
					}
					if (sCurrentLine.contains("dh.isSam:")) {
						setRdbtnSam(splits[1]);
					}
					if (sCurrentLine.contains("dh.isFasta:")) {
						setRdbtnFasta(splits[1]);
					}
					if (sCurrentLine.contains("dh.isCoverage:")) {
						setChckbxCoverage(splits[1]);
					}
					if (sCurrentLine.contains("dh.isVariants:")) {
						setChckbxVariants(splits[1]);
					}
					if (sCurrentLine.contains("dh.isDatadrivenHaplotypes:")) {
						setRdbtnDatadrivenHaplotypes(splits[1]);
					}
					if (sCurrentLine.contains("dh.isUserdefinedHaplotypes:")) {
						setRdbtnUserdefinedHaplotypes(splits[1]);
					}
					// Must stay after the isSam handling, because setChckbxSaveFasta uses the
					// restored SAM choice to set the box's enabled state.
					if (sCurrentLine.contains("dh.isSaveFasta:")) {
						setChckbxSaveFasta(splits[1]);
					}
					if (sCurrentLine.contains("dh.outputPath:")) {
						setTxtOutputPath(splits[1]);
					}
					if (sCurrentLine.contains("motifs.fastaFile:")) {
						setTxtFastaFile(splits[1]);
					}
					if (sCurrentLine.contains("motifs.thresdhold_percent:")) {
						setSpinnerThreshold_1(splits[1]);
					}
					if (sCurrentLine.contains("motifs.outputDir:")) {
						setTxtOutputDir(splits[1]);
					}
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	@Override
	public void windowClosing(final WindowEvent e) {
		ActionListener task = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The isDisplayable guard stops a second save and dispose when the frame is
				// already gone, for example after Cancel or after repeated close clicks that
				// queued several timers.
				if (fr.isDisplayable()) {
					saveComponentValue();
					fr.dispose();
				}
			}
		};
		// Wait briefly (20 ms) before saving and closing the window
		Timer timer = new Timer(50, task);
		// Only the initial delay matters, because setRepeats(false) makes the task fire once and
		// the 50 ms repeat interval never applies.
		timer.setInitialDelay(20);
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * The remaining window, focus and state callbacks exist only to satisfy the three listener
	 * interfaces and do nothing.
	 */
	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}

	@Override
	public void windowGainedFocus(WindowEvent arg0) {
	}

	@Override
	public void windowLostFocus(WindowEvent arg0) {
	}

	@Override
	public void windowStateChanged(WindowEvent arg0) {
	}
}
