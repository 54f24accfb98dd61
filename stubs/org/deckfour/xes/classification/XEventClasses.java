/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.classification;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

/**
 * The event classes of a log under a classifier, in the order they first occur.
 */
public class XEventClasses {

	private final XEventClassifier classifier;
	private final Map<String, XEventClass> classes = new LinkedHashMap<String, XEventClass>();

	public XEventClasses(XEventClassifier classifier) {
		this.classifier = classifier;
	}

	public static XEventClasses deriveEventClasses(XEventClassifier classifier, XLog log) {
		XEventClasses eventClasses = new XEventClasses(classifier);
		for (XTrace trace : log) {
			for (XEvent event : trace) {
				String identity = classifier.getClassIdentity(event);
				if (identity != null) {
					eventClasses.classes.putIfAbsent(identity, new XEventClass(identity));
				}
			}
		}
		return eventClasses;
	}

	public XEventClassifier getClassifier() {
		return classifier;
	}

	public int size() {
		return classes.size();
	}

	public Collection<XEventClass> getClasses() {
		return classes.values();
	}
}
