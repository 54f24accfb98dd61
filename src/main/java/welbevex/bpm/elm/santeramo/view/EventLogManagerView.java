package welbevex.bpm.elm.santeramo.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**Event Log Manager view class*/
public class EventLogManagerView extends JFrame {
	/**Serialization version*/
    private static final long serialVersionUID = 1815082237123334767L;
    
    /**Main tabbed menu*/
    private JTabbedPane menuArea = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    
    /**File tab panel*/
    private JPanel fileTab = new JPanel();
    
    /**Discovery tab panel*/
    private JPanel discoveryTab = new JPanel();
    
    /**Info tab panel*/
    private JPanel infoTab = new JPanel();
    
    /**Central content area*/
    private JDesktopPane contentArea = new JDesktopPane();
    
    /**Footer area*/
    private JPanel footerArea = new JPanel();
    
    /**Footer area buttons group*/
    private ButtonGroup footerAreaButtonsGroup = new ButtonGroup();
    
    /**File chooser*/
    private JFileChooser fileChooser = new  JFileChooser();

    /**Initializes the View class*/
	public EventLogManagerView() {
    	super();
    	// All components, listeners and frame bounds are set up here. start() only makes the frame
    	// visible.
    	this.initGUI();
    }

	/**Returns the main tabbed menu
	@return The main tabbed menu*/
	public JTabbedPane getMenuArea() {return this.menuArea;}

	/**Returns the file tab panel
	@return The file tab panel*/
	public JPanel getFileTab() {return this.fileTab;}
	
	/**Returns the discovery tab panel
	@return The discovery tab panel*/
	public JPanel getDiscoveryTab() {return this.discoveryTab;}
	
	/**Returns the info tab panel
	@return The info tab panel*/
	public JPanel getInfoTab() {return this.infoTab;}
	
	/**Returns the central content area
	@return The central content area*/
	public JDesktopPane getContentArea() {return this.contentArea;}

	/**Returns the footer area
	@return The footer area*/
	public JPanel getFooterArea() {return this.footerArea;}

	/**Returns the footer area buttons group
	@return The footer area buttons group*/
	public ButtonGroup getFooterAreaButtonsGroup() {return this.footerAreaButtonsGroup;}
	
	/**Returns the file chooser
	@return The file chooser*/
	public JFileChooser getFileChooser() {return this.fileChooser;}
    
    /**Shows the Event Log Manager view*/
    public void start() {this.setVisible(true);}
    
    /**Initializes the graphical user interface of the view*/
    private void initGUI() {
    	//MENU BUTTONS
    	//New Button
    	MenuAreaButton newButton = this.newMenuAreaButton("New", "/images/new.png", "Create a new Event Log (CTRL+N)", "new");
    	
    	//Open Button
    	MenuAreaButton openButton = this.newMenuAreaButton("Open", "/images/open.png", "Open existing Event Log (CTRL+O)", "open");
    	
    	//Open Recent Button
    	MenuAreaButton recentButton = this.newMenuAreaButton("Recent", "/images/recent.png", "Select from recently opened Event Log", "recent");
    	
    	//Close Button
    	MenuAreaButton closeButton = this.newMenuAreaButton("Close", "/images/close.png", "Close the selected Event Log (CTRL+W)", "close");
    	
    	//Save Button
    	MenuAreaButton saveButton = this.newMenuAreaButton("Save", "/images/save.png", "Save the selected Event Log (CTRL+S)", "save");
    	
    	//Save As Button
    	MenuAreaButton saveAsButton = this.newMenuAreaButton("Save As", "/images/save-as.png", "Save the selected Event Log under different file name (CTRL+ALT+S)", "save-as");
    	
    	//Print Button
    	MenuAreaButton printButton = this.newMenuAreaButton("Print", "/images/print.png", "Print the selected Event Log (CTRL+P)", "print");
    	
    	//Import Button
    	MenuAreaButton importButton = this.newMenuAreaButton("Import", "/images/import.png", "Import Events Logs and Footprint Matrices in alternative formats (CTRL+I)", "import");
    	
    	//Export Button
    	MenuAreaButton exportButton = this.newMenuAreaButton("Export As", "/images/export.png", "Export the selected document in alternative formats (CTRL+E)", "export");
    	
    	//Cut Button
    	MenuAreaButton cutButton = this.newMenuAreaButton("Cut", "/images/cut.png", "Cut text in the selected Event Log (CTRL+X)", "cut");
    	
    	//Copy Button
    	MenuAreaButton copyButton = this.newMenuAreaButton("Copy", "/images/copy.png", "Copy text in the selected Event Log (CTRL+C)", "copy");
    	
    	//Paste Button
    	MenuAreaButton pasteButton = this.newMenuAreaButton("Paste", "/images/paste.png", "Paste text in the selected Event Log (CTRL+V)", "paste");
    	
    	//Undo Button
    	MenuAreaButton undoButton = this.newMenuAreaButton("Undo", "/images/undo.png", "Undo typing in the selected Event Log (CTRL+Z)", "undo");
    	
    	//Redo Button
    	MenuAreaButton redoButton = this.newMenuAreaButton("Redo", "/images/redo.png", "Redo typing in the selected Event Log (CTRL+Y)", "redo");
    	
    	//Zoom In Button
    	MenuAreaButton zoomInButton = this.newMenuAreaButton("Zoom In", "/images/zoom-in.png", "Zoom in the selected Event Log (CTRL+Num+)", "zoom-in");
    	
    	//Zoom Out Button
    	MenuAreaButton zoomOutButton = this.newMenuAreaButton("Zoom Out", "/images/zoom-out.png", "Zoom out the selected Event Log (CTRL+Num-)", "zoom-out");
    	
    	//Reset Zoom Button
    	MenuAreaButton resetZoomButton = this.newMenuAreaButton("Reset Zoom", "/images/reset-zoom.png", "Reset the zoom to the default value (CTRL+0)", "reset-zoom");
    	
    	//Validate Button
    	MenuAreaButton validateButton = this.newMenuAreaButton("Validate", "/images/validate.png", "Validate the selected Event Log against the XES XSD schema (CTRL+Q)", "validate");
    	
    	//Footprint Button
    	MenuAreaButton footprintButton = this.newMenuAreaButton("Footprint", "/images/footprint.png", "Create a Footprint Matrix of the selected Event Log (CTRL+R)", "footprint");
    	
    	//Filters Button
    	MenuAreaButton filtersButton = this.newMenuAreaButton("Filters", "/images/filters.png", "Set filters for the Footprint Matrix generation (CTRL+T)", "filters");
    	
    	//Generate Button
    	MenuAreaButton generateButton = this.newMenuAreaButton("Generate", "/images/generate.png", "Generate a XES log from the selected CSV document (CTRL+G)", "generate");
    	
    	//Settings Button
    	MenuAreaButton settingsButton = this.newMenuAreaButton("Settings", "/images/settings.png", "Application Settings (CTRL+H)", "settings");
    	
    	//About ELM Button
    	MenuAreaButton elmAboutButton = this.newMenuAreaButton("About ELM", "/images/about-elm.png", "Show information about ELM and its creator (F1)", "about");
    	
    	//Add Buttons to Main Menu Tabs
    	this.fileTab.add(newButton);
    	this.fileTab.add(openButton);
    	this.fileTab.add(recentButton);
    	this.fileTab.add(closeButton);
    	JSeparator menuSeparator1 = new JSeparator(SwingConstants.VERTICAL);
    	// Every menu separator is 1 px wide and 80 px high.
    	menuSeparator1.setPreferredSize(new Dimension(1, 80));
    	this.fileTab.add(menuSeparator1);
    	this.fileTab.add(saveButton);
    	this.fileTab.add(saveAsButton);
    	JSeparator menuSeparator2 = new JSeparator(SwingConstants.VERTICAL);
    	menuSeparator2.setPreferredSize(new Dimension(1, 80));
    	this.fileTab.add(menuSeparator2);
    	this.fileTab.add(printButton);
    	this.fileTab.add(importButton);
    	this.fileTab.add(exportButton);
    	JSeparator menuSeparator3 = new JSeparator(SwingConstants.VERTICAL);
    	menuSeparator3.setPreferredSize(new Dimension(1, 80));
    	this.fileTab.add(menuSeparator3);
    	this.fileTab.add(cutButton);
    	this.fileTab.add(copyButton);
    	this.fileTab.add(pasteButton);
    	JSeparator menuSeparator4 = new JSeparator(SwingConstants.VERTICAL);
    	menuSeparator4.setPreferredSize(new Dimension(1, 80));
    	this.fileTab.add(menuSeparator4);
    	this.fileTab.add(undoButton);
    	this.fileTab.add(redoButton);
    	JSeparator menuSeparator5 = new JSeparator(SwingConstants.VERTICAL);
    	menuSeparator5.setPreferredSize(new Dimension(1, 80));
    	this.fileTab.add(menuSeparator5);
    	this.fileTab.add(zoomInButton);
    	this.fileTab.add(zoomOutButton);
    	this.fileTab.add(resetZoomButton);
    	
    	this.discoveryTab.add(validateButton);
    	this.discoveryTab.add(footprintButton);
    	this.discoveryTab.add(filtersButton);
    	JSeparator menuSeparator6 = new JSeparator(SwingConstants.VERTICAL);
    	menuSeparator6.setPreferredSize(new Dimension(1, 80));
    	this.discoveryTab.add(menuSeparator6);
    	this.discoveryTab.add(generateButton);
    	
    	this.infoTab.add(settingsButton);
    	JSeparator menuSeparator7 = new JSeparator(SwingConstants.VERTICAL);
    	menuSeparator7.setPreferredSize(new Dimension(1, 80));
    	this.infoTab.add(menuSeparator7);
    	this.infoTab.add(elmAboutButton);
    	
    	//Main Menu Tabs Setup
    	this.fileTab.setName("file-tab");
    	// Non-opaque tab panels let the tabbed pane background show through.
    	this.fileTab.setOpaque(false);
    	// The 4 px bottom border keeps the buttons off the lower edge of the tab.
    	this.fileTab.setBorder(new EmptyBorder(0, 0, 4, 0));
    	// Buttons flow left with 5 px gaps. The panel itself is passed to the layout.
    	this.fileTab.setLayout(new MenuAreaTabLayout(FlowLayout.LEFT, 5, 5, this.fileTab));
    	this.discoveryTab.setName("discovery-tab");
    	this.discoveryTab.setOpaque(false);
    	this.discoveryTab.setBorder(new EmptyBorder(0, 0, 4, 0));
    	this.discoveryTab.setLayout(new MenuAreaTabLayout(FlowLayout.LEFT, 5, 5, this.discoveryTab));
    	this.infoTab.setName("info-tab");
    	this.infoTab.setOpaque(false);
    	this.infoTab.setBorder(new EmptyBorder(0, 0, 4, 0));
    	this.infoTab.setLayout(new MenuAreaTabLayout(FlowLayout.LEFT, 5, 5, this.infoTab));
    	
    	//Event Listeners
    	this.addComponentListener(new ComponentAdapter() {
    		/**Overrides resize method of ComponentAdapter abstract class
			@param e An istance of ComponentEvent class containing parameters for associating event listener*/
    		@Override
    		public void componentResized(ComponentEvent e) {
    			// All three tab panels are laid out and repainted again on every frame resize, so
    			// their buttons follow the new width.
    			EventLogManagerView.this.fileTab.revalidate();
    			EventLogManagerView.this.fileTab.repaint();
    			EventLogManagerView.this.discoveryTab.revalidate();
    			EventLogManagerView.this.discoveryTab.repaint();
    			EventLogManagerView.this.infoTab.revalidate();
    			EventLogManagerView.this.infoTab.repaint();
    		}
    	});
    	
    	//MENU AREA //
    	//Add Panels to Main Menu
    	this.menuArea.addTab("File", null, this.fileTab, "File");
    	this.menuArea.addTab("Discovery", null, this.discoveryTab, "Discovery");
    	this.menuArea.addTab("Info", null, this.infoTab, "Info");
    	
    	//Main Menu Setup
        this.menuArea.setName("menu-area");
        
        //Add Main Menu to View
        this.add(this.menuArea, BorderLayout.NORTH);
        
        
        //CONTENT AREA //
        //Content Area Setup
        this.contentArea.setName("content-area");
        this.contentArea.setBackground(Color.GRAY);
        CustomDesktopManager customDesktopManager = new CustomDesktopManager();
        // The new* methods below cast getDesktopManager() to CustomDesktopManager. Installing any
        // other manager on contentArea makes those casts throw ClassCastException.
        this.contentArea.setDesktopManager(customDesktopManager);
        
        //Add Content Area to View
        this.add(this.contentArea, BorderLayout.CENTER);
        
        
        //FOOTER AREA //
        //Footer Area Setup
        this.footerArea.setName("opened-internal-frames-area");
        // The -1 width is ignored in BorderLayout.SOUTH, which stretches the footer across the
        // frame. Only the 26 px height takes effect.
        this.footerArea.setPreferredSize(new Dimension(-1, 26));
        this.footerArea.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0), new CompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray), BorderFactory.createEmptyBorder(1, 0, 0, 0))));
        // The footer uses OneRowFlowLayout, which holds the buttons added by newFooterAreaButton.
        this.footerArea.setLayout(new OneRowFlowLayout());
        
        //Add Footer Area to View
        this.add(this.footerArea, BorderLayout.SOUTH);
        
        
        //GENERAL SETTINGS
        //Frame Title
        this.setTitle("Event Log Manager");
        
        //Frame Default Close Operation
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        //Frame Icon
        List<Image> imagesList = new LinkedList<Image>();
        String[] imagesURLList = {"/images/icon16x16.png", "/images/icon32x32.png", "/images/icon64x64.png", "/images/icon128x128.png"};
        // Missing icon resources are skipped, so the list may hold fewer than four images, or
        // none.
        for(String imageURL : imagesURLList) {
        	URL iconURL = this.getClass().getResource(imageURL);
        	if(iconURL != null) {
        		imagesList.add(Toolkit.getDefaultToolkit().getImage(iconURL));
        	}
        }
        this.setIconImages(imagesList);
        
        //Frame Location and Size
		int inset = 50;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// A 50 px inset on each side: a 1920x1080 screen gives a 1820x980 frame.
		// setLocationRelativeTo(null) then centres the frame, replacing the 50,50 origin but
		// keeping the size.
		this.setBounds(inset, inset, screenSize.width  - inset*2, screenSize.height - inset*2);
		this.setLocationRelativeTo(null);
    }
    
    /**Returns a new menu area button
     * @param buttonText The text of the button
     * @param buttonIconURL The URL of the button icon
     * @param buttonToolTip The text of the button tooltip
     * @param buttonActionCommand The button action command
     * @return A new menu area button*/
    private MenuAreaButton newMenuAreaButton(String buttonText, String buttonIconURL, String buttonToolTip, String buttonActionCommand) {
    	// If the icon resource is missing, the button is created with a null icon.
    	Icon buttonIcon = null;
    	URL buttonIconURLResource = this.getClass().getResource(buttonIconURL);
        if(buttonIconURLResource != null) {
        	buttonIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(buttonIconURLResource));
        }
        return new MenuAreaButton(buttonText, buttonIcon, buttonToolTip, buttonActionCommand);
    }
    
    /**Returns a new Event Log Editor.
     * @param title The title of the Event Log Editor.
     * @param internalFrameID The ID of the Internal Frame that contains the Event Log Editor.
	 * @return The Event Log Editor.*/
	public EventLogEditor newEventLogEditor(String title, int internalFrameID) {
		//Set busy state
		this.setBusyState(true);
		
		//Create a new Event Log Editor
		EventLogEditor newEventLogEditor = new EventLogEditor(title, true, true, true, true, internalFrameID);
		this.contentArea.add(newEventLogEditor);
		
		//Set Event Log Editor location and size
		Dimension contentAreaSize= this.contentArea.getSize();
		// The editor takes 50% of the content area width and 80% of its height: a 1200x900 area
		// gives 600x720. Before the frame has been laid out, the area size is 0x0, and so is the
		// editor.
		int w = (int) (contentAreaSize.width * 0.5);
		int h = (int) (contentAreaSize.height * 0.8);
		newEventLogEditor.setBounds(0, 0, w, h);
		newEventLogEditor.setVisible(true);
		((CustomDesktopManager) this.contentArea.getDesktopManager()).positionFrame(newEventLogEditor);
		
		//Set input focus to the newly created Event Log Editor
		try {newEventLogEditor.setSelected(true);}
		catch(PropertyVetoException exception) {this.showErrorMessage("The application is not able to select the window. Try again.");}
		
		//Update content area
		this.contentArea.revalidate();
		this.contentArea.repaint();
		
		//Set not busy state
		this.setBusyState(false);
		
		//Return the new Event Log Editor
		return newEventLogEditor;
	}
	
	/**Returns a new Footprint Matrix Table.
	 * @param title The title of the Footprint Matrix Table.
     * @param internalFrameID The ID of the Internal Frame that contains the Footprint Matrix Table.
	 * @return The generated Footprint Matrix Table.*/
	public FootprintMatrixInfo newFootprintMatrixInfo(String title, int internalFrameID) {
		//Create a new Footprint Matrix Table
		FootprintMatrixInfo newFootprintMatrixTable = new FootprintMatrixInfo(title, true, true, true, true, internalFrameID);
		this.contentArea.add(newFootprintMatrixTable);
		
		//Set Footprint Matrix Table location and size
		Dimension contentAreaSize= this.contentArea.getSize();
		// The same sizing applies: 50% of the content area width and 80% of its height.
		int w = (int) (contentAreaSize.width * 0.5);
		int h = (int) (contentAreaSize.height * 0.8);
		newFootprintMatrixTable.setBounds(0, 0, w, h);
		newFootprintMatrixTable.setVisible(true);
		((CustomDesktopManager) this.contentArea.getDesktopManager()).positionFrame(newFootprintMatrixTable);
		
		//Set input focus to the newly created Footprint Matrix Table
		try {newFootprintMatrixTable.setSelected(true);}
		catch(PropertyVetoException exception) {this.showErrorMessage("The application is not able to select the window. Try again.");}
		
		//Update content area
		this.contentArea.revalidate();
		this.contentArea.repaint();
		
		//Return the new Footprint Matrix Table
		return newFootprintMatrixTable;
	}
	
	/**Returns a new Internal Frame.
	 * @param title The title of the Internal Frame.
     * @param internalFrameID The ID of the Internal Frame.
	 * @return The generated Internal Frame.*/
	public JInternalFrame newInternalFrame(String title, int internalFrameID) {
		//Create a new Internal Frame
		JInternalFrame newInternalFrame = new JInternalFrame(title, true, true, true, true);
		// The frame ID is kept as the component name, in decimal text.
		newInternalFrame.setName(String.valueOf(internalFrameID));
		newInternalFrame.setBounds(0, 0, 600, 400);
		String resourcePath = "/images/icon16x16.png";
		URL icon16x16URL = this.getClass().getResource(resourcePath);
        if(icon16x16URL != null) {
        	newInternalFrame.setFrameIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(icon16x16URL)));
        }
		this.contentArea.add(newInternalFrame);
		
		//Set Internal Frame location and size
		Dimension contentAreaSize= this.contentArea.getSize();
		// These bounds replace the 600x400 set above. The size is 50% of the content area width
		// and 80% of its height.
		int w = (int) (contentAreaSize.width * 0.5);
		int h = (int) (contentAreaSize.height * 0.8);
		newInternalFrame.setBounds(0, 0, w, h);
		newInternalFrame.setVisible(true);
		((CustomDesktopManager) this.contentArea.getDesktopManager()).positionFrame(newInternalFrame);
		
		//Set input focus to the newly created Internal Frame
		try {newInternalFrame.setSelected(true);}
		catch(PropertyVetoException exception) {this.showErrorMessage("The application is not able to select the window. Try again.");}
		
		//Update content area
		this.contentArea.revalidate();
		this.contentArea.repaint();
		
		//Return the new Internal Frame
		return newInternalFrame;
	}
	
	/**Creates a new Footer Area Button.
	 * @param text The text of the button.
	 * @param internalFrameID The ID of the Internal frame associated with the button.
	 * @return The Footer Area Button.*/
	public FooterAreaButton newFooterAreaButton(String text, int internalFrameID) {
		//Create a new Footer Area Button
		FooterAreaButton newFooterAreaButton;
		String resourcePath = "/images/icon13x13.png";
		URL iconURL = this.getClass().getResource(resourcePath);
		// If the 13x13 icon resource is missing, a text-only button is built instead.
		if (iconURL != null) {newFooterAreaButton = new FooterAreaButton(text, new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconURL)), true, internalFrameID);}
		else {newFooterAreaButton = new FooterAreaButton(text, true, internalFrameID);}
    	
    	//Add the new Footer Area Button to the Footer Area
    	this.footerArea.add(newFooterAreaButton);
    	// The button joins the group before it is selected, so setSelected deselects whichever
    	// footer button was selected before.
    	this.footerAreaButtonsGroup.add(newFooterAreaButton);
        
        //Update Footer Area graphics
        this.footerArea.revalidate();
        this.footerArea.repaint();
        // Selecting the new button marks its frame as the current one in the footer.
        newFooterAreaButton.setSelected(true);
        
        //Return the new Footer Area Button
        return newFooterAreaButton;
	}
	
	/**Shows a new option dialog with Yes, No and Cancel options
	 * @param message The text message to be displayed in the dialog box
     * @param title The title of the dialog box
     * @param messageType An int designating the kind of message of the dialog
	 * @param options An array of objects indicating the possible choices the user can make; if the objects are components, they are rendered properly; non-String objects are rendered using their toString methods
	 * @param initialValue The object that represents the default selection for the dialog
	 * @return The user's choice*/
	public int showOptionDialog(Object message, String title, int messageType, Object[] options, Object initialValue) {
		//Show a new option dialog
		int choice = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION, messageType, null, options, initialValue);
		
		//Return User's choice
		return choice;
	}
	
	/**Shows file selection dialog.
	 * @param dialogTitle The title for the dialog.
	 * @param selectedFile The selected file.
	 * @param filesFilter An arbitrary number of custom filters.
	 * @return The selected file path. NULL - if the user cancels the dialog.*/
	public String showFileSelectionDialog(String dialogTitle, String selectedFile, FileFilter... filesFilter) {
		//Set the selected file
		if(selectedFile != null) {this.fileChooser.setSelectedFile(new File(selectedFile));}
		
		//Set the custom file filter
		if(filesFilter != null && filesFilter.length > 0) {
			for(int i = 0; i < filesFilter.length; i++) {this.fileChooser.addChoosableFileFilter(filesFilter[i]);}
			// The first filter becomes the active one. The accept-all filter is removed so the
			// user must pick one of the given filters.
			this.fileChooser.setFileFilter(filesFilter[0]);
			this.fileChooser.setAcceptAllFileFilterUsed(false);
		}
		
		//Show the file selection dialog
		int userAction = this.fileChooser.showDialog(this, dialogTitle);
		
		//Get the selected file absolute path
		String absolutePath = null;
		// The result stays null unless the user approves, so cancel and error both return null.
		if(userAction == JFileChooser.APPROVE_OPTION) {
			absolutePath = this.fileChooser.getSelectedFile().getAbsolutePath();
			FileFilter selectedFilter = this.fileChooser.getFileFilter();
			// The extension is only enforced for a FileNameExtensionFilter that is not the
			// accept-all filter. If the path ends with none of its extensions, the first one is
			// appended, so "trace" under an "xes" filter becomes "trace.xes". The endsWith test is
			// case-sensitive, so "TRACE.XES" still gets ".xes" appended.
			if(!selectedFilter.equals(this.fileChooser.getAcceptAllFileFilter()) && selectedFilter instanceof FileNameExtensionFilter) {
				String[] extensions = ((FileNameExtensionFilter) selectedFilter).getExtensions();
				boolean extensionCheck = false;
				for(String extension : extensions) {if(absolutePath.endsWith('.' + extension)) {extensionCheck = true;}}
				if(!extensionCheck) {
					absolutePath = absolutePath + '.' + extensions[0];
				}
			}
		}
		
		//Remove the custom file filter
		if(filesFilter != null && filesFilter.length > 0) {
			// The chooser is shared by every call, so the custom filters are removed and
			// accept-all is restored. Otherwise they would carry over to the next dialog. The
			// selected file is not reset here and stays for the next call.
			for(int i = 0; i < filesFilter.length; i++) {this.fileChooser.removeChoosableFileFilter(filesFilter[i]);}
			this.fileChooser.setAcceptAllFileFilterUsed(true);
			this.fileChooser.setFileFilter(this.fileChooser.getAcceptAllFileFilter());
		}
		
		//Return selected file absolute path
		return absolutePath;
	}
	
	/**Shows a new Filters Dialog for the given editor
	 * @param title Dialog title
	 * @param editor The Event Log Editor the filters refer to
	 * @param listener The Listener to associate to the buttons in the panel*/
	public void newFiltersDialog(String title, EventLogEditor editor, ActionListener listener) {
		//Close previous Filter Dialog if present
		editor.closeFilterDialog();
		
		//Create a new Filters Dialog
		FilterPanel filterPanel = new FilterPanel(editor);
		filterPanel.addButtonActionListener(listener);
		JScrollPane scrollPane = new JScrollPane(filterPanel);
		// Scroll bars appear only when the panel exceeds the capped size computed below.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		//Calculate Dialog Dimension
		Dimension paneDimension = filterPanel.getPreferredSize();
		Dimension areaDimension = this.contentArea.getSize();
		int paneWidth = paneDimension.width;
		// The dialog is capped at 35% of the content area width and 85% of its height. For a
		// 1000x800 area and a 900x900 panel, the pane becomes 350x680 before the scroll bar
		// allowance.
		int maxWidth = (int) (areaDimension.width * 0.35);
		int paneHeight = paneDimension.height;
		int maxHeight = (int) (areaDimension.height * 0.85);
		if(paneWidth > maxWidth) {paneWidth = maxWidth;}
		if(paneHeight > maxHeight) {paneHeight = maxHeight;}
		// The cast relies on the look and feel defining "ScrollBar.width" as an Integer; if the
		// key is missing, UIManager returns null and unboxing throws a NullPointerException. The
		// width gets the scroll bar width plus 2, so a vertical bar does not cover the panel. The
		// height gets the width minus 12. With a width of 17, the pane grows by 19 across and by 5
		// down.
		int hScrollBarWidth = ((Integer) UIManager.get("ScrollBar.width")).intValue() + 2;
		int vScrollBarWidth = ((Integer) UIManager.get("ScrollBar.width")).intValue() - 12;
		int scrollPaneWidth = paneWidth + hScrollBarWidth;
		int scrollPaneHeight = paneHeight + vScrollBarWidth;
		scrollPane.setPreferredSize(new Dimension(scrollPaneWidth, scrollPaneHeight));
		
		//Create Dialog
		JDialog dialog = new JDialog(this, title, false);
		// Closing the window does nothing by itself. The close request goes only through
		// editor.closeFilterDialog() in the listener below.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			/**Overrides windowClosing
			@param windowEvent The event*/
			@Override
    		public void windowClosing(WindowEvent windowEvent) {
				editor.closeFilterDialog();
			}
		});
		dialog.setContentPane(scrollPane);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		
		editor.setFilterDialog(dialog);
	}
	
	/**Shows a new dialog
	 * @param title The title of the dialog
	 * @param contentPane The content pane of the dialog
	 * @param modal Boolean value which sets whether the generated dialog must be modal*/
	public void showDialog(String title, Container contentPane, boolean modal) {
		// When modal is true, setVisible blocks the caller until the dialog is closed.
		// DISPOSE_ON_CLOSE then releases it.
		JDialog dialog = new JDialog(this, title, modal);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setContentPane(contentPane);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
	
	/**Creates a new popup menu.
	 * @param targetButton Button that calls the pop up menu
	 * @param itemList List of items on the pop up menu
	 * @param itemListener Listener for the pop up menu items*/
	public void showPopup(JButton targetButton, List<String> itemList, ActionListener itemListener) {
		//Create a new JPopupMenu
		JPopupMenu popupMenu = new JPopupMenu();
		
		//Add menu items
		int itemNumber = 0;
		for(String itemName : itemList) {
			// Numbering in the labels starts at 1. An empty list still shows an empty popup.
			itemNumber++;
			String resourcePath = "/images/recent-little.png";
			URL iconURL = this.getClass().getResource(resourcePath);
			JMenuItem menuItem;
			if (iconURL != null) {menuItem = new JMenuItem(itemNumber + ": " + itemName, new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconURL)));}
			else {menuItem = new JMenuItem(itemNumber + ": " + itemName);}
			// The action command is the bare item name, without the "n: " prefix shown in the
			// label, so the listener receives the name as given.
			menuItem.setActionCommand(itemName);
			menuItem.addActionListener(itemListener);
			popupMenu.add(menuItem);
		}
		
		//Show the menu
		popupMenu.show(targetButton, 0, targetButton.getHeight());
	}
	
	/**Shows information dialog to catch the attention of the user.
	 * @param infoMessage Information message to show*/
	public void showInfoMessage(String infoMessage) {
		JOptionPane.showMessageDialog(this, infoMessage, "Event Logs Manager Info System", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**Shows warning dialog to catch the attention of the user.
	 * @param warningMessage Warning message to show*/
	public void showWarningMessage(String warningMessage) {
		JOptionPane.showMessageDialog(this, warningMessage, "Event Logs Manager Warning System", JOptionPane.WARNING_MESSAGE);
	}
	
	/**Shows error dialog to catch the attention of the user.
	 * @param errorMessage Error message to show*/
	public void showErrorMessage(String errorMessage) {
		JOptionPane.showMessageDialog(this, errorMessage, "Event Logs Manager Error System", JOptionPane.ERROR_MESSAGE);
	}
	
	/**Sets busy state of the view
	 * @param isBusy Boolean value which must be true to set the busy state, else false*/
	public void setBusyState(boolean isBusy) {
		Component glassPane = this.getGlassPane();
		Cursor theCursor = isBusy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(theCursor);
		// While visible, the glass pane covers the frame, so the cursor must be set on it too for
		// the wait cursor to show everywhere.
		glassPane.setCursor(theCursor);
        // The glass pane is shown only while busy and hidden again on false.
        glassPane.setVisible(isBusy);
	}
	
	/**Adds a new key event dispatcher
	 * @param dispatcher The key event dispatcher to add*/
	public void addKeyEventDispatcher(KeyEventDispatcher dispatcher) {
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The dispatcher is registered with the current keyboard focus manager. It sees key events
		// before the focused component does, and nothing here removes it.
		manager.addKeyEventDispatcher(dispatcher);
	}
}
