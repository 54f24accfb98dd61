package welbevex.bpm.elm.santeramo.controller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.deckfour.xes.in.XParserRegistry;
import org.deckfour.xes.out.XSerializerRegistry;

import welbevex.bpm.elm.santeramo.model.EventLogManagerModel;
import welbevex.bpm.elm.santeramo.view.EventLogEditor;
import welbevex.bpm.elm.santeramo.view.EventLogManagerView;
import welbevex.bpm.elm.santeramo.view.FilterPanel;
import welbevex.bpm.elm.santeramo.view.FooterAreaButton;
import welbevex.bpm.elm.santeramo.view.FootprintFilter;
import welbevex.bpm.elm.santeramo.view.FootprintMatrixInfo;
import welbevex.bpm.elm.santeramo.view.MenuAreaButton;

/**
 * The Controller of the Model-View-Controller pattern of the application.
 * 
 * The controller contains all the necessary references to the main components
 * of the application (Model, View and other Managers) for the correct working
 * of the application.<br>
 * Moreover, the controller is responsible for the creation of the listeners
 * that are used all over the application and the setting of the correspondent
 * listeners for the specific component created during the runtime (like Buttons
 * and Internal Frames).<br>
 * The controller handles all the listeners assigned to the several components
 * of the application and, in response to the actions performed (directly or
 * indirectly) by the user (like clicking a button), workflows are run to
 * perform the actions related to the interaction.
 */
public class EventLogManagerController {
	/**
	 * Instance of the View of the Model-View-Controller pattern.<br>
	 * The View handles all the interaction between the user and the application
	 * and it draws each element of the user interface.
	 */
	private EventLogManagerView elmView;
	/**
	 * Instance of the Model of the Model-View-Controller pattern.<br>
	 * The Model contains all the logic used by the application to work properly
	 * and it handles also the files stored in the file system to manage each
	 * setting of the application (like Recent document list and XES/XESEXT
	 * parameters).
	 */
	private EventLogManagerModel elmModel;
	/**
	 * Instance of the {@code InternalFrameListener} that handles the basic
	 * behaviour for an {@code JInternalFrame}.<br>
	 * All the Internal Frames generated during the runtime are associated with
	 * this listener.
	 * 
	 * @see DefaultInternalFrameListener
	 */
	private DefaultInternalFrameListener defaultInternalFrameListener;
	/**
	 * Instance of the {@code ActionListener} that handles the basic behaviour
	 * for an {@code FooterAreaButton}.<br>
	 * All the Footer Area Buttons generated during the runtime are associated
	 * with this listener.
	 * 
	 * @see FooterAreaButtonActionListener
	 */
	private FooterAreaButtonActionListener footerAreaButtonActionListener;
	/**
	 * Instance of the {@code ActionListener} that handles the basic behaviour
	 * for an {@code JMenuItem}.<br>
	 * All the Menu Item of the Menu Popup for an {@code FooterAreaButton}
	 * generated during the runtime are associated with this listener.
	 * 
	 * @see PopupMenuItemActionListener
	 */
	private PopupMenuItemActionListener popupMenuItemActionListener;
	/**
	 * Instance of the {@code DocumentListener} that handles the behaviour for
	 * a {@code Document} when its content changes (generally in the editor
	 * area) for an {@code EventLogEditor}.<br>
	 * All the Text Area of the {@code EventLogEditor} generated during the
	 * runtime are associated with this listener.
	 * 
	 * @see EventLogEditorDocumentListener
	 */
	private EventLogEditorDocumentListener eventLogEditorDocumentListener;
	/**
	 * Instance of the {@code ActionListener} that handles the behaviour for a
	 * {@code JButton} for a {@code FilterPanel}.<br>
	 * All the {@code FilterPanel} generated during the runtime refer to this
	 * listener.
	 * 
	 * @see FilterPanelActionListener
	 */
	private FilterPanelActionListener filterPanelActionListener;
	/**
	 * Instance of the {@code ActionListener} that handles the behaviour for a
	 * {@code JButton} of the dialog used to generate a new Event Log.
	 * 
	 * @see GenerateEventLogActionListener
	 */
	private GenerateEventLogActionListener generateEventLogActionListener;
	/**
	 * Instance of the {@code ActionListener} that handles the behaviour for a
	 * {@code JButton} of the Settings panel.
	 * 
	 * @see SettingsActionListener
	 */
	private SettingsActionListener settingsActionListener;
	/**
	 * Instance of the {@code EditorManager} used to handle all the operations
	 * related to editing files and managing windows.
	 * 
	 * @see EditorManager
	 */
	private EditorManager editorManager;
	/**
	 * Instance of the {@code AnalysisManager} used to handle all the operations
	 * related to generating mining models and diagrams from the content of an
	 * {@link EventLogEditor}.
	 * 
	 * @see AnalysisManager
	 */
	private AnalysisManager analysisManager;
	/**
	 * Instance of the {@code InfoManager} used to handle all the operations
	 * related to the settings of the application and the information dialogs.
	 * 
	 * @see InfoManager
	 */
	private InfoManager infoManager;

	/**
	 * Initializes internal components of the controller and set references to
	 * the entities to be associated (View and Model).<br>
	 * All created components are responsible of their own task.
	 * 
	 * @param elmView
	 *            the instance of the View,
	 * @param elmModel
	 *            the instance of the Model.
	 */
	public EventLogManagerController(EventLogManagerView elmView, EventLogManagerModel elmModel) {
		this.elmView = elmView;
		this.elmModel = elmModel;
		// Controller's listeners used in the application
		this.defaultInternalFrameListener = new DefaultInternalFrameListener();
		this.footerAreaButtonActionListener = new FooterAreaButtonActionListener();
		this.popupMenuItemActionListener = new PopupMenuItemActionListener();
		this.eventLogEditorDocumentListener = new EventLogEditorDocumentListener();
		this.filterPanelActionListener = new FilterPanelActionListener();
		this.generateEventLogActionListener = new GenerateEventLogActionListener();
		this.settingsActionListener = new SettingsActionListener();
		// Main components of controllers
		this.editorManager = new EditorManager(this);
		this.analysisManager = new AnalysisManager(this);
		this.infoManager = new InfoManager(this);
		// Controllers's initialization operations
		// Registration of serializer for CSV files
		XSerializerRegistry.instance().register(new XesCsvSerializer());
		// Registration of parser for CSV files
		XParserRegistry.instance().register(new CsvXesParser());
		// Initialization methods
		setStandardListeners();
	}

	// ********** PUBLIC GETTERS **********
	/**
	 * Get the core component of the Model-View-Controller pattern, that is all
	 * user interfaces of the application.<br>
	 * This component is responsible to handle all interaction between the user
	 * and the application; moreover, it permits to the user to interact with
	 * other components and start the main process to run the application with
	 * {@code start} method.
	 * 
	 * @return the instance of the View.
	 */
	public EventLogManagerView getView() {
		return elmView;
	}

	/**
	 * Get the Model component of the Model-View-Controller pattern. It contains
	 * all the logic to run the application.<br>
	 * Moreover, it handles the configuration files related to the services
	 * offered by the application.
	 * 
	 * @return the instance of the Model.
	 */
	public EventLogManagerModel getModel() {
		return elmModel;
	}

	/**
	 * Get the {@code EditorManager} used to handle all the operations related
	 * to editing files and managing windows.
	 * 
	 * @return the instance of the {@code EditorManager}.
	 * @see EditorManager
	 */
	public EditorManager getEditorManager() {
		return editorManager;
	}

	/**
	 * Get the {@code AnalysisManager} used to handle all the operations related
	 * to generating mining models and diagrams from the content of an
	 * {@link EventLogEditor}.
	 * 
	 * @return the instance of the {@code AnalysisManager}.
	 * @see AnalysisManager
	 */
	public AnalysisManager getAnalysisManager() {
		return analysisManager;
	}

	/**
	 * Get the {@code InfoManager} used to handle all the operations related to
	 * the settings of the application and the information dialogs.
	 * 
	 * @return the instance of the {@code InfoManager}.
	 * @see InfoManager
	 */
	public InfoManager getInfoManager() {
		return infoManager;
	}

	/**
	 * Shows the user interface of the application and set it visible.
	 */
	public void start() {
		elmView.start();
	}

	// ********** LISTENERS SETTER **********
	/**
	 * Iterates each {@code JButton} in the toolbar of the application and sets
	 * the currently existing listeners for each button.<br>
	 * These listeners are used to run the application and interact with each
	 * buttons.
	 */
	private void setStandardListeners() {
		elmView.addWindowListener(new MainFrameWindowListener());
		elmView.addKeyEventDispatcher(new MainFrameKeyEventDispatcher());
		// Sets listeners for menu area buttons
		MenuAreaButtonActionListener menuAreaButtonActionListener = new MenuAreaButtonActionListener();

		Component[] tabComponents = null;
		MenuAreaButton tabButton = null;
		JPanel targetPanel = null;
		// Iterates each file buttons in the menu area and associates each
		// button with an action listener to define each button behaviour
		targetPanel = elmView.getFileTab();
		synchronized (targetPanel.getTreeLock()) {
			tabComponents = targetPanel.getComponents();
		}
		for (int i = 0; i < tabComponents.length; i++) {
			if (tabComponents[i] instanceof MenuAreaButton) {
				tabButton = (MenuAreaButton) tabComponents[i];
				// The button to show recent list of Event Log needs a mouse
				// listener, to understand when it is clicked
				if (tabButton.getActionCommand() == "recent") {
					tabButton.addMouseListener(new RecentButtonMouseListener());
				} else {
					tabButton.addActionListener(menuAreaButtonActionListener);
				}
			}
		}

		// Iterates each discovery buttons in the menu area and associates each
		// button with an action listener to define each button behaviour
		targetPanel = elmView.getDiscoveryTab();
		synchronized (targetPanel.getTreeLock()) {
			tabComponents = targetPanel.getComponents();
		}
		for (int i = 0; i < tabComponents.length; i++) {
			if (tabComponents[i] instanceof MenuAreaButton) {
				tabButton = (MenuAreaButton) tabComponents[i];
				tabButton.addActionListener(menuAreaButtonActionListener);
			}
		}

		// Iterates each info buttons in the menu area and associates each
		// button with an action listener to define each button behaviour
		targetPanel = elmView.getInfoTab();
		synchronized (targetPanel.getTreeLock()) {
			tabComponents = targetPanel.getComponents();
		}
		for (int i = 0; i < tabComponents.length; i++) {
			if (tabComponents[i] instanceof MenuAreaButton) {
				tabButton = (MenuAreaButton) tabComponents[i];
				tabButton.addActionListener(menuAreaButtonActionListener);
			}
		}
	}

	// ********** PUBLIC METHODS **********
	/**
	 * Instantiates a new {@code EventLogEditor} and a new correspondent
	 * {@code FooterAreaButton}, setting all the necessary listeners.
	 * 
	 * @param editorTitle
	 *            the title of the new {@code EventLogEditor} and its associated
	 *            {@code FooterAreaButton},
	 * @param editorContent
	 *            the content of the new {@code EventLogEditor},
	 * @param associatedFilePath
	 *            the file path of the new {@code EventLogEditor} if there is a
	 *            file associated with the {@code EventLogEditor} content,
	 * @param isContentModified
	 *            the information about the status of the content of the new
	 *            {@code EventLogEditor}.
	 * @see EventLogEditor
	 */
	public void newEventLogEditor(String editorTitle, Reader editorContent, String associatedFilePath,
			boolean isContentModified) {
		// Increases the number of frame in the model
		elmModel.addNewInternalFrame();
		// Frame number is used to understand the correspondence each
		// Internal Frame and each File Button because between them
		// is created a one-to-one mapping relation
		int internalFrameID = elmModel.getInternalFrameNumber();
		String title = editorTitle;
		// If no title string is passed as argument, a new one is created
		// with an identifier that is unique in the current running session
		if (title == null) {
			title = "Untitled-" + internalFrameID;
		}
		// In the view, it is created the Internal Frame with the correct
		// listeners
		EventLogEditor newEventLogEditor = elmView.newEventLogEditor(title, internalFrameID);
		newEventLogEditor.addTemplates(elmModel.getEditorTemplates());
		List<String> templateIdList = elmModel.getEditorTemplates().get(0);
		String[] templatesId = templateIdList.toArray(new String[templateIdList.size()]);
		newEventLogEditor.addCompletions(elmModel.getEditorCompletions(), templatesId);
		if (editorContent != null) {
			try {
				newEventLogEditor.setTextAreaContent(editorContent);
			} catch (IOException e) {
				elmView.showErrorMessage("Error while loading content in the editor. Please try again.");
			}
			// All actions for undo are erased because every operation
			// performed at this point would not meet to what the user
			// expect
			newEventLogEditor.discardAllEdits();
		}
		if (associatedFilePath != null) {
			newEventLogEditor.setAbsolutePath(associatedFilePath);
		}
		if (isContentModified) {
			newEventLogEditor.setContentModified(true);
			String contentModifiedTitle = newEventLogEditor.getTitle() + "*";
			modifyJInternalFrameTitles(newEventLogEditor, contentModifiedTitle);
		}
		newEventLogEditor.addInternalFrameListener(defaultInternalFrameListener);
		newEventLogEditor.addDocumentListener(eventLogEditorDocumentListener);
		// In the view, it is created the new File Button with the correct
		// listeners
		FooterAreaButton newFooterAreaButton = elmView.newFooterAreaButton(title, internalFrameID);
		newFooterAreaButton.addActionListener(footerAreaButtonActionListener);
		newFooterAreaButton.addPopupMenuItemsListener(popupMenuItemActionListener);
	}

	/**
	 * Instantiates a new {@code FootprintMatrixInfo} and the correspondent
	 * {@code FooterAreaButton}, setting all the necessary listeners.
	 * 
	 * @param documentTitle
	 *            the title of the new {@code FootprintMatrixInfo} and its
	 *            associated {@code FooterAreaButton},
	 * @param documentContent
	 *            the content of the new {@code FootprintMatrixInfo},
	 * @param associatedFilePath
	 *            the file path of the new {@code FootprintMatrixInfo} if there
	 *            is a file associated with the {@code FootprintMatrixInfo}
	 *            content,
	 * @param isContentExported
	 *            the information about the status of the content of the new
	 *            {@code FootprintMatrixInfo}.
	 * @see FootprintMatrixInfo
	 */
	public void newFootprintMatrixInfo(String documentTitle, String documentContent, String associatedFilePath,
			boolean isContentExported) {
		// Increases the number of frame in the model
		elmModel.addNewInternalFrame();
		// Frame number is used to understand the correspondence each
		// Internal Frame and each File Button because between them
		// is created a one-to-one mapping relation
		int internalFrameID = elmModel.getInternalFrameNumber();
		String title = documentTitle;
		// If no title string is passed as argument, a new one is created
		// with an identifier that is unique in the current running session
		if (title == null) {
			title = "Untitled-" + internalFrameID;
		}
		// In the view, it is created the Internal Frame with the correct
		// listeners
		FootprintMatrixInfo newFootprintMatrixInfo = elmView.newFootprintMatrixInfo(title, internalFrameID);
		newFootprintMatrixInfo.addInternalFrameListener(defaultInternalFrameListener);
		// In the view, it is created the new File Button with the correct
		// listeners
		FooterAreaButton newFooterAreaButton = elmView.newFooterAreaButton(title, internalFrameID);
		newFooterAreaButton.addActionListener(footerAreaButtonActionListener);
		newFooterAreaButton.addPopupMenuItemsListener(popupMenuItemActionListener);
		if (documentContent != null) {
			newFootprintMatrixInfo.setTextAreaContent(documentContent);
		}
		if (associatedFilePath != null) {
			newFootprintMatrixInfo.setAbsolutePath(associatedFilePath);
		}
		if (isContentExported) {
			newFootprintMatrixInfo.setContentExported(true);
		}
	}

	/**
	 * Instantiates a new {@code JInternalFrame} and the correspondent
	 * {@code FooterAreaButton}, setting all the necessary listeners.
	 * 
	 * @param frameTitle
	 *            the title of the new {@code JInternalFrame} and its associated
	 *            {@code FooterAreaButton},
	 * @param frameContent
	 *            the content of the new {@code JInternalFrame}.
	 * @see JInternalFrame
	 */
	public void newInternalFrame(String frameTitle, Component frameContent) {
		// Increases the number of frame in the model
		elmModel.addNewInternalFrame();
		// Frame number is used to understand the correspondence each
		// Internal Frame and each File Button because between them
		// is created a one-to-one mapping relation
		int internalFrameID = elmModel.getInternalFrameNumber();
		String title = frameTitle;
		// If no title string is passed as argument, a new one is created
		// with an identifier that is unique in the current running session
		if (title == null) {
			title = "Untitled-" + internalFrameID;
		}
		// In the view, it is created the Internal Frame with the correct
		// listeners
		JInternalFrame newInternalFrame = elmView.newInternalFrame(title, internalFrameID);
		newInternalFrame.addInternalFrameListener(defaultInternalFrameListener);
		// In the view, it is created the new File Button with the correct
		// listeners
		FooterAreaButton newFooterAreaButton = elmView.newFooterAreaButton(title, internalFrameID);
		newFooterAreaButton.addActionListener(footerAreaButtonActionListener);
		newFooterAreaButton.addPopupMenuItemsListener(popupMenuItemActionListener);
		if (frameContent != null) {
			newInternalFrame.getContentPane().add(frameContent, BorderLayout.CENTER);
			newInternalFrame.pack();
		}
	}

	// ********** PUBLIC UTILITY METHODS **********
	/**
	 * Updates the title of an {@code JInternalFrame} and the title of the
	 * correspondent {@code FooterAreaButton} (if exists).
	 * 
	 * @param targetInternalFrame
	 *            the Internal Frame that has to be edited,
	 * @param newTitle
	 *            the new Internal Frame title.
	 */
	public void modifyJInternalFrameTitles(JInternalFrame targetInternalFrame, String newTitle) {
		if ((targetInternalFrame != null) && (newTitle != null)) {
			// Set a copy of the new title both on the Internal Frame
			// and the correspondent File Button
			FooterAreaButton footerAreaButton = findFooterAreaButton(targetInternalFrame);
			if (footerAreaButton != null) {
				footerAreaButton.setText(newTitle);
				footerAreaButton.setToolTipText(newTitle);
			}
			targetInternalFrame.setTitle(newTitle);
		}
	}

	/**
	 * Find an {@code JInternalFrame} associated with a {@code FooterAreaButton}
	 * that has an ID equals to the one passed as argument.
	 * 
	 * @param targetID
	 *            the Internal Frame ID to search.
	 * @return the Internal Frame associated with the correspondent
	 *         {@code FooterAreaButton} unique identifier if found; otherwise
	 *         {@code null}.
	 * @see #findFooterAreaButton(JInternalFrame)
	 */
	public JInternalFrame findJInternalFrame(String targetID) {
		JInternalFrame findFrame = null;
		if (targetID != null) {
			// Obtains all the Internal Frames of the application to search for
			// the proper one
			JInternalFrame[] internalFrames = elmView.getContentArea().getAllFrames();
			for (JInternalFrame internalFrame : internalFrames) {
				// Compares the unique identifiers of each Internal Frame with
				// the one passed as parameter and return the Internal Frame
				// that matches first
				if (internalFrame.getName().compareTo(targetID) == 0) {
					findFrame = internalFrame;
					break;
				}
			}
		}
		return findFrame;
	}

	/**
	 * Find a {@code FooterAreaButton} in the Footer Area that has a name
	 * equals to the one of the {@code JInternalFrame} passed as argument.
	 * 
	 * @param target
	 *            the Internal Frame used to search its associated
	 *            {@code FooterAreaButton},
	 * @return the {@code FooterAreaButton} associated with the correspondent
	 *         Internal Frame unique identifier if found; otherwise
	 *         {@code null}.
	 * @see #findJInternalFrame(String)
	 */
	public FooterAreaButton findFooterAreaButton(JInternalFrame target) {
		FooterAreaButton findButton = null;
		if (target != null) {
			// Get the unique identifier associated with the Internal Frame
			String internalFrameID = target.getName();
			JPanel footerArea = elmView.getFooterArea();
			Component[] footerAreaComponents = null;
			// Iterates each component of the Footer Area
			synchronized (footerArea.getTreeLock()) {
				footerAreaComponents = footerArea.getComponents();
			}
			for (int i = 0; i < footerAreaComponents.length; i++) {
				// Selects the Footer Area Button from the others components
				// of the Footer Area
				if (footerAreaComponents[i] instanceof FooterAreaButton) {
					FooterAreaButton footerAreaButton = (FooterAreaButton) footerAreaComponents[i];
					// Compares the unique identifiers of each Footer Area
					// Button with the one passed as parameter and return
					// the Footer Area Button that matches first
					if (footerAreaButton.getName().compareTo(internalFrameID) == 0) {
						findButton = footerAreaButton;
						break;
					}
				}
			}
		}
		return findButton;
	}

	/**
	 * Checks Internet connection using the argument URL passed for a specific
	 * timeout of accepted response.<br>
	 * 
	 * @param url
	 *            the URL tested to check the response,
	 * @param timeout
	 *            the maximum time expected to get a response from the
	 *            connection.
	 * @return {@code true} if the URL returned a status code between 200 and
	 *         399 before the timeout is finished; {@code false} otherwise.
	 */
	public boolean checkInternetConnection(String url, int timeout) {
		try {
			elmView.setBusyState(true);
			// Establishes connection with the URL
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("HEAD");
			// Get the status of the response
			int responseCode = connection.getResponseCode();
			elmView.setBusyState(false);
			// Check if the status code of the response is valid or not
			if ((HttpURLConnection.HTTP_OK <= responseCode) && (responseCode <= 399)) {
				return true;
			} else {
				return false;
			}
		} catch (IOException exception) {
			elmView.setBusyState(false);
			return false;
		}
	}

	// ********** PRIVATE UTILITY METHODS **********

	/**
	 * Starts the creation of a new Event Log.<br>
	 * To achieve this goal, it calls
	 * {@link EditorManager#newEventLog(GenerateEventLogActionListener)}.
	 */
	private void newEventLog() {
		editorManager.newEventLog(generateEventLogActionListener);
	}

	/**
	 * Generates an Event Log from the expression passed as argument.<br>
	 * To achieve this goal, it calls
	 * {@link AnalysisManager#generateEventLog(String)}.
	 * 
	 * @param exp
	 *            the expression used to generate the Event Log.
	 */
	private void generateEventLog(String exp) {
		analysisManager.generateEventLog(exp);
	}

	/**
	 * Opens an Event Log with a predefined extension and filters from a file
	 * chooser and add its content in a new {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls
	 * {@link EditorManager#openEventLog(String)}.
	 * 
	 * @param selectedFileName
	 *            path of a file previously selected in the Recent document list
	 *            that can be directly opened without using the file chooser,
	 *            {@code null} if no file is previously selected and it is
	 *            necessary to set the file opened by the user.
	 */
	private void openEventLog(String selectedFileName) {
		editorManager.openEventLog(selectedFileName);
	}

	/**
	 * Closes the selected {@code JInternalFrame} and its associated
	 * {@code FooterAreaButton}.<br>
	 * To achieve this goal, it calls
	 * {@link EditorManager#closeInternalFrame(JInternalFrame)}.
	 * 
	 * @param internalFrame
	 *            the internal frame to close, {@code null} if it is necessary
	 *            to find the correct {@code JInternalFrame} to close.
	 * @return the result of
	 *         {@link EditorManager#closeInternalFrame(JInternalFrame)}.
	 */
	private boolean closeInternalFrame(JInternalFrame internalFrame) {
		return editorManager.closeInternalFrame(internalFrame);
	}

	/**
	 * Saves the current content of an {@code EventLogEditor} in the file system
	 * asking the user to choose a file where to store the content in case the
	 * file associated to the current editor is unknown.<br>
	 * To achieve this goal, it calls {@link EditorManager#saveEventLog()}.
	 * 
	 * @return the result of {@link EditorManager#saveEventLog()}.
	 */
	private boolean saveEventLog() {
		return editorManager.saveEventLog();
	}

	/**
	 * Asks to the user where to store the current content of an
	 * {@code EventLogEditor}.<br>
	 * To achieve this goal, it calls
	 * {@link EditorManager#saveAsEventLog(String)}.
	 * 
	 * @param selectedFileName
	 *            the file name proposed to the user, {@code null} if no file
	 *            name is proposed.
	 * @return the result of {@link EditorManager#saveAsEventLog(String)}.
	 */
	private boolean saveAsEventLog(String selectedFileName) {
		return editorManager.saveAsEventLog(selectedFileName);
	}

	/**
	 * Prints the content of a document.<br>
	 * To achieve this goal, it calls {@link EditorManager#printDocument()}.
	 * 
	 * @return the result of {@link EditorManager#printDocument()}.
	 * @see EditorManager#printDocument()
	 */
	private boolean printDocument() {
		return editorManager.printDocument();
	}

	/**
	 * Imports a document in a new {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls
	 * {@link EditorManager#importDocument(String)}.
	 * 
	 * @param selectedFileName
	 *            path of the file to import, {@code null} if the file has to be
	 *            chosen by the user.
	 * @return the result of {@link EditorManager#importDocument(String)}.
	 * @see EditorManager#importDocument(String)
	 */
	private boolean importDocument(String selectedFileName) {
		return editorManager.importDocument(selectedFileName);
	}

	/**
	 * Exports the content of the selected {@code FootprintMatrixInfo} in the
	 * file system.<br>
	 * To achieve this goal, it calls
	 * {@link EditorManager#exportDocument(String)}.
	 * 
	 * @param selectedFileName
	 *            the file name proposed to the user, {@code null} if no file
	 *            name is proposed.
	 * @return the result of {@link EditorManager#exportDocument(String)}.
	 */
	private boolean exportDocument(String selectedFileName) {
		return editorManager.exportDocument(selectedFileName);
	}

	/**
	 * Cuts the content of a text area when an {@code EventLogEditor} is
	 * selected as {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#cutEventLog()}.
	 */
	private void cutEventLog() {
		editorManager.cutEventLog();
	}

	/**
	 * Copies the content of a text area when an {@code EventLogEditor} is
	 * selected as {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#copyEventLog()}.
	 */
	private void copyEventLog() {
		editorManager.copyEventLog();
	}

	/**
	 * Pastes the content of a text area when an {@code EventLogEditor} is
	 * selected as {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#pasteEventLog()}.
	 */
	private void pasteEventLog() {
		editorManager.pasteEventLog();
	}

	/**
	 * Undoes the most recent undoable action when an {@code EventLogEditor} is
	 * selected as {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#undoEventLog()}.
	 */
	private void undoEventLog() {
		editorManager.undoEventLog();
	}

	/**
	 * Redoes the most recent undoable action when an {@code EventLogEditor} is
	 * selected as {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#redoEventLog()}.
	 */
	private void redoEventLog() {
		editorManager.redoEventLog();
	}

	/**
	 * Zooms-in the content of an {@code EventLogEditor} selected as
	 * {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#zoomInEventLog()}.
	 */
	private void zoomInEventLog() {
		editorManager.zoomInEventLog();
	}

	/**
	 * Zooms-out the content of an {@code EventLogEditor} selected as
	 * {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#zoomOutEventLog()}.
	 */
	private void zoomOutEventLog() {
		editorManager.zoomOutEventLog();
	}

	/**
	 * Reset the zoom of the content of an {@code EventLogEditor} selected as
	 * {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls {@link EditorManager#resetZoomEventLog()}.
	 */
	private void resetZoomEventLog() {
		editorManager.resetZoomEventLog();
	}

	/**
	 * Validates an Event Log content saved in an {@code EventLogEditor}
	 * associated with the current {@code JInternalFrame} selected.<br>
	 * To achieve this goal, it calls {@link AnalysisManager#validateEventLog()}.
	 * 
	 * @return {@code true} if the XES is validated; otherwise {@code false}.
	 */
	private boolean validateEventLog() {
		return analysisManager.validateEventLog();
	}

	/**
	 * Generates a footprint matrix from an Event Log associated with an
	 * {@code EventLogEditor}.<br>
	 * To achieve this goal, it calls
	 * {@link AnalysisManager#generateEventLogFootprint(boolean, EventLogEditor, FootprintFilter...)}.
	 * 
	 * @param showMatrix
	 *            whether the footprint matrix has to be shown,
	 * @param editor
	 *            an {@code EventLogEditor} from which the footprint matrix is
	 *            generated,
	 * @param filter
	 *            optional parameter that is an array of {@code FootprintFilter}
	 *            .
	 * 
	 * @see AnalysisManager#generateEventLogFootprint(boolean, EventLogEditor,
	 *      FootprintFilter...)
	 */
	private void generateEventLogFootprint(boolean showMatrix, EventLogEditor editor, FootprintFilter... filter) {
		if (filter.length > 0) {
			analysisManager.generateEventLogFootprint(showMatrix, editor, filter);
		} else {
			analysisManager.generateEventLogFootprint(showMatrix, editor);
		}
	}

	/**
	 * Sets the filters for a footprint matrix of an Event Log associated with
	 * an {@code EventLogEditor} that is retrieved by the selected
	 * {@code JInternalFrame}.<br>
	 * To achieve this goal, it calls
	 * {@link AnalysisManager#setFootprintFilters(FilterPanelActionListener)}.
	 * 
	 * @see AnalysisManager#setFootprintFilters(FilterPanelActionListener)
	 */
	private void setFootprintFilters() {
		analysisManager.setFootprintFilters(filterPanelActionListener);
	}

	/**
	 * Generates an XES document from a CSV file.<br>
	 * To achieve this goal, it calls
	 * {@link AnalysisManager#generateXesFromCsv()}.
	 * 
	 * @see XesCsvSerializer
	 * @see CsvXesParser
	 */
	private void generateXesFromCsv() {
		analysisManager.generateXesFromCsv();
	}

	/**
	 * Shows the settings panel for the current user settings of the
	 * application.<br>
	 * To achieve this goal, it calls
	 * {@link InfoManager#showSettings(SettingsActionListener)}.
	 */
	private void showSettings() {
		infoManager.showSettings(settingsActionListener);
	}

	/**
	 * Shows the dialog about the application and any other useful information
	 * related.<br>
	 * To achieve this goal, it calls {@link InfoManager#showAbout()}.
	 */
	private void showAbout() {
		infoManager.showAbout();
	}

	// ********** PRIVATE LISTENERS CLASS **********
	// WINDOW LISTENERS
	/**
	 * The custom {@code WindowListener} to handle the main frame Windows event
	 * of the application.<br>
	 * When the application is closed, this listener closes all the opened
	 * Internal Frames, asking the user to save them before finishing the
	 * execution.<br>
	 * If all the Internal Frames were closed, the application will close.
	 */
	class MainFrameWindowListener extends WindowAdapter {
		/**
		 * Asks to the user if he/she really wants to close the application.<br>
		 * If the user select 'Yes' button, all the opened Internal Frames will
		 * be closed in turn and their content will be asked to be saved if the
		 * user made any changes to their content.<br>
		 * The operation to close main frame is performed if and only if all the
		 * Internal Frames were closed; otherwise, or if the user selects 'No'
		 * button, the application stays open.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			boolean savingFlag;
			String message = "Do you really want to close the application?";
			String title = "Close";
			Object[] options = { "Yes", "   No   " };
			int choice = elmView.showOptionDialog(message, title, JOptionPane.QUESTION_MESSAGE, options,
					options[0]);

			if (choice == JOptionPane.YES_OPTION) {
				savingFlag = true;
				JInternalFrame[] openedInternalFrames = elmView.getContentArea().getAllFrames();
				for (JInternalFrame internalFrame : openedInternalFrames) {
					try {
						internalFrame.setSelected(true);
					} catch (PropertyVetoException exception) {
					}
					savingFlag = closeInternalFrame(internalFrame);
					if (!savingFlag) {
						break;
					}
				}
				if (savingFlag)
					elmView.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				else
					elmView.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			} else {
				elmView.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			}
		}
	}

	// KEYBOARD LISTENERS
	/**
	 * The custom {@code KeyEventDispatcher} to handle the key bind when the
	 * focus is directly on the main frame.
	 */
	class MainFrameKeyEventDispatcher implements KeyEventDispatcher {
		/**
		 * Calls the correspondent method for the shortcut key pressed (defined
		 * with {@code CTRL} key as modifier, except {@code F1} for the About
		 * dialog).
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 * @return always {@code false}, so the event is dispatched further.
		 */
		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				if ((e.getKeyCode() == KeyEvent.VK_N) && (e.isControlDown())) {
					newEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_O) && (e.isControlDown())) {
					openEventLog(null);
				} else if ((e.getKeyCode() == KeyEvent.VK_W) && (e.isControlDown())) {
					closeInternalFrame(null);
				} else if ((e.getKeyCode() == KeyEvent.VK_S) && (e.isControlDown()) && !(e.isAltDown())) {
					saveEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_S) && (e.isControlDown()) && (e.isAltDown())) {
					saveAsEventLog(null);
				} else if ((e.getKeyCode() == KeyEvent.VK_P) && (e.isControlDown())) {
					printDocument();
				} else if ((e.getKeyCode() == KeyEvent.VK_I) && (e.isControlDown())) {
					importDocument(null);
				} else if ((e.getKeyCode() == KeyEvent.VK_E) && (e.isControlDown())) {
					exportDocument(null);
				} else if ((e.getKeyCode() == KeyEvent.VK_Z) && (e.isControlDown())) {
					undoEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_Y) && (e.isControlDown())) {
					redoEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_ADD) && (e.isControlDown())) {
					zoomInEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_SUBTRACT) && (e.isControlDown())) {
					zoomOutEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_0) && (e.isControlDown())) {
					resetZoomEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_Q) && (e.isControlDown())) {
					validateEventLog();
				} else if ((e.getKeyCode() == KeyEvent.VK_R) && (e.isControlDown())) {
					generateEventLogFootprint(true, null);
				} else if ((e.getKeyCode() == KeyEvent.VK_T) && (e.isControlDown())) {
					setFootprintFilters();
				} else if ((e.getKeyCode() == KeyEvent.VK_G) && (e.isControlDown())) {
					generateXesFromCsv();
				} else if ((e.getKeyCode() == KeyEvent.VK_H) && (e.isControlDown())) {
					showSettings();
				} else if (e.getKeyCode() == KeyEvent.VK_F1) {
					showAbout();
				}
			}
			return false;
		}
	}

	// ACTION LISTENERS
	/**
	 * The custom {@code ActionListener} to handle the buttons of the Menu Area
	 * ("File", "Discovery" and "Info" tabs).
	 */
	class MenuAreaButtonActionListener implements ActionListener {
		/**
		 * Calls the correspondent method for the {@code JButton} pressed.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			switch (actionCommand) {
			case "new":
				newEventLog();
				break;
			case "open":
				openEventLog(null);
				break;
			case "close":
				closeInternalFrame(null);
				break;
			case "save":
				saveEventLog();
				break;
			case "save-as":
				saveAsEventLog(null);
				break;
			case "print":
				printDocument();
				break;
			case "import":
				importDocument(null);
				break;
			case "export":
				exportDocument(null);
				break;
			case "cut":
				cutEventLog();
				break;
			case "copy":
				copyEventLog();
				break;
			case "paste":
				pasteEventLog();
				break;
			case "undo":
				undoEventLog();
				break;
			case "redo":
				redoEventLog();
				break;
			case "zoom-in":
				zoomInEventLog();
				break;
			case "zoom-out":
				zoomOutEventLog();
				break;
			case "reset-zoom":
				resetZoomEventLog();
				break;
			case "validate":
				validateEventLog();
				break;
			case "footprint":
				generateEventLogFootprint(true, null);
				break;
			case "filters":
				setFootprintFilters();
				break;
			case "generate":
				generateXesFromCsv();
				break;
			case "settings":
				showSettings();
				break;
			case "about":
				showAbout();
				break;
			}
		}
	}

	/**
	 * The custom {@code MouseListener} to handle the mouse pressed on the
	 * Recent button.<br>
	 * It shows the Recent document list of Event Log files; its size can be
	 * adjusted with the Settings section.
	 * 
	 * @see InfoManager
	 */
	class RecentButtonMouseListener extends MouseAdapter {
		/**
		 * Instance of the {@code ActionListener} used to handle the item when
		 * one of the {@code JMenuItem} in the Menu Popup is clicked.<br>
		 * These items represents Recent document list of Event Log files saved
		 * in the system, showed to the user.
		 * 
		 * @see RecentButtonItemActionListener
		 */
		private RecentButtonItemActionListener itemListener;

		/**
		 * Instantiates the {@code ActionListener} related to the items in the
		 * Menu Popup.
		 */
		public RecentButtonMouseListener() {
			this.itemListener = new RecentButtonItemActionListener();
		}

		/**
		 * Calls the method for to show the Recent document list to the user.<br>
		 * To achieve this goal, it calls
		 * {@link EventLogManagerView#showPopup(JButton, List, ActionListener)}.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			if (elmModel.hasRecentLogs()) {
				elmView.showPopup((JButton) e.getSource(), elmModel.getRecentLogs(), itemListener);
			}
		}
	}

	/**
	 * The custom {@code ActionListener} to handle the items in the Recent
	 * document list when clicked.
	 * 
	 * @see RecentButtonMouseListener
	 */
	class RecentButtonItemActionListener implements ActionListener {
		/**
		 * Calls the correspondent method for the {@code JMenuItem} pressed
		 * related to only opening Event Log files saved in the current running
		 * system.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			editorManager.openEventLog(e.getActionCommand(), true);
		}
	}

	// INTERNAL FRAMES LISTENERS
	/**
	 * The custom {@code InternalFrameListener} to handle the buttons in each
	 * {@code JInternalFrame} of the application.
	 */
	class DefaultInternalFrameListener extends InternalFrameAdapter {
		/**
		 * Set the Internal Frame state as not visible when it has been
		 * iconified.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void internalFrameIconified(InternalFrameEvent e) {
			e.getInternalFrame().setVisible(false);
		}

		/**
		 * Set the {@code JInternalFrame} state as visible when it has been
		 * deiconified and selects the Internal Frame.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void internalFrameDeiconified(InternalFrameEvent e) {
			e.getInternalFrame().setVisible(true);
			try {
				e.getInternalFrame().setSelected(true);
			} catch (PropertyVetoException exception) {
				elmView.showErrorMessage("The application was not able to select the window. Please try again.");
			}
		}

		/**
		 * Ask to the user if he/she wants to save data in the current
		 * {@code JInternalFrame} when there are unsaved data before closing it.
		 * If there are no unsaved data the {@code JInternalFrame} is
		 * automatically closed.<br>
		 * If the document associated with this data was deleted or moved in the
		 * user system, the user can decide to save the document content in a
		 * new location in the current user system.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			JInternalFrame selectedInternalFrame = e.getInternalFrame();
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor = (EventLogEditor) selectedInternalFrame;
				boolean fileClosed = false;
				String location = null;
				String message = "Do you want to save the document before closing?";
				String absolutePath = eventLogEditor.getAbsolutePath();
				// Check if the Editor content is changed from the last valid
				// save
				if (!eventLogEditor.isContentModified()) {
					if ((absolutePath != null) && !(absolutePath.equals(""))) {
						// Get the reference to the file in the file system
						// from the absolute path
						Path targetFile = Paths.get(absolutePath);
						// If the file exists, the editor is closed without
						// asking to the user for saving
						if (Files.exists(targetFile)) {
							eventLogEditor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
							fileClosed = true;
						} else if (Files.notExists(targetFile)) {
							// The file was not found in the specified
							// absolute path; the user wants to save
							// content of the Editor in a new file if wanted,
							// so modify the message and the file location
							// to show and use in saveAs function
							message = "The file associated with this editor"
									+ " does not longer exist in your file system. \n"
									+ "Do you want to save the document in a new file"
									+ " before closing?";
							location = targetFile.getFileName().toString();
						} else {
							// It was not possible to check the correctness of
							// the file status in the file system, but the user
							// can save the content before exiting
							elmView.showErrorMessage(
									"The application cannot access the file associated with this editor"
											+ " in your file system and check it. \n"
											+ "We advise to save the document in a new file before"
											+ " closing it, to not loose the editor content.");
							location = targetFile.getFileName().toString();
						}
					} else {
						// This Editor is a new Editor, so it is closed
						// without asking to the user
						eventLogEditor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						fileClosed = true;
					}
				}
				if (!fileClosed) {
					String title = "Save";
					if (location != null) {
						title += " As";
					}
					// Instantiate all the buttons for the dialog
					Object[] options = { "Yes", "No", "   Cancel   " };
					int choice = elmView.showOptionDialog(message, title, JOptionPane.QUESTION_MESSAGE, options,
							options[0]);
					if (choice == 0) {
						boolean fileSaved;
						if (location != null) {
							// Call the saveAs function to save the content
							// of the document associated
							fileSaved = saveAsEventLog(location);
						} else {
							// Call the save function to save the content
							// of the document inside the same file
							fileSaved = saveEventLog();
						}
						if (fileSaved) {
							eventLogEditor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						} else {
							eventLogEditor.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						}
					} else if (choice == 1) {
						eventLogEditor.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					} else {
						eventLogEditor.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					}
				}
			} else if (selectedInternalFrame instanceof FootprintMatrixInfo) {
				FootprintMatrixInfo footprintMatrixInfo = (FootprintMatrixInfo) selectedInternalFrame;
				boolean fileClosed = false;
				String message = "Do you want to export the document before closing? \n"
						+ "(Export the document in HTML format if you want to open it again in this application)";
				String location = null;
				// Check if the FootprintMatrixInfo content is exported from the
				// last save
				if (footprintMatrixInfo.isContentExported()) {
					// Get the reference to the file in the file system
					// from the absolute path
					Path targetFile = Paths.get(footprintMatrixInfo.getAbsolutePath());
					// If the file exists, the editor is closed without
					// asking to the user for saving
					if (Files.exists(targetFile)) {
						footprintMatrixInfo.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						fileClosed = true;
					} else if (Files.notExists(targetFile)) {
						// The file was not found in the specified
						// absolute path; the user wants to save
						// content of the Editor in a new file if wanted,
						// so modify the message and the file location
						// to show and use in saveAs function
						message = "The HTML file associated with this document"
								+ " does not longer exist in your file system. \n"
								+ "Do you want to export the document in a new HTML file"
								+ " before closing? \n(Export the document in HTML format"
								+ " if you want to open it again in this application)";
						location = targetFile.getFileName().toString();
					} else {
						// It was not possible to check the correctness of
						// the file status in the file system, but the user
						// can save the content before exiting
						elmView.showErrorMessage("The application cannot access the HTML file"
								+ " associated with this editor in your file system and check it. \n"
								+ "We advise to export the document in a new HTML file before"
								+ " closing it, to not loose this content.");
						message = "Do you want to export the document before closing?";
						location = targetFile.getFileName().toString();
					}
				}
				if (!fileClosed) {
					// Instantiate all the buttons for the dialog
					String title = "Export As";
					Object[] options = { "Yes", "No", "   Cancel   " };
					int choice = elmView.showOptionDialog(message, title, JOptionPane.QUESTION_MESSAGE, options,
							options[0]);
					if (choice == 0) {
						boolean fileExported;
						// Call the exportDocument function for the document
						// inside the same or a new HTML file (location is set)
						fileExported = exportDocument(location);
						if (fileExported) {
							selectedInternalFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						} else {
							selectedInternalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						}
					} else if (choice == 1) {
						selectedInternalFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					} else {
						selectedInternalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					}
				}
			} else {
				selectedInternalFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			}
		}

		/**
		 * Disposes the selected {@code JInternalFrame} and its associated
		 * {@code FooterAreaButton}.<br>
		 * Following actions are performed:
		 * <ul>
		 * <li>removing the Internal Frame from its {@code JDesktopPane};
		 * <li>closing the filter dialog of the Internal Frame (if it is an
		 * {@code EventLogEditor});
		 * <li>removing the correspondent {@code FooterAreaButton} from the view
		 * and {@code ButtonGroup}.
		 * </ul>
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void internalFrameClosed(InternalFrameEvent e) {
			JInternalFrame selectedInternalFrame = e.getInternalFrame();
			// Remove from JDesktopPane the internal frame selected
			JDesktopPane contentArea = elmView.getContentArea();
			contentArea.remove(selectedInternalFrame);
			contentArea.revalidate();
			contentArea.repaint();
			// If the Internal Frame is an EventLogEditor then close
			// its filter dialog
			if (selectedInternalFrame instanceof EventLogEditor) {
				EventLogEditor eventLogEditor = (EventLogEditor) selectedInternalFrame;
				eventLogEditor.closeFilterDialog();
			}
			// Remove its FooterAreaButton
			FooterAreaButton footerAreaButton = findFooterAreaButton(selectedInternalFrame);
			if (footerAreaButton != null) {
				JPanel footerArea = elmView.getFooterArea();
				ButtonGroup footerAreaButtonsGroup = elmView.getFooterAreaButtonsGroup();
				footerArea.remove(footerAreaButton);
				footerAreaButtonsGroup.remove(footerAreaButton);
				footerArea.revalidate();
				footerArea.repaint();
			}
		}

		/**
		 * Set the state of an {@code FooterAreaButton} associated with the
		 * current {@code JInternalFrame} selected as 'selected'.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			FooterAreaButton footerAreaButton = findFooterAreaButton(e.getInternalFrame());
			if (footerAreaButton != null) {
				footerAreaButton.setSelected(true);
			}
		}
	}

	/**
	 * The custom {@code ActionListener} to handle the buttons in the footer
	 * area of the application.<br>
	 * These buttons are associated with an {@code JInternalFrame} and switch
	 * the frame to be minimized or maximized.
	 */
	class FooterAreaButtonActionListener implements ActionListener {
		/**
		 * Finds the {@code JInternalFrame} with the same name of the button
		 * clicked.<br>
		 * If the {@code JInternalFrame} is iconified it is restored; if it has
		 * already been selected then it is minimized; otherwise, it is
		 * selected.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			String internalFrameID = ((AbstractButton) e.getSource()).getName();
			JInternalFrame internalFrame = findJInternalFrame(internalFrameID);
			if (internalFrame != null) {
				if (internalFrame.isIcon()) {
					try {
						internalFrame.setIcon(false);
					} catch (PropertyVetoException exception) {
						elmView.showErrorMessage("Unable to maximize the window. Please try again.");
					}
				} else {
					if (internalFrame.isSelected()) {
						try {
							internalFrame.setIcon(true);
						} catch (PropertyVetoException exception) {
							elmView.showErrorMessage("Unable to minimize the window. Please try again.");
						}
					} else {
						try {
							internalFrame.setSelected(true);
						} catch (PropertyVetoException exception) {
							elmView.showErrorMessage("Unable to select the window. Please try again.");
						}
					}
				}
			}
		}
	}

	/**
	 * The custom {@code ActionListener} to handle the operations defined with
	 * the items in a Menu Popup for an {@code FooterAreaButton}.
	 */
	class PopupMenuItemActionListener implements ActionListener {
		/**
		 * Calls the correspondent method for the {@code JMenuItem} pressed.<br>
		 * The unique identifier is attached to the end of the value passed as
		 * action command and divided using a known delimiter ({@code -}) to
		 * distinguish the ID from the operation name.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Get the value passed as action command and split it in the
			// operation name and the ID of the JInternalFrame associated with
			// this tab
			String[] parts = e.getActionCommand().split("-", 2);
			String command = parts[0];
			String internalFrameID = parts[1];
			switch (command) {
			case "close":
				// Find the JInternalFrame with the correct ID and close its
				// content and its FooterAreaButton
				JInternalFrame internalFrame = findJInternalFrame(internalFrameID);
				if (internalFrame != null) {
					closeInternalFrame(internalFrame);
				} else {
					elmView.showErrorMessage("There is not any document associated with this button.");
				}
				break;
			}
		}
	}

	/**
	 * The custom {@code DocumentListener} to handle the changes in the content
	 * of the {@code Document} associated with an Editor Area in an
	 * {@code EventLogEditor}.<br>
	 * It handles the Insert and Remove operations that are made in the Text
	 * Area, updating the status of the correspondent {@code EventLogEditor}.
	 */
	class EventLogEditorDocumentListener implements DocumentListener {
		/**
		 * Modifies the status of the {@code EventLogEditor} to report the
		 * unsaved changes made to the content to the user, marking the Internal
		 * Frame title.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			modifyEditorStatus(e);
		}

		/**
		 * Modifies the status of the {@code EventLogEditor} to report the
		 * unsaved changes made to the content to the user, marking the Internal
		 * Frame title.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void removeUpdate(DocumentEvent e) {
			modifyEditorStatus(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			// Attribute changes do not modify the content of the document
		}

		/**
		 * Modifies the status of the {@code EventLogEditor} to report the
		 * unsaved changes made to the content to the user, appending a
		 * {@code *} to the Internal Frame title.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		private void modifyEditorStatus(DocumentEvent e) {
			// The EventLogEditor associated with this callback is found using
			// the "owner" property of the document
			EventLogEditor eventLogEditor = (EventLogEditor) e.getDocument().getProperty("owner");
			if (eventLogEditor != null) {
				// Change the status of the EventLogEditor if it was an
				// unchanged content
				if (!eventLogEditor.isContentModified()) {
					eventLogEditor.setContentModified(true);
					String contentModifiedTitle = eventLogEditor.getTitle() + "*";
					modifyJInternalFrameTitles(eventLogEditor, contentModifiedTitle);
				}
				// If data is edited, it changes also the state of the last
				// content validation
				if (eventLogEditor.isContentValidated()) {
					eventLogEditor.setContentValidated(false);
				}
				// Erase assistance result for the current Editor because they
				// would not meet the edited content
				eventLogEditor.resetAll();
			}
		}
	}

	/**
	 * The custom {@code ActionListener} to handle the button clicks on the
	 * {@code FilterPanel} when the user sets the filter parameter before
	 * generating footprint matrix.
	 * 
	 * @see EventLogEditor
	 */
	class FilterPanelActionListener implements ActionListener {
		/**
		 * Reads the values set by the user in the {@code FilterPanel} and,
		 * depending on the action command, updates the filter of the
		 * {@code EventLogEditor}, generates the footprint matrix, or both.<br>
		 * If the minimum number of trace occurrences is not an integer value,
		 * the user is notified with an error message.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 * @see #generateEventLogFootprint(boolean, EventLogEditor,
		 *      FootprintFilter...)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				JButton selectedButton = (JButton) e.getSource();
				if (selectedButton.getClientProperty("owner") instanceof FilterPanel) {
					FilterPanel filtersPanel = (FilterPanel) selectedButton.getClientProperty("owner");
					int minTraceOccurrenceValue;
					try {
						minTraceOccurrenceValue = Integer.parseInt(filtersPanel.getMinTraceOccurrenceValue());
					} catch (NumberFormatException ex) {
						elmView.showErrorMessage("The minimum number of trace occurrences must be an integer value.");
						return;
					}
					EventLogEditor eventLogEditor = filtersPanel.getEventLogEditor();
					String command = e.getActionCommand();
					if (command == "set") {
						// Updates the filters of the EventLogEditor with the
						// values set by the user
						eventLogEditor.updateFootprintFilter(minTraceOccurrenceValue, filtersPanel.getClassifiers(),
								filtersPanel.getSelectedClassifier(), filtersPanel.getStartEvents(),
								filtersPanel.getEndEvents());
					} else if (command == "set-start") {
						// Updates the filters of the EventLogEditor with the
						// values set by the user and generates the footprint
						// matrix
						eventLogEditor.updateFootprintFilter(minTraceOccurrenceValue, filtersPanel.getClassifiers(),
								filtersPanel.getSelectedClassifier(), filtersPanel.getStartEvents(),
								filtersPanel.getEndEvents());
						generateEventLogFootprint(true, eventLogEditor);
					} else if (command == "start") {
						// Creates a temporary FootprintFilter and generate the
						// footprint matrix without keeping this filter
						FootprintFilter tempFilter = new FootprintFilter();
						tempFilter.update(minTraceOccurrenceValue, filtersPanel.getClassifiers(),
								filtersPanel.getSelectedClassifier(), filtersPanel.getStartEvents(),
								filtersPanel.getEndEvents());
						generateEventLogFootprint(true, eventLogEditor, tempFilter);
					}
				}
			}
		}
	}

	/**
	 * The custom {@code ActionListener} to handle the button clicks on the
	 * dialog used to generate a new Event Log from an expression.
	 */
	class GenerateEventLogActionListener implements ActionListener {
		/**
		 * Starts the generation of an Event Log from the expression contained
		 * in the text field associated with the button clicked.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				// Get the correspondent text field containing the expression
				JButton selectedButton = (JButton) e.getSource();
				if (selectedButton.getClientProperty("field") instanceof JTextField) {
					JTextField expField = (JTextField) selectedButton.getClientProperty("field");
					generateEventLog(expField.getText());
				}
			}
		}
	}

	/**
	 * The custom {@code ActionListener} to handle the setting of value
	 * parameters from the Settings panel.
	 */
	class SettingsActionListener implements ActionListener {
		/**
		 * Handles the buttons of the Settings panel: selects a schema file,
		 * restores the default values, or applies the values set by the user
		 * for the application (Recent document list and Event timestamp) and
		 * for XES and XESEXT.<br>
		 * If an operation fails, the user is notified with an error message.
		 * 
		 * @param e
		 *            the event to be processed by the listener.
		 * @see InfoManager
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				// Get the correspondent text field containing the paths
				JButton selectedButton = (JButton) e.getSource();
				String actionCommand = selectedButton.getActionCommand();
				switch (actionCommand) {
				case "browse":
					if (selectedButton.getClientProperty("target") instanceof JTextField) {
						JTextField target = (JTextField) selectedButton.getClientProperty("target");
						FileNameExtensionFilter xsdFilter = new FileNameExtensionFilter(
								"XML Schema Definition (*.xsd)", "xsd");
						String selectedFile = elmView.showFileSelectionDialog("Select Schema", "", xsdFilter);
						if (selectedFile != null) {
							target.setText(selectedFile);
						}
					} else {
						elmView.showErrorMessage("Unable to set the selected value. Please try again.");
					}
					break;
				case "reset-elm": {
					String titleElm = "Reset";
					String messageElm = "The system will restore default values for these fields. \n"
							+ "The operation cannot be undone. \n"
							+ "Are you sure you want to reset these values? ";
					Object[] optionsElm = { "Yes", "   No   " };
					int choiceElm = elmView.showOptionDialog(messageElm, titleElm, JOptionPane.WARNING_MESSAGE, optionsElm,
							optionsElm[1]);
					String resetElmError = "";
					if (choiceElm == JOptionPane.YES_OPTION) {
						if (selectedButton.getClientProperty("recent-list") instanceof JTextField) {
							JTextField recentList = (JTextField) selectedButton.getClientProperty("recent-list");
							if (selectedButton.getClientProperty("event-timestamp") instanceof JTextField) {
								JTextField eventTimestamp = (JTextField) selectedButton.getClientProperty("event-timestamp");
								boolean resetFlag = elmModel.resetElmConfig();
								if (resetFlag) {
									recentList.setText(elmModel.getRecentListNumber() + "");
									eventTimestamp.setText(elmModel.getEventTimestampDistance() + "");
								} else {
									resetElmError = "The system is not able to restore the default settings.";
								}
							} else {
								resetElmError = "Unable to reset the Event time distance. Please try again.";
							}
						} else {
							resetElmError = "Unable to reset the Recent document number. Please try again.";
						}
						if (!resetElmError.isEmpty()) {
							elmView.showErrorMessage(resetElmError);
						}
					}
					break; }
				case "reset-xes": {
					String titleXes = "Reset";
					String messageXes = "The system will restore default values for these fields. \n"
							+ "The operation cannot be undone. \n"
							+ "Are you sure you want to reset these values? ";
					Object[] optionsXes = { "Yes", "   No   " };
					int choiceXes = elmView.showOptionDialog(messageXes, titleXes, JOptionPane.WARNING_MESSAGE, optionsXes,
							optionsXes[1]);
					String resetXesError = "";
					if (choiceXes == JOptionPane.YES_OPTION) {
						if (selectedButton.getClientProperty("xes-url") instanceof JTextField) {
							JTextField xesUrl = (JTextField) selectedButton.getClientProperty("xes-url");
							if (selectedButton.getClientProperty("xes-local") instanceof JTextField) {
								JTextField xesLocal = (JTextField) selectedButton.getClientProperty("xes-local");
								if (selectedButton.getClientProperty("xesext-url") instanceof JTextField) {
									JTextField xesExtUrl = (JTextField) selectedButton.getClientProperty("xesext-url");
									if (selectedButton.getClientProperty("xesext-local") instanceof JTextField) {
										JTextField xesExtLocal = (JTextField) selectedButton.getClientProperty("xesext-local");
										boolean resetFlag = elmModel.resetXesConfig();
										if (resetFlag) {
											xesUrl.setText(elmModel.getXesSchemaUrl());
											xesLocal.setText(elmModel.getXesSchemaLocal());
											xesExtUrl.setText(elmModel.getXesExtSchemaUrl());
											xesExtLocal.setText(elmModel.getXesExtSchemaLocal());
										} else {
											resetXesError = "The system is not able to restore the default settings.";
										}
									} else {
										resetXesError = "Unable to reset the XESEXT local path. Please try again.";
									}
								} else {
									resetXesError = "Unable to reset the XESEXT URL. Please try again.";
								}
							} else {
								resetXesError = "Unable to reset the XES local path. Please try again.";
							}
						} else {
							resetXesError = "Unable to reset the XES URL. Please try again.";
						}
						if (!resetXesError.isEmpty()) {
							elmView.showErrorMessage(resetXesError);
						}
					}
					break; }
				case "apply-elm":
					String applyElmError = "";
					if (selectedButton.getClientProperty("recent-list") instanceof JTextField) {
						JTextField recentList = (JTextField) selectedButton.getClientProperty("recent-list");
						if (selectedButton.getClientProperty("event-timestamp") instanceof JTextField) {
							JTextField eventTimestamp = (JTextField) selectedButton.getClientProperty("event-timestamp");
							boolean recentListFlag = elmModel.setRecentListNumber(recentList.getText());
							boolean eventTimestampFlag = elmModel.setEventTimestampDistance(eventTimestamp.getText());
							if (!recentListFlag || !eventTimestampFlag) {
								applyElmError = "Missing configuration file. The system is not able to save the new settings.";
							}
						} else {
							applyElmError = "Unable to set the Event time distance. Please try again.";
						}
					} else {
						applyElmError = "Unable to set the Recent document number. Please try again.";
					}
					if (!applyElmError.isEmpty()) {
						elmView.showErrorMessage(applyElmError);
					}
					break;
				case "apply-xes":
					String applyXesError = "";
					if (selectedButton.getClientProperty("xes-url") instanceof JTextField) {
						JTextField xesUrl = (JTextField) selectedButton.getClientProperty("xes-url");
						if (selectedButton.getClientProperty("xes-local") instanceof JTextField) {
							JTextField xesLocal = (JTextField) selectedButton.getClientProperty("xes-local");
							if (selectedButton.getClientProperty("xesext-url") instanceof JTextField) {
								JTextField xesExtUrl = (JTextField) selectedButton.getClientProperty("xesext-url");
								if (selectedButton.getClientProperty("xesext-local") instanceof JTextField) {
									JTextField xesExtLocal = (JTextField) selectedButton.getClientProperty("xesext-local");
									boolean xesUrlFlag = elmModel.setXesSchemaUrl(xesUrl.getText());
									boolean xesLocalFlag = elmModel.setXesSchemaLocal(xesLocal.getText());
									boolean xesExtUrlFlag = elmModel.setXesExtSchemaUrl(xesExtUrl.getText());
									boolean xesExtLocalFlag = elmModel.setXesExtSchemaLocal(xesExtLocal.getText());
									if (!xesUrlFlag || !xesLocalFlag || !xesExtUrlFlag || !xesExtLocalFlag) {
										applyXesError = "Missing configuration file. The system is not able to save the new settings.";
									}
								} else {
									applyXesError = "Unable to set the XESEXT local path. Please try again.";
								}
							} else {
								applyXesError = "Unable to set the XESEXT URL. Please try again.";
							}
						} else {
							applyXesError = "Unable to set the XES local path. Please try again.";
						}
					} else {
						applyXesError = "Unable to set the XES URL. Please try again.";
					}
					if (!applyXesError.isEmpty()) {
						elmView.showErrorMessage(applyXesError);
					}
					break;
				}
			}
		}
	}
}
