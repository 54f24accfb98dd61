/*
 * Sets up the Swing look and feel and then builds and starts the application on the Event Dispatch
 * Thread. The default locale and UI defaults are set first, so every component built later in
 * run() picks them up; the view and model are then handed to the controller, whose start() is
 * called last.
 */
package welbevex.bpm.elm.santeramo.starter;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import welbevex.bpm.elm.santeramo.controller.EventLogManagerController;
import welbevex.bpm.elm.santeramo.model.EventLogManagerModel;
import welbevex.bpm.elm.santeramo.view.EventLogManagerView;

public class EventLogManagerStarter {

	public static void main(String[] args) {
		// Setting UK location standard, HH:MM - dd/mm/yyyy
		Locale.setDefault(Locale.UK);
		// Catching default system L&F
		String className = UIManager.getSystemLookAndFeelClassName();
		// If the system look and feel cannot be loaded, the user is warned and Swing's default
		// look and feel stays in use.
		try {
			UIManager.setLookAndFeel(className); // System L&F
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
			JOptionPane.showMessageDialog(null,
					"The application was not able to load the correct graphics for this Operating System. "
							+ "Java default graphics has been selected.",
					"Event Log Manager Warning System", JOptionPane.WARNING_MESSAGE);
		}
		// TabbedPane settings
		UIManager.put("TabbedPane.focus", new Color(0, 0, 0, 0));
		Insets currentInsets = UIManager.getInsets("TabbedPane.tabAreaInsets");
		// Keeps the current top, bottom and right tab-area insets and sets only the left to 5
		// pixels.
		UIManager.put("TabbedPane.tabAreaInsets",
				new Insets(currentInsets.top, 5, currentInsets.bottom, currentInsets.right));
		currentInsets = UIManager.getInsets("TabbedPane.tabInsets");
		// Adds 2 pixels above and below each tab label and sets 15 pixels on both sides, so a top
		// inset of 2 becomes 4.
		UIManager.put("TabbedPane.tabInsets",
				new Insets(currentInsets.top + 2, 15, currentInsets.bottom + 2, 15));
		currentInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
		// A top content-border inset of 0 removes the gap between the tab row and the tab content.
		UIManager.getDefaults().put("TabbedPane.contentBorderInsets",
				new Insets(0, currentInsets.left, currentInsets.bottom, currentInsets.right));
		// Starting thread
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Instantiating MVC elements and controller start
				EventLogManagerView elmView = new EventLogManagerView(); 
				EventLogManagerModel elmModel = new EventLogManagerModel();
				EventLogManagerController elmController = new EventLogManagerController(elmView, elmModel);
				elmController.start();
			}
		});
	}
}
