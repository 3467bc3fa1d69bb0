package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * A splash image for the application.
 * Contains an image loaded from the JAR.
 * Displays until users click the screen.
 */
public class Splash extends JWindow
{
	public Splash(String resourcePath)
	{
		// Load the image from the JAR.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The path is resolved relative to this class's package unless it starts with '/'.
		Image image = toolkit.getImage(getClass().getResource(resourcePath));
		
		// Initialize the splashScreen and add it.
		JLabel splashScreen = new JLabel(new ImageIcon(image));
		Container contentPane = getContentPane();
		contentPane.add(splashScreen, BorderLayout.CENTER);
		
		// Packing first sizes the window to the label, so the centring below uses the real image
		// size.
		pack();
		
		// Center the splash screen on the user's screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = splashScreen.getPreferredSize();
		setLocation(screenSize.width/2 - (labelSize.width/2),
				    screenSize.height/2 - (labelSize.height/2));
		
		// Set a listener on the click event of the mouse so it disposes on click.
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		
		// Display the splash screen and wait.
		setVisible(true);
		try
		{
			// Blocks the calling thread for three seconds after showing. Nothing here closes the
			// window afterwards; only a mouse press does.
			Thread.sleep(3000);
		}
		catch(Exception e)
		{
			System.out.println("closed");
		}
   }
}
