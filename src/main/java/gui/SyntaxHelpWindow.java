package gui;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A pop-up window class that provides the user with information on formulae syntax.
 * The class itself is a singleton and reuses the same window on every request.
 */
class SyntaxHelpWindow // Singleton
	extends JFrame
{
	/**
	 * Created on the first getInstance call and kept for the rest of the run.
	 */
	private static SyntaxHelpWindow instance = null;
	
	private void draw()
	{
		// Set the title
		setTitle("Molle - Formulae Syntax Help");
		
		// Draw the information using HTML
		String htmlText = "<html>";

		// JLabel renders text beginning with <html> as HTML, so '<' and '>' in operators must be
		// written as &lt; and &gt;.
		htmlText += "<h1>Formul&aelig; syntax</h1>";
		htmlText += "<p>Molle supports <i>parenthetized</i> formula expressions<br>with propositional and modal operators.</p>";
		htmlText += "<p>When a valid formula is entered, the background<br>color automatically switches green, and keeps red<br>otherwise.</p>";
		htmlText += "<p>A formula is a composition of subformulas with<br>propositional or modal operators.</p>";
		htmlText += "<p>Valid literals are alphabetic letters written Uppercase.</p>";
		htmlText += "<p>Operators are recognized as follows:</p>";
		
		// Propositional Operators:
		htmlText += "<h3>Propositional operators</h3>";
		htmlText += "<table border=\"0\" width=\"80%\">";
		
		htmlText += "<tr align=\"center\"><td>NOT</td><td><font color=\"red\">~</font></td></tr>";
		htmlText += "<tr align=\"center\"><td>AND</td><td><font color=\"red\">&</font></td></tr>";
		htmlText += "<tr align=\"center\"><td>OR</td><td><font color=\"red\">|</font></td></tr>";
		htmlText += "<tr align=\"center\"><td>IMPLICATION</td><td><font color=\"red\">=&gt;</font></td></tr>";
		htmlText += "<tr align=\"center\"><td>EQUIVALENCE</td><td><font color=\"red\">&lt;=&gt;</font></td></tr>";
		
		htmlText += "</table>";
		
		// Modal Operators:
		htmlText += "<h3>Modal operators</h3>";
		htmlText += "<table border=\"0\" width=\"80%\">";

		htmlText += "<tr align=\"center\"><td>NECESSARILY</td><td><font color=\"red\">[ ]</font></td></tr>";
		htmlText += "<tr align=\"center\"><td>POSSIBLY</td><td><font color=\"red\">&lt;&gt;</font></td></tr>";

		htmlText += "</table>";
		
		// Correct examples
		htmlText += "<h3>Correct examples</h3>";
		// A raw '<' here would start a tag and hide the text, so every '<' in these examples is
		// written as &lt;.
		htmlText += "<p>A , A&A , (A&A)|B , ~A=>[]B , []A&lt;=>~&lt;&gt;A ,<br>";
		htmlText += "[](A=>B)=>([]A=>[]B)";
		
		htmlText += "</html>";
		
		// A panel for layout purposes
		JPanel mainPanel = new JPanel();
		
		// PAGE_AXIS stacks the content vertically, and the empty title gives a plain frame with no
		// caption.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.setBorder(BorderFactory.createTitledBorder(""));

		// Add the text to the window using the HTML
		mainPanel.add(new JLabel(htmlText));
		
		add(mainPanel);
		
		// Do not allow resizing
		setResizable(false);
		
		// Fit the size of the window to its components
		pack();
	}
	
	/**
	 * Private so getInstance is the only way to create it, and draw runs exactly once.
	 */
	private SyntaxHelpWindow()
	{
		draw();
	}
	
	/**
	 * Every call shows the same window again. JFrame's default close action only hides it, so
	 * reopening keeps the earlier contents and position.
	 */
	public static SyntaxHelpWindow getInstance()
	{
		if(instance == null)
			instance = new SyntaxHelpWindow();
		instance.setEnabled(true);
		instance.setVisible(true);
		return instance;
	}
}
