package gui;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A simple window class to warn the user for a longer wait.
 */
class WaitWindow extends JFrame
{
	public WaitWindow()
	{
		// Initialize the window
		JLabel message = new JLabel("This might take some time, please be patient...");
		
		// Add the label to the visual container
		Container contentPane = getContentPane();
		contentPane.add(message);
		
		// Fit the size of the window to its components
		pack();

		// Do not allow resizing
		setResizable(false);
		// Building the window also shows it, so the caller must hide or dispose it when the wait
		// ends.
		setVisible(true);
	}
}
