/*
 * Builds the two dialogs that show and edit application preferences: a tabbed settings dialog and
 * an about box. The constructor takes the view and model from the controller, so each builder can
 * prefill its fields from the model and pass the finished component to the view's showDialog. The
 * settings panels never read or save their own fields. Each button is wired to the ActionListener
 * given to showSettings, and the text fields it acts on are attached to the button as client
 * properties under fixed string keys, so that listener must look them up by the same keys. Every
 * call builds new components, so the fields show the model's values at the moment the dialog
 * opens.
 */
package welbevex.bpm.elm.santeramo.controller;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import welbevex.bpm.elm.santeramo.model.EventLogManagerModel;
import welbevex.bpm.elm.santeramo.view.EventLogManagerView;

/**************************************************************************************************
 * CLASS: InfoManager
 *
 * TYPE: Component
 **************************************************************************************************
 * Enables the user to change the application preferences or to display some information
 * about the project
 *************************************************************************************************/
public class InfoManager {

    /* Reference to the application controller */
    private EventLogManagerController elmController;

    /* Reference to the application view */
    private EventLogManagerView elmView;

    /* Reference to the application model */
    private EventLogManagerModel elmModel;


    /* Class Constructor */
    public InfoManager(EventLogManagerController controller) {

        /* Assign the application controller */
        this.elmController = controller;

        /* Assign the application view */
        this.elmView = this.elmController.getView();

        /* Assign the application model */
        this.elmModel = this.elmController.getModel();
    }


    /* Opens the settings dialog */
    public void showSettings(ActionListener actionListener) {

        // Both tabs share the caller's listener, so one handler receives every browse, reset and
        // apply action from this dialog and tells them apart by action command.
        JTabbedPane settingsMenu;
        JPanel settingsPanel;
        JPanel xesSettingsPanel;

        /* Creates the XES settings panel */
        xesSettingsPanel = this.createXesPanel(actionListener);

        // Nothing in this class reads these names; they only let other code find the tab or menu
        // by getName.
        xesSettingsPanel.setName("xes-tab");

        /* Creates the general settings panel */
        settingsPanel = this.createElmPanel(actionListener);

        settingsPanel.setName("elm-tab");


        /* Create the tabbed panel */
        settingsMenu = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

        settingsMenu.setName("settings-menu");

        // The XES tab is added first, at index 0, so it is selected when the dialog opens; the
        // null icon leaves the tab text-only and the last argument is the tab's tooltip.
        settingsMenu.addTab("XES", null, xesSettingsPanel, "XES");
        settingsMenu.addTab("General", null, settingsPanel, "General");


        /* Show the panel */
        this.elmView.showDialog("Settings", settingsMenu, true);
    }


    /* Creates the XES settings panel */
    private JPanel createXesPanel(ActionListener actionListener) {

        // Lays out a four-column grid: column 0 holds labels, columns 1–2 hold a text field
        // spanning both, and column 3 holds a browse button. Rows 0 and 5 are separators, rows 1–4
        // are the options and row 6 holds the buttons.
        JPanel xesPanel;
        GridBagConstraints settingsConstr;
        JTextField xesSchemaURL;
        JTextField xesSchemaPath;
        JTextField xesExtSchemaURL;
        JTextField xesExtSchemaPath;
        JButton xesBrowseButton;
        JButton xesExtBrowseButton;
        JButton applySettings;
        JButton resetSettings;

        /* Create the panel */
        xesPanel = new JPanel();

        xesPanel.setOpaque(true);

        // Pads the grid with 10 pixels at the top and 7 on the other sides.
        xesPanel.setBorder(BorderFactory.createEmptyBorder(10, 7, 7, 7));

        xesPanel.setLayout(new GridBagLayout());

        // One constraints object is reused for every cell, and GridBagLayout copies it on each
        // add, so later changes do not move cells already added. Any field not reset before a cell
        // keeps the previous cell's value, and fill HORIZONTAL and anchor WEST are set once for
        // the whole panel.
        settingsConstr = new GridBagConstraints();


        /* Add top separator */
        settingsConstr.fill = GridBagConstraints.HORIZONTAL;
        settingsConstr.anchor = GridBagConstraints.WEST;
        settingsConstr.insets = new Insets(10,5,15,5);
        // A width of 4 makes the separator span every column.
        settingsConstr.gridwidth = 4;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 0;
        xesPanel.add(new JSeparator(JSeparator.HORIZONTAL), settingsConstr);


        /* Add XES Schema URL option */
        settingsConstr.gridwidth = 1;
        // Option rows use 7-pixel top and bottom insets instead of the separator's 10 and 15.
        settingsConstr.insets = new Insets(7,5,7,5);
        // With weight 0 the label column does not grow when the dialog is widened; extra width
        // goes to cells with a weight.
        settingsConstr.weightx = 0;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 1;
        xesPanel.add(new JLabel("XES Schema URL:"), settingsConstr);

        settingsConstr.weightx = 1;
        settingsConstr.gridwidth = 2;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 1;
        // The 40-column argument sets the field's preferred width; on rows 1 and 3 it spans
        // columns 1–2 and leaves column 3 empty.
        xesSchemaURL = new JTextField(40);
        // JTextComponent.setText clears the field when given null, so an unset model value shows
        // as an empty box.
        xesSchemaURL.setText(this.elmModel.getXesSchemaUrl());
        xesPanel.add(xesSchemaURL, settingsConstr);


        /* Add XES Schema local path option */
        settingsConstr.gridwidth = 1;
        settingsConstr.weightx = 0;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 2;
        xesPanel.add(new JLabel("XES Schema Local Path:"), settingsConstr);

        settingsConstr.weightx = 1;
        settingsConstr.gridwidth = 2;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 2;
        xesSchemaPath = new JTextField(40);
        xesSchemaPath.setText(this.elmModel.getXesSchemaLocal());
        xesPanel.add(xesSchemaPath, settingsConstr);

        settingsConstr.gridwidth = 1;
        // Weight 0.2 against the field's 1 gives the button column a small share of any extra
        // width.
        settingsConstr.weightx = 0.2;
        settingsConstr.gridx = 3;
        settingsConstr.gridy = 2;
        xesBrowseButton = new JButton("Browse..");
        xesBrowseButton.setActionCommand("browse");
        xesBrowseButton.setMargin(new Insets(3, 3, 3, 3));
        // Both browse buttons send the same action command, so this property is the only way the
        // listener can tell which field to fill.
        xesBrowseButton.putClientProperty("target", xesSchemaPath);
        xesBrowseButton.addActionListener(actionListener);
        xesPanel.add(xesBrowseButton, settingsConstr);


        /* Add XESEXT Schema URL option */
        settingsConstr.weightx = 0;
        // gridwidth is not reset because it is still 1 from the browse button cell; making that
        // cell wider would also widen this label.
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 3;
        xesPanel.add(new JLabel("XESEXT Schema URL:"), settingsConstr);

        settingsConstr.weightx = 1;
        settingsConstr.gridwidth = 2;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 3;
        xesExtSchemaURL = new JTextField(40);
        xesExtSchemaURL.setText(this.elmModel.getXesExtSchemaUrl());
        xesPanel.add(xesExtSchemaURL, settingsConstr);


        /* Add XESEXT Schema local path option */
        settingsConstr.gridwidth = 1;
        settingsConstr.weightx = 0;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 4;
        xesPanel.add(new JLabel("XESEXT Schema Local Path:"), settingsConstr);

        settingsConstr.weightx = 1;
        settingsConstr.gridwidth = 2;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 4;
        xesExtSchemaPath = new JTextField(40);
        xesExtSchemaPath.setText(this.elmModel.getXesExtSchemaLocal());
        xesPanel.add(xesExtSchemaPath, settingsConstr);

        settingsConstr.gridwidth = 1;
        settingsConstr.weightx = 0.2;
        settingsConstr.gridx = 3;
        settingsConstr.gridy = 4;
        xesExtBrowseButton = new JButton("Browse..");
        xesExtBrowseButton.setActionCommand("browse");
        xesExtBrowseButton.setMargin(new Insets(3, 3, 3, 3));
        xesExtBrowseButton.putClientProperty("target", xesExtSchemaPath);
        xesExtBrowseButton.addActionListener(actionListener);
        xesPanel.add(xesExtBrowseButton, settingsConstr);


        /* Add buttons */
        settingsConstr.insets = new Insets(15,5,10,5);
        // The bottom separator spans all four columns again, using the wider 15 and 10 insets set
        // just before it.
        settingsConstr.gridwidth = 4;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 5;
        xesPanel.add(new JSeparator(JSeparator.HORIZONTAL), settingsConstr);

        settingsConstr.gridwidth = 1;
        settingsConstr.insets = new Insets(7,5,7,5);
        settingsConstr.weightx = 1;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 6;
        // The empty label in column 1 with weight 1 takes most of the extra width and pushes Reset
        // and Apply to the right, into columns 2 and 3.
        xesPanel.add(new JLabel(""), settingsConstr);

        settingsConstr.weightx = 0.28;
        settingsConstr.gridx = 2;
        settingsConstr.gridy = 6;
        resetSettings = new JButton("Reset");
        // Reset and Apply attach the same four fields under the same keys, so one handler can read
        // or refill all four and choose what to do from the command alone.
        resetSettings.setActionCommand("reset-xes");
        resetSettings.setMargin(new Insets(3, 3, 3, 3));
        resetSettings.putClientProperty("xes-url", xesSchemaURL);
        resetSettings.putClientProperty("xes-local", xesSchemaPath);
        resetSettings.putClientProperty("xesext-url", xesExtSchemaURL);
        resetSettings.putClientProperty("xesext-local", xesExtSchemaPath);
        resetSettings.addActionListener(actionListener);
        xesPanel.add(resetSettings, settingsConstr);

        settingsConstr.weightx = 0.2;
        settingsConstr.gridx = 3;
        settingsConstr.gridy = 6;
        applySettings = new JButton("Apply");
        applySettings.setActionCommand("apply-xes");
        applySettings.setMargin(new Insets(3, 3, 3, 3));
        applySettings.putClientProperty("xes-url", xesSchemaURL);
        applySettings.putClientProperty("xes-local", xesSchemaPath);
        applySettings.putClientProperty("xesext-url", xesExtSchemaURL);
        applySettings.putClientProperty("xesext-local", xesExtSchemaPath);
        applySettings.addActionListener(actionListener);
        xesPanel.add(applySettings, settingsConstr);

        return xesPanel;
    }


    /* Creates the general settings panel */
    private JPanel createElmPanel(ActionListener actionListener) {

        // Uses the same grid scheme as the XES panel. Row 0 is a separator, rows 1–2 hold the two
        // numeric options, row 3 is a separator and row 4 holds the buttons. There is no browse
        // column, so column 3 holds only Apply.
        JPanel editorPanel;
        GridBagConstraints settingsConstr;
        JTextField recentList;
        JTextField eventTimestamp;
        JButton applySettings;
        JButton resetSettings;

        /* Create the panel */
        editorPanel = new JPanel();

        editorPanel.setOpaque(true);

        editorPanel.setBorder(BorderFactory.createEmptyBorder(10, 7, 7, 7));

        editorPanel.setLayout(new GridBagLayout());

        settingsConstr = new GridBagConstraints();


        /* Add top separator */
        settingsConstr.fill = GridBagConstraints.HORIZONTAL;
        settingsConstr.anchor = GridBagConstraints.WEST;
        settingsConstr.insets = new Insets(10,5,15,5);
        settingsConstr.gridwidth = 4;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 0;
        editorPanel.add(new JSeparator(JSeparator.HORIZONTAL), settingsConstr);


        /* Add recent list lenght option */
        settingsConstr.insets = new Insets(7,5,7,5);
        settingsConstr.gridwidth = 1;
        settingsConstr.weightx = 0;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 1;
        editorPanel.add(new JLabel("Number of recent documents:"), settingsConstr);

        settingsConstr.gridwidth = 2;
        settingsConstr.weightx = 1;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 1;
        // With no column count, the field's width comes from the grid cell rather than a fixed 40
        // columns.
        recentList = new JTextField();
        // String.valueOf turns the model's value into text. The plain field accepts any
        // characters, so whatever handles apply-elm gets free text back, not a number.
        recentList.setText(String.valueOf(this.elmModel.getRecentListNumber()));
        editorPanel.add(recentList, settingsConstr);


        /* Add event timestamp distance option */
        settingsConstr.gridwidth = 1;
        settingsConstr.weightx = 0;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 2;
        editorPanel.add(new JLabel("Event time distance (sec):"), settingsConstr);

        settingsConstr.gridwidth = 2;
        settingsConstr.weightx = 1;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 2;
        eventTimestamp = new JTextField();
        // The label marks this value as seconds, and it is shown exactly as the model returns it.
        eventTimestamp.setText(String.valueOf(this.elmModel.getEventTimestampDistance()));
        editorPanel.add(eventTimestamp, settingsConstr);


        /* Add buttons */
        settingsConstr.insets = new Insets(15,5,10,5);
        settingsConstr.gridwidth = 4;
        settingsConstr.gridx = 0;
        settingsConstr.gridy = 3;
        editorPanel.add(new JSeparator(JSeparator.HORIZONTAL), settingsConstr);

        settingsConstr.gridwidth = 1;
        settingsConstr.insets = new Insets(7,5,7,5);
        settingsConstr.weightx = 1;
        settingsConstr.gridx = 1;
        settingsConstr.gridy = 4;
        editorPanel.add(new JLabel(""), settingsConstr);

        // Reset and Apply get equal weights of 0.3 here, unlike 0.28 and 0.2 on the XES tab.
        settingsConstr.weightx = 0.3;
        settingsConstr.gridx = 2;
        settingsConstr.gridy = 4;
        resetSettings = new JButton("Reset");
        // The two fields are attached under recent-list and event-timestamp on both buttons,
        // matching the keys the shared listener must use.
        resetSettings.setActionCommand("reset-elm");
        resetSettings.setMargin(new Insets(3, 3, 3, 3));
        resetSettings.putClientProperty("recent-list", recentList);
        resetSettings.putClientProperty("event-timestamp", eventTimestamp);
        resetSettings.addActionListener(actionListener);
        editorPanel.add(resetSettings, settingsConstr);

        settingsConstr.weightx = 0.3;
        settingsConstr.gridx = 3;
        settingsConstr.gridy = 4;
        applySettings = new JButton("Apply");
        applySettings.setActionCommand("apply-elm");
        applySettings.setMargin(new Insets(3, 3, 3, 3));
        applySettings.putClientProperty("recent-list", recentList);
        applySettings.putClientProperty("event-timestamp", eventTimestamp);
        applySettings.addActionListener(actionListener);
        editorPanel.add(applySettings, settingsConstr);

        return editorPanel;
    }


    /* Shows informations about EventLogManager */
    public void showAbout() {

        // Lays out a single row: a title label on the left, a vertical divider in the middle and a
        // details label on the right.
        JPanel aboutPanel;
        GridBagConstraints gridBag;
        JLabel aboutContent;
        JSeparator separator;

        /* Create the panel */
        aboutPanel = new JPanel();

        // The right padding is 0 because the insets of the right-hand cells already leave space at
        // that edge.
        aboutPanel.setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 0));

        aboutPanel.setLayout(new GridBagLayout());

        gridBag = new GridBagConstraints();


        /* General informations */
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 0.5;
        gridBag.gridwidth = 1;
        // A right inset of 17 separates the title from the divider.
        gridBag.insets = new Insets(0,5,0,17);
        gridBag.gridx = 0;
        gridBag.gridy = 0;

        // JLabel renders text that starts with html tags as HTML, so center and br give centered,
        // multi-line text inside one label.
        String msgContent = "<html><center>" +
                "<b>Event Log Manager</b><br>" +
                "<br>Version: 1.0<br>" +
                "</center></html>";

        aboutContent = new JLabel(msgContent);
        aboutContent.setFont(new Font(Font.SERIF, Font.PLAIN, 15));

        aboutPanel.add(aboutContent, gridBag);


        /* Vertical separator */
        gridBag.insets = new Insets(0,0,0,12);
        // These insets, with a right gap of 12, are never reset, so they also apply to the details
        // cell.
        gridBag.gridx = 1;
        gridBag.gridy = 0;

        separator = new JSeparator(JSeparator.VERTICAL);
        // Fill is horizontal only, so the grid never stretches the divider vertically; its
        // preferred height of 190 pixels alone sets how long the line is.
        separator.setPreferredSize(new Dimension(1, 190));

        aboutPanel.add(separator, gridBag);


        /* Details */
        gridBag.gridx = 2;
        // weightx 0.5 from the first cell was never changed, so the title, the divider and this
        // cell all share extra width equally.
        gridBag.gridy = 0;

        // The escaped quotes put literal quotation marks around the title inside the Java string,
        // and br tags break the credit lines.
        String msgContent2 = "<html><center>" +
                "<b>University of Pisa</b>" + "<br>" +
                "Master's degree in Business Informatics" + "<br>" +
                "<br><i>\"Design and development of a system<br>for the management of event logs\"</i>" + "<br>" +
                "<br><b>Project Manager:</b><br>Jane Doe<br>" +
                "<i>eventlogmanager@mail.example</i>" + "<br>" +
                "<br><b>Supervisor:</b><br>John Roe<br>" +
                "<i>supervisor@mail.example</i>" +
                "</center></html>";

        aboutContent = new JLabel(msgContent2);
        // The details use an 11-point plain font, smaller than the 15-point serif title beside
        // them.
        aboutContent.setFont(new Font("Verdana", Font.PLAIN, 11));

        aboutPanel.add(aboutContent, gridBag);


        /* Show the dialog */
        this.elmView.showDialog("About Event Log Manager", aboutPanel, true);
    }
}
