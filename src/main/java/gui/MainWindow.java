package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Get the main window of the application.
 */
public class MainWindow extends JFrame implements MolleView {

	/**
	 * Only instance handed out by getInstance; it is created on the first call and reused
	 * afterwards.
	 */
	private static MainWindow mwinstance = null;
	private GUIController controller;
	private Image molleIcon;
	private JTextField inputFormulaField;
	private JTree modelTree;
	private JButton pickRandomFormulaButton;
	private ImageIcon randomFormulaIcon;
	private ImageIcon tableauBranchIcon;
	private ImageIcon tableauExpansionIcon;
	private JButton proveButton;
	private JButton framePropertiesButton;
	private JButton formulaSyntaxHelpButton;
	private Color colorFormulaOK;
	private Color colorFormulaBAD;
	private JTextArea resolutionTreeArea;
	private JTextArea activityLogArea;
	private int activityMsgNum;
	private JLabel resultStatusLabel;
	private HashMap<String, Icon> statusIcon;
	private JButton modelButton;

	/**
	 * Pack the graphical components on screen.
	 */
	public void drawGUI() {

		JPanel inputPanel, framePanel, formulaPanel, proofPanel;

		// Must run before the buttons and the tree renderer are built, since they read the icon
		// fields. It returns early once statusIcon is set, so calling drawGUI again does not
		// reload the images.
		loadImages();

		// Holds buttons|textfield about input formula (f, examples,
		// switches)
		inputPanel = new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.X_AXIS));

		// Input formula to be proved. Check syntax on the fly and color
		// the field background accordingly
		inputFormulaField = new JTextField(30);
		// Fires on every insert or removal, so the controller rechecks the whole text after each
		// keystroke. It also fires for the text set by initFormulaField below.
		inputFormulaField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				formulaInputChange();
			}

			public void insertUpdate(DocumentEvent e) {
				formulaInputChange();
			}

			public void removeUpdate(DocumentEvent e) {
				formulaInputChange();
			}

			private void formulaInputChange() {
				if (controller.formulaSyntaxOK(inputFormulaField.getText())) {
					setFormulaSyntaxStatus(true);
				} else {
					setFormulaSyntaxStatus(false);
				}
			}
		});
		inputFormulaField.setToolTipText("Input the formula to be verified");
		// Must come after the listener is attached and after colorFormulaOK/colorFormulaBAD exist,
		// because setting the text triggers the listener, which reads those colours.
		initFormulaField();
		inputPanel.add(inputFormulaField);

		// Button to pick a random formula from app data
		pickRandomFormulaButton = new JButton(new AbstractAction("", randomFormulaIcon) {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				inputFormulaField.setText(SampleFormulae.getRandomFormula());
			}
		});
		pickRandomFormulaButton.setPreferredSize(new Dimension(32, 32));
		pickRandomFormulaButton.setToolTipText("Pick a random formula");
		inputPanel.add(pickRandomFormulaButton);

		// Button to trigger proving
		proveButton = new JButton(new AbstractAction("Prove") {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean provedValid;

				// We're going to process the formula, gotta reset GUI
				// status & prepare it for tableau & log
				setUIStatus("processing");

				// The outer catch only sees failures outside proveFormula, such as in the resets.
				// In that case the status stays "processing" and only a log line is written.
				try {
					resetModelTree();
					resetProofLog();
					// The proof holds the event thread, so the processing status is painted here at once.
					getRootPane().paintImmediately(getRootPane().getVisibleRect());

					// Give processing to controller; result will be
					// true (valid) or false (not valid)
					WaitWindow waitWindow = new WaitWindow();
					// The proof holds the event thread, so the notice is painted here at once.
					waitWindow.paint(waitWindow.getGraphics());
					try {
						// The controller fills the tree passed here, which the resets above have
						// cut back to a single root node.
						provedValid = controller.proveFormula(inputFormulaField.getText(), getModelTree());
					} catch (Exception ex) { // Catches
												// uncaught
												// exceptions
						setUIStatus("error");
						// Return so the "error" status is not overwritten by a valid/nonvalid
						// result.
						return;
					} finally {
						waitWindow.dispose();
					}

					// Update proof status according to result
					if (provedValid) {
						setUIStatus("valid");
					} else {
						setUIStatus("nonvalid");
					}

				} catch (Exception ex) {
					appendProofLog("Unable to run the proof.");
				}
			}
		});
		proveButton.setToolTipText("Start the prover");
		inputPanel.add(proveButton);

		// Holds buttons for frame properties & formula syntax help
		framePanel = new JPanel();
		framePanel.setLayout(new BoxLayout(framePanel, BoxLayout.X_AXIS));

		// Button to set properties to be verified on frame
		framePropertiesButton = new JButton(new AbstractAction("Frame properties") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				FramePropertiesWindow.getInstance(controller);
			}
		});
		framePropertiesButton.setToolTipText("Set frame properties to be used for proving");
		framePanel.add(framePropertiesButton);

		// Button to show the window describing how to input formulas
		formulaSyntaxHelpButton = new JButton(new AbstractAction("Syntax?") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				SyntaxHelpWindow.getInstance();
			}
		});
		formulaSyntaxHelpButton.setToolTipText("Help on the syntax Molle accepts for formulae");
		framePanel.add(formulaSyntaxHelpButton);

		// Holds that top-most part of window
		formulaPanel = new JPanel();
		formulaPanel.setLayout(new BoxLayout(formulaPanel, BoxLayout.Y_AXIS));
		formulaPanel.add(inputPanel);
		formulaPanel.add(framePanel);
		formulaPanel.setBorder(BorderFactory.createTitledBorder("Formula"));

		// Holds the split pane showing the proof log and the tableau
		proofPanel = new JPanel();

		// The proof trace to display
		activityLogArea = new JTextArea();
		activityLogArea.setEditable(false);
		activityLogArea.setToolTipText("Trace of the proof attempt");
		activityLogArea.setFont(new Font(Font.DIALOG, Font.PLAIN, 9));
		JScrollPane activityLogScrollArea = new JScrollPane(activityLogArea);
		activityLogScrollArea.setPreferredSize(new Dimension(200, 250));

		// The tableau
		modelTree = new JTree();
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setOpenIcon(tableauBranchIcon);
		renderer.setClosedIcon(tableauBranchIcon);
		renderer.setLeafIcon(tableauExpansionIcon);
		modelTree.setCellRenderer(renderer);
		ToolTipManager.sharedInstance().registerComponent(modelTree);
		modelTree.setToolTipText("Tableau generated while proving");
		// Must follow the creation of modelTree, which resetModelTree dereferences.
		resetModelTree();
		JScrollPane resolutionTreeScrollArea = new JScrollPane(modelTree);
		resolutionTreeScrollArea.setPreferredSize(new Dimension(350, 250));

		// Split pane to display both proof log and resolution tree
		JSplitPane proofViewSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, activityLogScrollArea,
				resolutionTreeScrollArea);

		// Include into main panel of window
		proofPanel.setLayout(new BorderLayout());
		proofPanel.add(proofViewSplitPane, BorderLayout.CENTER);
		proofPanel.setBorder(BorderFactory.createTitledBorder("Proof"));

		// Bottom panel which displays a button to show sample model to
		// get & result of verification (valid, non-valid, error)
		JPanel resultPanel = new JPanel();
		resultPanel.setBorder(BorderFactory.createTitledBorder("Result"));
		modelButton = new JButton(new AbstractAction("Sample model...") {

			public void actionPerformed(ActionEvent e) {
				new ModelWindow(controller);
			}
		});
		resultPanel.add(modelButton);
		resultStatusLabel = new JLabel();
		// Needs resultStatusLabel and modelButton to exist and statusIcon to be loaded, so it
		// cannot move above these lines.
		setUIStatus("idle");
		resultPanel.add(resultStatusLabel);

		// Final fill-in of main panel
		JPanel mainFrame = new JPanel();
		mainFrame.setLayout(new BoxLayout(mainFrame, BoxLayout.Y_AXIS));
		mainFrame.add(formulaPanel);
		mainFrame.add(proofPanel);
		mainFrame.add(resultPanel);

		// Main window properties
		setTitle("Molle - MOdal Logic Loony Evaluator");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Pressing Enter in the formula field starts the proof.
		getRootPane().setDefaultButton(proveButton);
		getContentPane().add(mainFrame);
		setIconImage(molleIcon);
		pack();
		// The size computed by pack() is kept fixed.
		setResizable(false);
	}

	private void initFormulaField() {
		colorFormulaOK = new Color(153, 255, 153);
		colorFormulaBAD = new Color(255, 153, 153);
		inputFormulaField.setText(SampleFormulae.getRandomFormula());
		inputFormulaField.setText(SampleFormulae.getFavouriteFormula());
		// Forces the OK colour regardless of what the listener decided for the initial text.
		setFormulaSyntaxStatus(true);
	}

	private void loadImages() {
		Toolkit toolKit;

		if (statusIcon != null) {
			return;
		}

		toolKit = Toolkit.getDefaultToolkit();
		molleIcon = toolKit.getImage(getClass().getResource("/images/mollogo.png"));
		randomFormulaIcon = new ImageIcon(toolKit.getImage(getClass().getResource("/images/randomformula.png")));
		tableauBranchIcon = new ImageIcon(toolKit.getImage(getClass().getResource("/images/tableau/branch.png")));
		tableauExpansionIcon = new ImageIcon(toolKit.getImage(getClass().getResource("/images/tableau/expansion.png")));
		// One entry per status string used by setUIStatus.
		statusIcon = new HashMap<String, Icon>(5);
		statusIcon.put("idle", new ImageIcon(toolKit.getImage(getClass().getResource("/images/status/idle.png"))));
		statusIcon.put("error", new ImageIcon(toolKit.getImage(getClass().getResource("/images/status/error.png"))));
		statusIcon.put("nonvalid", new ImageIcon(toolKit.getImage(getClass().getResource("/images/status/nonvalid.png"))));
		statusIcon.put("processing", new ImageIcon(toolKit.getImage(getClass().getResource("/images/status/processing.png"))));
		statusIcon.put("valid", new ImageIcon(toolKit.getImage(getClass().getResource("/images/status/valid.png"))));
	}

	/**
	 * Any string other than the four handled ones falls into the idle branch. Its icon comes from
	 * statusIcon.get, which is null for an unknown key, so the label then shows no icon. The model
	 * button is enabled only for "valid" and "nonvalid".
	 */
	private void setUIStatus(String status) {

		resultStatusLabel.setIcon(statusIcon.get(status));

		if (status.equals("processing")) {
			modelButton.setEnabled(false);
			modelButton.setToolTipText("Proof status: processing formula...");
			resultStatusLabel.setToolTipText("The prover is processing the formula...");
		} else if (status.equals("valid")) {
			modelButton.setEnabled(true);
			modelButton.setToolTipText("Get a [counter]example model from the proof.");
			resultStatusLabel.setToolTipText("Proof result: the formula holds in every frame.");
		} else if (status.equals("nonvalid")) {
			modelButton.setEnabled(true);
			modelButton.setToolTipText("Get a [counter]example model from the proof.");
			resultStatusLabel.setToolTipText("Proof result: the formula does not hold in every frame.");
		} else if (status.equals("error")) {
			modelButton.setEnabled(false);
			modelButton.setToolTipText("Get a [counter]example model from the proof.");
			resultStatusLabel.setToolTipText("Proof result: an error happened while proving!");
		} else {
			// include "idle"
			modelButton.setEnabled(false);
			modelButton.setToolTipText("Get a [counter]example model from the proof.");
			resultStatusLabel.setToolTipText("Idle...");
		}
	}

	public void resetModelTree() {
		DefaultTreeModel treeModel;
		DefaultMutableTreeNode rootNode;

		// A fresh model with a single root node. The prover adds its nodes under this root.
		rootNode = new DefaultMutableTreeNode("\u03C1");
		treeModel = new DefaultTreeModel(rootNode);
		modelTree.setModel(treeModel);
	}

	/**
	 * Numbering is 1-based and restarts after resetProofLog; two messages "a" and "b" give "1|
	 * a\n2| b\n". The whole text is rebuilt on each call, so the cost grows with the log length.
	 */
	public void appendProofLog(String s) {
		activityMsgNum++;
		activityLogArea.setText(activityLogArea.getText() + activityMsgNum + "| " + s + "\n");
	}

	protected void resetProofLog() {
		activityLogArea.setText("");
		activityMsgNum = 0;
	}

	private void setFormulaSyntaxStatus(boolean status) {
		if (status) {
			inputFormulaField.setBackground(colorFormulaOK);
		} else {
			inputFormulaField.setBackground(colorFormulaBAD);
		}
	}

	/**
	 * Package-private so the controller can write the tableau into this tree.
	 */
	JTree getModelTree() {
		return modelTree;
	}

	/**
	 * Provide a MainWindow object.
	 * 
	 * No matter how many times this method is called, always the same instance of a molle window is provided. In case no such
	 * window exists, the first time the method is called a new window will be created.
	 * 
	 * @param controller
	 *            a GUIController object. A valid object is needed for creating a MainWindow object, while null turns out -obviously- to
	 *            be useless.
	 * @return the main window for the application
	 */
	public static MainWindow getInstance(GUIController controller) throws NullPointerException {

		// The controller is checked and used only on the first call; later calls ignore the
		// argument, even null.
		if (mwinstance == null) {
			if (controller == null) {
				throw new NullPointerException("Want valid object for GUIController.");
			} else {
				mwinstance = new MainWindow(controller);
			}
		}
		return mwinstance;
	}

	/**
	 * A view (GUI) to display program stuff which ought to be shown to the user.
	 * 
	 * @param controller
	 *            a GUIController expert to handle data used by MainWindow
	 */
	private MainWindow(GUIController controller) {
		this.controller = controller;
		// Registers this window as the controller's view. The components are not built here;
		// drawGUI must be called separately.
		controller.setView(this);
	}

}
