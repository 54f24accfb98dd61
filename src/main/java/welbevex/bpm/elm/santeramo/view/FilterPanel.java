package welbevex.bpm.elm.santeramo.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.deckfour.xes.classification.XEventClassifier;

/**
 * The FilterPanel class is just a JPanel that has 10 rows.
 * All the widgets to change the FootprintFilter object for the
 * current EventLog are shown in the FilterDialog window that shows
 * this panel, which is dedicated to the setup of all the filters
 * on event logs in order to use a subset of the current one for
 * a specific algorithm.
 *
 */
public class FilterPanel extends JPanel implements ItemListener {

	/* Serial version UID */
	private static final long serialVersionUID = -8580074480578821489L;

	/* EventLogEditor from which the FilterDialog window and this filter panel have started */
	EventLogEditor eventLogEditor;

	/* Filter object for the event log loaded in the editor from which it has started */
	FootprintFilter footprintFilter;

	/* Buttons of the panel */
	ArrayList<JButton> buttonList;

	/* Min Trace Occurrence text field */
	JTextField minTraceOccurrenceField;

	/* Menu to select the desired classifier and reload activities from the event log */
	JComboBox<String> classifierMenu;

	/* The list of all start events, with a check box for each start event */
	HashMap<String,Boolean> startEvents;

	/* The list of all end events, with a check box for each end event */
	HashMap<String,Boolean> endEvents;


	/**
	 * Creates a new FilterPanel object.
	 *
	 * @param editor The EventLogEditor from which the FilterDialog window
	 * and this filter panel have started
	 */
	public FilterPanel(EventLogEditor editor) {
		super();
		this.eventLogEditor = editor;
		// panelSettings reads this filter for every initial value, so it must be assigned before
		// the build below runs.
		this.footprintFilter = editor.getFootprintFilter();
		buttonList = new ArrayList<JButton> (3);
		// This runs last because it adds to buttonList and reads footprintFilter, both of which
		// must already exist.
		panelSettings();
	}

	/**
	 * Build this FilterPanel.
	 */
	private void panelSettings() {
		/* Flow and border settings */
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(5,5,5,5);

		/* Min Trace Occurrence label */
		constraints.gridx = 0;
		constraints.gridy = 0;
		JLabel minTraceOccurrenceLabel = new JLabel ("Min Trace Occurrences:");
		add(minTraceOccurrenceLabel, constraints);

		/* Min Trace Occurrence text field */
		constraints.gridx = 1;
		constraints.gridy = 0;
		minTraceOccurrenceField = new JTextField(6);
		// The field starts with the filter's current value; the text is never parsed here and is
		// returned raw by getMinTraceOccurrenceValue.
		minTraceOccurrenceField.setText(Integer.toString(footprintFilter.getMinTraceOccurrences()));
		add(minTraceOccurrenceField, constraints);

		// The classifier menu and the start and end check boxes exist only for a complete filter;
		// otherwise their fields are null, rows 1 to 5 stay empty, and the getters return null.
		if (footprintFilter.isComplete()) {
			/* Select Classifier label */
			constraints.gridx = 0;
			constraints.gridy = 1;
			JLabel classifierLabel = new JLabel("Select Classifier:");
			add(classifierLabel, constraints);

			/* Select Classifier menu */
			constraints.gridx = 1;
			constraints.gridy = 1;
			classifierMenu = new JComboBox<String>();
			for ( XEventClassifier classifier : footprintFilter.getClassifiers() )    {
				classifierMenu.addItem(classifier.name());
			}
			// The item is chosen by name. A non-editable JComboBox ignores a name that is not in
			// its list, so the first classifier added then stays selected.
			classifierMenu.setSelectedItem(footprintFilter.getSelectedClassifier().name());
			add(classifierMenu, constraints);

			/* Separator */
			constraints.gridwidth = 2;
			constraints.gridx = 0;
			constraints.gridy = 2;
			add(new JSeparator(SwingConstants.HORIZONTAL), constraints);

			/* Start Events label */
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 3;
			JLabel startEventsLabel = new JLabel("Start Events:");
			add(startEventsLabel, constraints);

			/* Start Events check box list */
			constraints.gridx = 1;
			constraints.gridy = 3;
			// This is a copy, so ticking boxes edits only the panel's map and leaves the filter's
			// map untouched.
			startEvents = new HashMap<String,Boolean> (footprintFilter.getStartEvents());
			JCheckBox checkBox;
			JPanel startEventsPanel = new JPanel(new GridLayout(0, 1));
			// HashMap iteration order is unspecified, so the order of the check boxes is
			// arbitrary.
			for (Map.Entry<String,Boolean> startEvent : startEvents.entrySet()) {
				checkBox = new JCheckBox(startEvent.getKey());
				// The "start-" prefix lets itemStateChanged tell which map a box belongs to. For
				// example, "start-a-b" becomes the parts "start" and "a-b".
				checkBox.setActionCommand(new StringBuilder("start-").append(startEvent.getKey()).toString());
				checkBox.setSelected(startEvent.getValue());
				// This panel is the only item listener, so every toggle reaches itemStateChanged.
				checkBox.addItemListener(this);
				startEventsPanel.add(checkBox);
			}
			add(startEventsPanel, constraints);

			/* Separator */
			constraints.gridwidth = 2;
			constraints.gridx = 0;
			constraints.gridy = 4;
			add(new JSeparator(SwingConstants.HORIZONTAL), constraints);

			/* End Events label */
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 5;
			JLabel endEventsLabel = new JLabel("End Events:");
			add(endEventsLabel, constraints);

			/* End Events check box list */
			constraints.gridx = 1;
			constraints.gridy = 5;
			endEvents = new HashMap<String,Boolean> (footprintFilter.getEndEvents());
			JPanel endEventsPanel = new JPanel(new GridLayout(0, 1));
			for (Map.Entry<String,Boolean> endEvent : endEvents.entrySet()) {
				checkBox = new JCheckBox(endEvent.getKey());
				checkBox.setActionCommand(new StringBuilder("end-").append(endEvent.getKey()).toString());
				checkBox.setSelected(endEvent.getValue());
				checkBox.addItemListener(this);
				endEventsPanel.add(checkBox);
			}
			add(endEventsPanel, constraints);
		} else {
			// These nulls are what getSelectedClassifier and the event getters test for or pass on
			// when the filter is not complete.
			classifierMenu = null;
			startEvents = null;
			endEvents = null;
		}

		/* Separator */
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 6;
		add(new JSeparator(SwingConstants.HORIZONTAL), constraints);

		/* Button SetFiltersAndStartAlgorithm */
		constraints.gridx = 0;
		constraints.gridy = 7;
		JButton setFiltersAndStartAlgorithm = new JButton("Save Filters AND Start Algorithm");
		// Each button has its own action command, which is how a shared listener tells the three
		// actions apart.
		setFiltersAndStartAlgorithm.setActionCommand("set-start");
		buttonList.add(setFiltersAndStartAlgorithm);
		add(setFiltersAndStartAlgorithm, constraints);

		/* Button SetFilters */
		constraints.gridx = 0;
		constraints.gridy = 8;
		JButton setFilters = new JButton("Save Filters AND NOT Start Algorithm");
		setFilters.setActionCommand("set");
		buttonList.add(setFilters);
		add(setFilters, constraints);

		/* Button StartAlgorithm */
		constraints.gridx = 0;
		constraints.gridy = 9;
		JButton startAlgorithm = new JButton("Start Algorithm AND NOT Save Filters");
		startAlgorithm.setActionCommand("start");
		buttonList.add(startAlgorithm);
		add(startAlgorithm, constraints);

		setOpaque(true);
	}

	/**
	 * Retrieves the EventLogEditor from which this FilterDialog has started.
	 *
	 * @return The EventLogEditor from which this FilterDialog has started
	 */
	public EventLogEditor getEventLogEditor() {
		return eventLogEditor;
	}

	/**
	 * Retrieves the Min Trace Ocurrence value present in the Min Trace Occurrence text field.
	 *
	 * @return The Min Trace Ocurrence value present in the Min Trace Occurrence text field.
	 */
	public String getMinTraceOccurrenceValue() {
		return minTraceOccurrenceField.getText();
	}

	/**
	 * Retrieves the selected classifier in the current FilterPanel.
	 *
	 * @return The selected classifier
	 */
	public XEventClassifier getSelectedClassifier() {
		// This falls back to the filter's current classifier when there is no menu or no name
		// matches. With duplicate names, the first match wins.
		XEventClassifier selectedClassifier = footprintFilter.getSelectedClassifier();
		if (classifierMenu != null && footprintFilter.isComplete()) {
			String selectedClassifierName = (String) classifierMenu.getSelectedItem();
			for (XEventClassifier classifier : footprintFilter.getClassifiers()) {
				if (selectedClassifierName.equals(classifier.name())) {
					selectedClassifier = classifier; break;
				}
			}
		}
		return selectedClassifier;
	}

	/**
	 * Retrieves all available classifiers for the current FilterPanel.
	 *
	 * @return All available classifiers
	 */
	public Collection<XEventClassifier> getClassifiers() {
		return footprintFilter.getClassifiers();
	}

	/**
	 * Retrieves the list of all start events, with the flag for each
	 * start event (selected or not selected).
	 *
	 * @return The list of all start events, with the flag for each
	 * start event (selected or not selected)
	 */
	public HashMap<String,Boolean> getStartEvents() {
		// This returns the live map that the check boxes update, not a copy.
		return startEvents;
	}

	/**
	 * Retrieves the list of all end events, with the flag for each
	 * end event (selected or not selected).
	 *
	 * @return The list of all end events, with the flag for each
	 * end event (selected or not selected)
	 */
	public HashMap<String,Boolean> getEndEvents() {
		return endEvents;
	}

	/**
	 * Adds the specified actionListener to receive action events from
	 * buttons in this FilterPanel.
	 *
	 * @param listener The ActionListener object to add
	 */
	public void addButtonActionListener(ActionListener listener) {
		for (JButton button : buttonList) {
			// The "owner" property lets a listener reach this panel from the button that fired.
			// Each call registers the listener again, so adding the same listener twice delivers
			// each click twice.
			button.putClientProperty("owner", this);
			button.addActionListener(listener);
		}
	}

	/*---------- ItemListener implementation ---------------
	------------------------------------------------------*/

	/**
	 * Invoked when the state of an item changed. The state changed can be also
	 * a deselection of the item.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the check boxes built in panelSettings register this listener, so the source is
		// always a JCheckBox.
		String actionCommand = ((JCheckBox) e.getItemSelectable()).getActionCommand();
		/* Split only at the first '-', so event names containing '-' stay whole */
		String[] commandParts = actionCommand.split("-", 2);
		if (commandParts != null) {
			if (commandParts[0].equals("start")) {
				// Only names already in the map are updated, so the map never gains keys beyond
				// those copied from the filter.
				if (startEvents.containsKey(commandParts[1])) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						startEvents.put(commandParts[1], true);
					} else if (e.getStateChange() == ItemEvent.DESELECTED) {
						startEvents.put(commandParts[1], false);
					}
				}
			} else if (commandParts[0].equals("end")) {
				if (endEvents.containsKey(commandParts[1])) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						endEvents.put(commandParts[1], true);
					} else if (e.getStateChange() == ItemEvent.DESELECTED) {
						endEvents.put(commandParts[1], false);
					}
				}
			}
		}
	}

}
