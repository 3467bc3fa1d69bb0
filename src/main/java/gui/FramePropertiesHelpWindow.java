package gui;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An instantiable help text view for Molle frame property options.
 *
 */
class FramePropertiesHelpWindow extends JFrame {

    /**
     * The properties help window is shared by all components.
     */
    private static FramePropertiesHelpWindow instance;

    /**
     * Default constructor for this window.
     */
    private FramePropertiesHelpWindow() {
        // The content is built once here; later calls to getInstance only show the existing window
        // again.
        draw();
    }

    /**
     * Returns the instance of this window.
     * (If the instance has not yet been initialized, otherwise
     * returns the existing one.)
     *
     * @return the instance of this window.
     */
    public static FramePropertiesHelpWindow getInstance() {
        // The window is created lazily on the first request. Afterwards the same instance is
        // returned, with no synchronization.
        if (instance == null) {
            instance = new FramePropertiesHelpWindow();
        }
        // The window is shown on every call. JFrame's default close only hides it, so the kept
        // instance can be shown again without rebuilding.
        instance.setVisible(true);
        return instance;
    }

    /**
     * Updates the window with current content.
     */
    private void draw() {
        // The text is fixed and reads no program state, so it matches the checkboxes only as long
        // as both lists are edited together.
        setTitle("Molle - Frame props help");

        // Description over the properties
        String aboutText = "<html>";
        aboutText += "<h1>Frame properties</h1>";
        aboutText += "<p>Frame properties describe features that the frame<br>";
        aboutText += "relation can be relied to have when attempting to<br>";
        aboutText += "construct the proof.</p>";
        aboutText += "<p>Specifying such constraints has the same effect<br>";
        aboutText += "against proving as appending certain formula<br>";
        aboutText += "statements into the original formula to be proven.</p>";

        // Reflexivity description
        aboutText += "<h3>Reflexivity</h3>";
        aboutText += "<p>Each world of the frame is related to itself.</p>";
        // Each formula is the axiom paired with its frame property. In the lines below, the
        // diamond is written as &lt;&gt; because the label renders HTML, where a bare < would
        // start a tag.
        aboutText += "<p><i>Equivalent to</i>: []A=>A</p>";

        // Seriality description
        aboutText += "<h3>Seriality</h3>";
        aboutText += "<p>Each world of the frame is related to some world.</p>";
        aboutText += "<p><i>Equivalent to</i>: []A=>&lt;&gt;A";

        // Symmetry description
        aboutText += "<h3>Symmetry</h3>";
        aboutText += "<p>If world A is related to world B, then world B is<br>";
        aboutText += "related to world A.</p>";
        aboutText += "<p><i>Equivalent to</i>: A=>[]&lt;&gt;A";

        // Transitivity description
        aboutText += "<h3>Transitivity</h3>";
        aboutText += "<p>If world A is related to world B, which is related to<br>";
        aboutText += "world C, then world A is also related to world C.</p>";
        aboutText += "<p><i>Equivalent to</i>: []A=>[][]A";
        aboutText += "</html>";

        JPanel aboutPanel = new JPanel();
        aboutPanel.setBorder(BorderFactory.createTitledBorder(""));
        aboutPanel.add(new JLabel(aboutText));

        this.add(aboutPanel);
        // The size is fixed at what pack computes from the label. The <br> breaks keep the lines
        // short, so the window stays narrow.
        setResizable(false);
        pack();
    }
}
