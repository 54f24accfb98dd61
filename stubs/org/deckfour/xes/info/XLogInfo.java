/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.info;

import org.deckfour.xes.classification.XEventClasses;
import org.deckfour.xes.classification.XEventClassifier;
import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.model.XLog;

/**
 * What a log holds: its event classes by name and the keys of its event attributes.
 */
public class XLogInfo {

	/**
	 * Classifies events by their concept:name.
	 */
	public static final XEventClassifier NAME_CLASSIFIER = new XEventClassifier("Event Name",
			XConceptExtension.KEY_NAME);

	private final XEventClasses nameClasses;
	private final XAttributeInfo eventAttributeInfo;

	XLogInfo(XLog log, XAttributeInfo eventAttributeInfo) {
		this.nameClasses = XEventClasses.deriveEventClasses(NAME_CLASSIFIER, log);
		this.eventAttributeInfo = eventAttributeInfo;
	}

	public XEventClasses getNameClasses() {
		return nameClasses;
	}

	public XAttributeInfo getEventAttributeInfo() {
		return eventAttributeInfo;
	}
}
