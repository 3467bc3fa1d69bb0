package gui;

import edu.uci.ics.jung.graph.ArchetypeVertex;
import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.AbstractVertexShapeFunction;
import edu.uci.ics.jung.graph.decorators.DefaultToolTipFunction;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.decorators.VertexIconFunction;
import edu.uci.ics.jung.graph.decorators.VertexShapeFunction;
import edu.uci.ics.jung.graph.decorators.VertexSizeFunction;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.DirectedSparseVertex;
import edu.uci.ics.jung.utils.UserData;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.ShapePickSupport;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.contrib.KKLayout;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lorviVia.Model;

/**
 * Shows a model proof built to evaluate its tested formula. Depending on whether the formula is valid or not, a "positive
 * example" or "a counterexample" can be displayed. The models are obtained from the controller.
 */
class ModelWindow extends JFrame {

	GUIController ctrl;
	boolean validFormula;

	private static ModelWindow instance = null;
	private Graph graph;
	ModelGraphGenerator mgg;
	Model modelDesc;
	private Model exampleModel;
	private Model counterExampleModel;
	VisualizationViewer vv;
	JComboBox worldsComboBox;

	/**
	 * Build a new window to display gathered informations about the models generated during proving process and their related
	 * formulas.
	 * 
	 * @param ctrl
	 *            the controller providing the example and counterexample models.
	 */
	public ModelWindow(GUIController ctrl) {
		this.ctrl = ctrl;
		exampleModel = this.ctrl.getProofExampleModel();
		counterExampleModel = this.ctrl.getProofCounterExampleModel();
		// A valid formula gets an example model; a nonvalid one gets a counterexample. The chosen
		// model must be non-null, since draw reads its worlds.
		validFormula = (counterExampleModel == null); // valid formulas
														// have no
														// counterexamples,
														// so null
		if (validFormula) {
			modelDesc = exampleModel;
		} else {
			modelDesc = counterExampleModel;
		}
		// The graph must be built before draw, whose KKLayout takes the graph field. buildGraph
		// reads modelDesc, so modelDesc must be set first.
		mgg = new ModelGraphGenerator();
		mgg.buildGraph();
		draw();
		pack();
		setVisible(true);
	}

	/**
	 * Get the html-formatted list of formulas. Basically, this function creates a numbered list of formulas for the
	 * specified world.
	 * 
	 * @param world
	 *            the name of the world to get the formulas on
	 * @return a string holding an html list of formulas
	 */
	public String getWorldFormulasText(String world) {
		// Items are numbered from 1. For formulas "p" and "<>q" the result is "<html><b>1.</b>
		// p<br><b>2.</b>  &lt;&gt;q<br></html>".
		int counter = 1;
		String result = "<html>";
		for (String formula : modelDesc.getFormulas(world)) {
			// Only the two-character sequence "<>" is escaped, so the diamond operator is not read
			// as an HTML tag.
			result = result + "<b>" + counter + ".</b> " + " " + formula.replaceAll("<>", "&lt;&gt;") + "<br>";
			++counter;
		}

		return result + "</html>";
	}

	/**
	 * Builds and lays out the components of the window.
	 */
	private void draw() {
		JPanel mainPanel;
		mainPanel = new JPanel();
		setTitle("Molle - View sample model");

		PluggableRenderer pr;
		pr = new PluggableRenderer();
		pr.setVertexStringer(mgg.getLabeller());
		pr.setVertexIconFunction(new WorldIcon());
		pr.setVertexShapeFunction(new WorldSize());

		final KKLayout layout = new KKLayout(graph);
		vv = new VisualizationViewer(layout, pr);
		vv.setPickSupport(new ShapePickSupport());
		vv.setToolTipFunction(new WorldToolTips());
		vv.setToolTipText("<html><center>Hold the mouse over each<br>" + "world to get its formulas.</center></html>");
		vv.setPreferredSize(new Dimension(400, 400));

		// Include functionality to pan and zoom
		final DefaultModalGraphMouse mouse = new DefaultModalGraphMouse();
		vv.setGraphMouse(mouse);

		// Panel for borders
		JPanel framePanel = new JPanel();
		framePanel.setBorder(BorderFactory.createTitledBorder("Frame"));
		framePanel.setLayout(new BoxLayout(framePanel, BoxLayout.Y_AXIS));

		// Added info for the user
		JPanel helpPanel = new JPanel();
		helpPanel.setBorder(BorderFactory.createEmptyBorder());
		String helpText = "<html>" + "Using the frame graph:" + "<ul>" + "<li>click & drag to move the panel</li>"
				+ "<li>use the mouse wheel to zoom in & out</li>" + "<li>shift key + click & drag to rotate</li>"
				+ "<li>to reorganize the graph, choose \"Picking\"<br> in the drop-down list.</li>" + "</ul>" + "</html>";
		helpPanel.add(new JLabel(helpText));

		// Add list to choose the mouse mode
		JComboBox modeComboBox = mouse.getModeComboBox();
		modeComboBox.setToolTipText("Choose the way mouse operates on the graph panel");
		helpPanel.add(modeComboBox);

		// Responsible for the frame display and the help panel
		framePanel.add(vv);
		framePanel.add(helpPanel);

		// Prepare combo box to choose models to show (if needed)
		final JComboBox box = new JComboBox();
		// Only models that exist are offered, so a null model can be picked only through the else
		// branch of the listener.
		if (exampleModel != null) {
			box.addItem("example");
		}
		if (counterExampleModel != null) {
			box.addItem("counterexample");
		}

		if (modelDesc == exampleModel) {
			box.setSelectedItem("example");
		} else {
			box.setSelectedItem("counterexample");
		}

		// Add action to choose to update to display other models (if any)
		box.addActionListener(new AbstractAction("ModelSelected") {
			public void actionPerformed(ActionEvent e) {
				if (((JComboBox) e.getSource()).getSelectedItem().equals("example")) {
					modelDesc = exampleModel;
				} else {
					modelDesc = counterExampleModel;
				}
				updateUI();
			}
		});
		JPanel targetPanel;
		targetPanel = new JPanel();
		targetPanel.setBorder(BorderFactory.createTitledBorder("Target model"));
		targetPanel.add(new JLabel("Sample model to get:"));
		targetPanel.add(box);

		// Set it to be the main window panel & disp this model plus its
		// formulas
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(targetPanel);
		mainPanel.add(framePanel);
		final JLabel formulasLabel;
		formulasLabel = new JLabel();
		// The item listener is added after construction. The first world is already selected, so
		// no event fires for it.
		worldsComboBox = new JComboBox(modelDesc.getWorlds().toArray());

		// Listen for selection occurred on the combo box to show the
		// formulas of the chosen world
		class WorldChosenListener implements ItemListener {
			public void itemStateChanged(ItemEvent e) {
				// A change fires DESELECTED then SELECTED, so the label ends up showing the newly
				// chosen world.
				formulasLabel.setText(getWorldFormulasText((String) e.getItem()));
			}
		}
		worldsComboBox.addItemListener(new WorldChosenListener());

		// Make the text label display formulas of selected world
		worldsComboBox.setSelectedItem(modelDesc.getRootWorld());
		// Set explicitly because setSelectedItem fires no event when the root is already the
		// selected item.
		formulasLabel.setText(getWorldFormulasText(modelDesc.getRootWorld()));

		// Inspect formulas of a world
		JPanel formulasPanel;
		formulasPanel = new JPanel();
		formulasPanel.setBorder(BorderFactory.createTitledBorder("Formulas"));
		JPanel worldPanel;
		worldPanel = new JPanel();
		worldPanel.add(new JLabel("World to inspect:"));
		worldPanel.add(worldsComboBox);
		formulasPanel.add(worldPanel, BorderLayout.BEFORE_LINE_BEGINS);
		formulasPanel.add(formulasLabel, BorderLayout.CENTER);
		mainPanel.add(formulasPanel);

		getContentPane().add(mainPanel);
	}

	/**
	 * Keeps the user's world if the new model has a world with that name; otherwise the selection
	 * follows the combo box's own behaviour after refilling. The graph is rebuilt in place and
	 * vv.restart reruns the layout on it.
	 */
	private void updateUI() {
		String currentWorld = (String) worldsComboBox.getSelectedItem();
		worldsComboBox.removeAllItems();
		for (String world : modelDesc.getWorlds()) {
			worldsComboBox.addItem(world);
		}
		worldsComboBox.setSelectedItem(currentWorld);
		mgg.buildGraph();
		vv.restart();
	}

	private final static class WorldIcon implements VertexIconFunction {
		ImageIcon rootIcon;
		ImageIcon simpleIcon;
		ImageIcon contradictedIcon;

		public WorldIcon() {
			loadImages();
		}

		private void loadImages() {
			Toolkit toolKit;
			toolKit = Toolkit.getDefaultToolkit();
			rootIcon = new ImageIcon(toolKit.getImage(getClass().getResource("/images/graphicon/root.png")));
			simpleIcon = new ImageIcon(toolKit.getImage(getClass().getResource("/images/graphicon/simple.png")));
			contradictedIcon = new ImageIcon(toolKit.getImage(getClass().getResource("/images/graphicon/contradicted.png")));
		}

		public Icon getIcon(ArchetypeVertex v) {

			// Root is tested first, so a contradictory root still shows the root icon.
			if (v.getUserDatum("root") != null) {
				return rootIcon;
			} else if (v.getUserDatum("contradictory") != null) {
				return contradictedIcon;
			}

			// Fail-safe
			else {
				return simpleIcon;
			}
		}
	}

	private final static class WorldSize extends AbstractVertexShapeFunction implements VertexSizeFunction, VertexShapeFunction {

		public WorldSize() {
			// Makes the shape factory take sizes from getSize below, so every world is drawn as a
			// 64-pixel ellipse.
			setSizeFunction(this);
		}

		public int getSize(Vertex v) {
			final int WORLD_ICON_WIDTH = 64;

			return WORLD_ICON_WIDTH;
		}

		public Shape getShape(Vertex n) {
			return factory.getEllipse(n);
		}
	}

	class WorldToolTips extends DefaultToolTipFunction {
		@Override
		public String getToolTipText(Vertex v) {

			// The world's name is stored on the vertex
			String worldName = (String) v.getUserDatum("name");
			// "name" is the user datum set on each vertex in buildGraph.
			return getWorldFormulasText(worldName);
		}

		@Override
		public String getToolTipText(Edge e) {
			// Edges get an empty tooltip; only worlds show formulas.
			return "";
		}
	}

	class ModelGraphGenerator {
		StringLabeller graphlabeller;
		FramePropertyOptions opts;

		/**
		 * Generates a graph depicting the currently displayed model.
		 */
		public ModelGraphGenerator() {
			opts = ctrl.getFramePropertyOptions();
		}

		/**
		 * Builds the graph on demand, because the labeller exists only after a build.
		 */
		public StringLabeller getLabeller() {
			if (graph == null) {
				buildGraph();
			}
			return graphlabeller;
		}

		/**
		 * The existing graph object is emptied rather than replaced, because the layout and the
		 * labeller were created on it. Clearing the labeller drops labels of removed vertices
		 * before new ones are set.
		 */
		private void buildGraph() {
			Vertex tail;
			Vertex head;
			if (graph == null) {
				graph = new DirectedSparseGraph();
				graphlabeller = StringLabeller.getLabeller(graph);
			} else {
				graph.removeAllEdges();
				graph.removeAllVertices();
				graphlabeller.clear();
			}

			// Maps each world name to its vertex so edges can be found by name; sized to the world
			// count.
			HashMap<String, Vertex> currentModel = new HashMap<String, Vertex>(modelDesc.getNumberOfWorlds());
			// create each vertex, Vertex position on each graph is handled
			// by Layout object
			for (String currentWorld : modelDesc.getWorlds()) {
				tail = graph.addVertex(new DirectedSparseVertex());
				tail.addUserDatum("name", currentWorld, UserData.SHARED);
				tail.addUserDatum("formulas", modelDesc.getFormulas(currentWorld), UserData.SHARED);
				if (modelDesc.isContradictory(currentWorld)) {
					tail.addUserDatum("contradictory", true, UserData.SHARED);
				}
				if (currentWorld.equals(modelDesc.getRootWorld())) {
					tail.addUserDatum("root", true, UserData.SHARED);
				}
				// If a label cannot be set, the exception is swallowed; the vertex stays in the
				// graph and the map without a label.
				try {
					graphlabeller.setLabel(tail, currentWorld);
				} catch (Exception e) {
				}
				currentModel.put(currentWorld, tail);
			}

			// connect each world to every world accessible from it
			for (String key : currentModel.keySet()) {
				tail = currentModel.get(key);
				Set<String> accessibleWorlds = modelDesc.getAccessibleWorldsFrom(key);
				for (String otherWorldID : accessibleWorlds) {
					head = currentModel.get(otherWorldID);

					// map the relation onto Jung graph
					graph.addEdge(new DirectedSparseEdge(tail, head));
				}
			}
		}
	}
}
