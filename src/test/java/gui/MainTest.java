/*
 * Drives the whole GUI. start registers a listener for windows opening, runs Main.main once for
 * the class, and keeps the main window's first text field with its text and colour before any test
 * types into it. Helpers find components of a type by walking the container tree, click buttons by
 * text or tooltip on the event thread, and read a proof's result from the tooltip of a status
 * label. All tests share this one window and field, so each sets the text it needs. The
 * reflexivity test restores a non-reflexive frame in a finally block.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

    /**
     * The field background expected for well-formed text.
     */
    private static final Color GREEN = new Color(153, 255, 153);
    /**
     * The field background expected for ill-formed text.
     */
    private static final Color RED = new Color(255, 153, 153);
    /**
     * The source of every window opened since start. This lets a test check that a short-lived
     * window appeared even after it is gone.
     */
    private static final List<Object> opened = new ArrayList<Object>();
    private static MainWindow window;
    private static JTextField field;
    private static String startText;
    private static Color startColour;

    @BeforeClass
    public static void start() throws Exception {
        // The listener is added before Main.main runs, so windows opened at startup are recorded
        // too.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED) {
                opened.add(e.getSource());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        Main.main(new String[0]);
        window = MainWindow.getInstance(null);
        field = all(window, JTextField.class).get(0);
        // Captured here, before any test types, so the start-state test passes in any test order.
        startText = field.getText();
        startColour = field.getBackground();
    }

    /**
     * Depth-first: a component comes before its own children, and siblings keep container order.
     * So get(0) is the first match in that order.
     */
    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Returns the first showing window of the type in Window.getWindows order, or fails the test.
     */
    private static <T extends Window> T shown(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void click(Container c, String textOrTip) throws Exception {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText())) {
                // The click runs on the event thread. The empty task queued after it waits until
                // events the click queued have been handled.
                SwingUtilities.invokeAndWait(b::doClick);
                SwingUtilities.invokeAndWait(() -> { });
                return;
            }
        }
        throw new AssertionError("no button " + textOrTip);
    }

    private static void type(String text) throws Exception {
        // The colour assertions read the field right after this returns.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    /** Proves the text through the Prove button and returns the tooltip of the result status. */
    private static String prove(String formula) throws Exception {
        type(formula);
        click(window, "Prove");
        // Finds the first label whose tooltip starts with "Proof result", for example "Proof
        // result: the formula holds in every frame.".
        for (JLabel label : all(window, JLabel.class)) {
            if (label.getToolTipText() != null && label.getToolTipText().startsWith("Proof result")) {
                return label.getToolTipText();
            }
        }
        throw new AssertionError("no result status");
    }

    /**
     * Opens the frame properties dialog, sets its first check box, closes the dialog with the
     * given button and checks that it is no longer showing.
     */
    private static void setReflexive(boolean reflexive, String button) throws Exception {
        click(window, "Frame properties");
        FramePropertiesWindow properties = shown(FramePropertiesWindow.class);
        // The first check box is "Reflexive", as framePropertiesSwitchReflexivity asserts.
        SwingUtilities.invokeAndWait(() -> all(properties, JCheckBox.class).get(0).setSelected(reflexive));
        click(properties, button);
        assertFalse(properties.isShowing());
    }

    @Test
    public void startShowsFirstSampleInGreenField() {
        assertTrue(window.isShowing());
        // Compares the state captured in start, before any test typed.
        assertEquals(SampleFormulae.getFavouriteFormula(), startText);
        assertEquals(GREEN, startColour);
    }

    @Test
    public void syntaxCheckColoursTheField() throws Exception {
        // Each ill-formed text turns the field red, and a well-formed one then turns it green.
        for (String bad : new String[] {"", "a", "A &", "(A"}) {
            type(bad);
            assertEquals(bad, RED, field.getBackground());
        }
        type("[]A => ~<>~A");
        assertEquals(GREEN, field.getBackground());
    }

    @Test
    public void randomButtonPicksWellFormedSamples() throws Exception {
        type("");
        click(window, "Pick a random formula");
        // The random pick must come from the sample list, and every sample must pass the syntax
        // check.
        assertTrue(Arrays.asList(SampleFormulae.formulaeDB).contains(field.getText()));
        for (String sample : SampleFormulae.formulaeDB) {
            assertTrue(sample, GUIController.getInstance().formulaSyntaxOK(sample));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void proveDrawsTableauAndLogBehindWaitNotice() throws Exception {
        // Reflection reaches the private statusIcon map. The test swaps the "processing" icon for
        // one that records each component it is painted on, to show the processing status was
        // painted during the proof.
        Field icons = MainWindow.class.getDeclaredField("statusIcon");
        icons.setAccessible(true);
        HashMap<String, Icon> statusIcon = (HashMap<String, Icon>) icons.get(window);
        List<Component> processingPainted = new ArrayList<Component>();
        statusIcon.put("processing", new ImageIcon(((ImageIcon) statusIcon.get("processing")).getImage()) {
            public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
                processingPainted.add(c);
                super.paintIcon(c, g, x, y);
            }
        });
        assertEquals("Proof result: the formula holds in every frame.", prove("(A | B) => (B | A)"));
        assertFalse(processingPainted.isEmpty());
        // Each child of the tree root is a branch label; the root branch ρ splits into ρα and ρβ,
        // and both close.
        TreeNode root = (TreeNode) window.getModelTree().getModel().getRoot();
        HashSet<String> branches = new HashSet<String>();
        for (int i = 0; i < root.getChildCount(); i++) {
            branches.add(root.getChildAt(i).toString());
        }
        assertTrue(branches.toString(), branches.containsAll(Arrays.asList("ρα (Closed)", "ρβ (Closed)")));
        String log = all(window, JTextArea.class).get(0).getText();
        // The log text matches the toString forms of the branch and clash events.
        assertTrue(log, log.startsWith("1| ") && log.contains("Branched ρ into ρα and ρβ")
                && log.contains("Closed ρα") && log.contains("Closed ρβ"));
        // A WaitWindow opened during the proof, and none is still displayable afterwards.
        assertTrue(opened.stream().anyMatch(w -> w instanceof WaitWindow));
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof WaitWindow && w.isDisplayable()));
        // An ill-formed text yields the error status.
        assertEquals("Proof result: an error happened while proving!", prove("A &"));
    }

    @Test
    public void framePropertiesSwitchReflexivity() throws Exception {
        String nonvalid = "Proof result: the formula does not hold in every frame.";
        // []A => A fails in K. Cancelling the dialog after ticking the box, or closing the dialog
        // through its window, leaves the frame unchanged.
        assertEquals(nonvalid, prove("[]A => A"));
        setReflexive(true, "Cancel");
        assertEquals(nonvalid, prove("[]A => A"));
        click(window, "Frame properties");
        FramePropertiesWindow properties = shown(FramePropertiesWindow.class);
        List<JCheckBox> boxes = all(properties, JCheckBox.class);
        assertEquals("Reflexive", boxes.get(0).getText());
        // Only the first of the four boxes can be changed.
        assertTrue(boxes.get(0).isEnabled() && !boxes.get(1).isEnabled() && !boxes.get(2).isEnabled()
                && !boxes.get(3).isEnabled());
        click(properties, "?");
        shown(FramePropertiesHelpWindow.class).dispose();
        SwingUtilities.invokeAndWait(() -> properties.dispatchEvent(new WindowEvent(properties, WindowEvent.WINDOW_CLOSING)));
        assertFalse(properties.isShowing());
        assertEquals(nonvalid, prove("[]A => A"));
        try {
            // The finally block unticks the box, so later tests run with a non-reflexive frame
            // even if this assertion fails.
            setReflexive(true, "OK");
            assertEquals("Proof result: the formula holds in every frame.", prove("[]A => A"));
        } finally {
            setReflexive(false, "OK");
        }
    }

    @Test
    public void syntaxHelpOpens() throws Exception {
        click(window, "Syntax?");
        SyntaxHelpWindow help = shown(SyntaxHelpWindow.class);
        assertTrue(help.isShowing());
        assertTrue(all(help, JLabel.class).get(0).getText().contains("Propositional operators"));
        help.dispose();
    }

    @Test
    public void sampleModelListsWorlds() throws Exception {
        // The counter-model of "<>A => []A" has root 1 and children 1.1 and 1.2, with one edge to
        // each child, and A holds in 1.1.
        prove("<>A => []A");
        click(window, "Sample model...");
        ModelWindow model = shown(ModelWindow.class);
        HashSet<Object> worlds = new HashSet<Object>();
        for (int i = 0; i < model.worldsComboBox.getItemCount(); i++) {
            worlds.add(model.worldsComboBox.getItemAt(i));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("1", "1.1", "1.2")), worlds);
        assertEquals(2, model.vv.getGraphLayout().getGraph().numEdges());
        assertTrue(model.getWorldFormulasText("1.1").contains("A"));
        SwingUtilities.invokeAndWait(model::dispose);

        // For a valid formula the model window flags it valid and selects the root world.
        prove("A | ~A");
        click(window, "Sample model...");
        model = shown(ModelWindow.class);
        assertTrue(model.validFormula);
        assertEquals("1", model.worldsComboBox.getSelectedItem());
        SwingUtilities.invokeAndWait(model::dispose);
    }
}
