package gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * An instantiable Modal Logic frame property dialog for Molle.
 *
 */
class FramePropertiesWindow extends JFrame {

    /**
     * The properties setter window is shared by all components.
     */
    private static FramePropertiesWindow instance;

    /**
     * This is the controller's own options object, not a copy, so OK writes directly into what the
     * next initTableau reads.
     */
    private FramePropertyOptions props;
    GUIController ctrl;

    /**
     * Default constructor for this window.
     */
    private FramePropertiesWindow(GUIController ctrl) {
        this.ctrl = ctrl;
        this.props = ctrl.getFramePropertyOptions();
        draw();
    }

    /**
     * Returns the instance of this window.
     * (If the instance has not yet been initialized, otherwise
     * returns the existing one.)
     *
     * @param controller the controller used for discovery of current frame properties and
     *                   eventually setting the changed values.
     * @return the instance of this window.
     */
    public static FramePropertiesWindow getInstance(GUIController controller) {
        // Only the first caller's controller is ever used; the controller passed on later calls is
        // ignored.
        if (instance == null) {
            instance = new FramePropertiesWindow(controller);
        }

        // The checkboxes are loaded from the options only once, in draw. Later calls show the same
        // window with the boxes as last confirmed, since Cancel and closing reload the reflexive box.
        instance.setVisible(true);
        return instance;
    }

    /**
     * Updates the window with current content.
     */
    private void draw() {
        setTitle("Molle - Frame Properties");

        // The options panel containing checkboxes
        final JPanel propertyPanel = new JPanel();
        // PAGE_AXIS stacks the checkboxes vertically in the order they are added below.
        propertyPanel.setLayout(new BoxLayout(propertyPanel, BoxLayout.PAGE_AXIS));
        propertyPanel.setBorder(BorderFactory.createTitledBorder("Frame props"));

        final JCheckBox reflexivePropBox = new JCheckBox("Reflexive");
        final JCheckBox serialPropBox = new JCheckBox("Serial");
        final JCheckBox symmetricPropBox = new JCheckBox("Symmetric");
        final JCheckBox transitivePropBox = new JCheckBox("Transitive");

        // Mirror the current property options settings
        reflexivePropBox.setSelected(props.hasReflexivity());
        serialPropBox.setSelected(props.hasSeriality());
        symmetricPropBox.setSelected(props.hasSymmetry());
        transitivePropBox.setSelected(props.hasTransitivity());

        // Only reflexivity can be chosen by the user
        serialPropBox.setEnabled(false);
        symmetricPropBox.setEnabled(false);
        transitivePropBox.setEnabled(false);

        propertyPanel.add(reflexivePropBox);
        propertyPanel.add(serialPropBox);
        propertyPanel.add(symmetricPropBox);
        propertyPanel.add(transitivePropBox);
        propertyPanel.setToolTipText("Choose what properties to require for proving");

        // The help button that opens the specific help window
        JButton helpBtn = new JButton(new AbstractAction("?") {
            // The returned window is not needed, because getInstance itself makes the help window
            // visible.
            public void actionPerformed(ActionEvent e) {
                FramePropertiesHelpWindow.getInstance();
            }
        });
        helpBtn.setToolTipText("Get help on properties");

        // The OK button that reports the changes and
        // closes the frame
        JButton okBtn = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                // All four flags are written back, but the three disabled boxes cannot change, so
                // they only store their loaded values again.
                props.hasReflexivity(reflexivePropBox.isSelected());
                props.hasSeriality(serialPropBox.isSelected());
                props.hasSymmetry(symmetricPropBox.isSelected());
                props.hasTransitivity(transitivePropBox.isSelected());
                closeFrame();
            }
        });
        okBtn.setToolTipText("Confirm options and close");

        // The cancel button that causes no state change
        JButton cancelBtn = new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                reflexivePropBox.setSelected(props.hasReflexivity());
                closeFrame();
            }
        });
        cancelBtn.setToolTipText("Ignore updates and close");

        // The confirm panel containing OK and Cancel buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // Assemble the components
        this.add(propertyPanel, BorderLayout.CENTER);
        // LINE_END places the help button beside the checkbox panel, on the right in left-to-right
        // layouts.
        this.add(helpBtn, BorderLayout.LINE_END);
        this.add(buttonPanel, BorderLayout.PAGE_END);

        // Make sure that frame is closed
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing from the title bar takes the same path as Cancel, so it never applies
                // checkbox changes.
                reflexivePropBox.setSelected(props.hasReflexivity());
                closeFrame();
            }
        });

        // Crop extra area from the view and fix its size
        this.pack();
        this.setResizable(false);

        // Draw runs from the constructor, so the first request shows the window here, and
        // getInstance calls setVisible again right after.
        setVisible(true);
    }

    private void closeFrame() {
        // The window is hidden rather than disposed, so the singleton and its components survive
        // for the next getInstance.
        this.setVisible(false);
    }
}
