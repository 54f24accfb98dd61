package welbevex.bpm.elm.santeramo.view;

import java.util.Collection;
import java.util.HashMap;

import org.deckfour.xes.classification.XEventClassifier;

/**
 * The FootprintFilter class just contains all the elements used to build the
 * Footprint Matrix, and to quickly detect and show the same Footprint Matrix
 * even with different algorithms.
 *
 */
public class FootprintFilter {

	/* Flag for latest Classifier and Min Trace Occurrence values */
	private boolean complete = false;

	/* Setup parameters */
	private int minTraceOccurrences = 1;
	private Collection<XEventClassifier> classifiers = null;
	private XEventClassifier selectedClassifier = null;
	private HashMap<String,Boolean> startEvents = null;
	private HashMap<String,Boolean> endEvents = null;


	/**
	 * Update the filter values for the specified parameters,
	 * checking also if they are consistent at the same time.
	 *
	 * @param minTraceOccurrences Min Trace occurrence value
	 * @param classifiers List of all available classifiers
	 * @param selectedClassifier Selected classifier
	 * @param startEvents List of all possible start events
	 * @param endEvents List of all possible end events
	 */
	public void update(int minTraceOccurrences, Collection<XEventClassifier> classifiers, XEventClassifier selectedClassifier,
			HashMap<String,Boolean> startEvents, HashMap<String,Boolean> endEvents) {
		setComplete(true);
		setMinTraceOccurrences(minTraceOccurrences);
		setClassifiers(classifiers);
		setSelectedClassifier(selectedClassifier);
		setStartEvents(startEvents);
		setEndEvents(endEvents);
	}
	
	/**
	 * Reset the filter keeping the current min trace occurrence value
	 * and resetting all the other filtering values (set null).
	 */
	public void reset() {
		update(getMinTraceOccurrences(), null, null, null, null);
	}


	/**
	 * Returns whether this filter is complete (so all other values are significant)
	 * and up to date.
	 *
	 * @return Whether this filter is complete and up to date
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * Sets whether this filter is complete (so all other values are significant)
	 * and up to date.
	 */
	private void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * Returns the actual Min Trace Occurrences of this filter.
	 *
	 * @return The actual Min Trace Occurrences of this filter
	 */
	public int getMinTraceOccurrences() {
		return minTraceOccurrences;
	}

	/**
	 * Sets the actual Min Trace Occurrences of this filter,
	 * with a check for the specified parameter, setting value one if it
	 * is negative or zero.
	 */
	private void setMinTraceOccurrences(int minTraceOccurrences) {
		if (minTraceOccurrences > 0) {
			this.minTraceOccurrences = minTraceOccurrences;
		} else {
			this.minTraceOccurrences = 1;
		}
	}

	/**
	 * Returns all possible classifier allowed for the current event log.
	 *
	 * @return All possible classifier allowed for the current event log
	 */
	public Collection<XEventClassifier> getClassifiers() {
		return classifiers;
	}

	/**
	 * Sets all the possible classifiers for this filter.
	 * If there are no classifiers just set this filter incomplete.
	 */
	private void setClassifiers(Collection<XEventClassifier> classifiers) {
		this.classifiers = classifiers;
		if (classifiers == null) {
			setComplete(false);
		}
	}

	/**
	 * Returns the selected classifier, used to get the classification of all possible activity names.
	 *
	 * @return The selected classifier, used to get the classification of all possible activity names
	 */
	public XEventClassifier getSelectedClassifier() {
		return selectedClassifier;
	}

	/**
	 * Sets the selected classifier for this filter.
	 * If no classifier is selected (null reference) just set this filter incomplete.
	 */
	private void setSelectedClassifier(XEventClassifier selectedClassifier) {
		this.selectedClassifier = selectedClassifier;
		if (selectedClassifier == null) {
			setComplete(false);
		}
	}

	/**
	 * Returns the selected start events.
	 *
	 * @return The selected start events.
	 */
	public HashMap<String,Boolean> getStartEvents() {
		return startEvents;
	}

	/**
	 * Sets the selected start events.
	 * If no start events are selected (null reference) just set this filter incomplete.
	 */
	private void setStartEvents(HashMap<String,Boolean> startEvents) {
		this.startEvents = startEvents;
		if (startEvents == null) {
			setComplete(false);
		}
	}

	/**
	 * Returns the selected end events.
	 *
	 * @return The selected end events.
	 */
	public HashMap<String,Boolean> getEndEvents() {
		return endEvents;
	}

	/**
	 * Sets the selected end events.
	 * If no end events are selected (null reference) just set this filter incomplete.
	 */
	private void setEndEvents(HashMap<String,Boolean> endEvents) {
		this.endEvents = endEvents;
		if (endEvents == null) {
			setComplete(false);
		}
	}
	
}
