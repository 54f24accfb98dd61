/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.classification;

import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XEvent;

/**
 * Classifies events by the values of its defining attributes.
 */
public class XEventClassifier {

	private final String name;
	private final String[] keys;

	public XEventClassifier(String name, String... keys) {
		this.name = name;
		this.keys = keys;
	}

	public String name() {
		return name;
	}

	public String[] getDefiningAttributeKeys() {
		return keys.clone();
	}

	/**
	 * @return the values of the defining attributes joined with "+", or null when the event lacks one of them
	 */
	public String getClassIdentity(XEvent event) {
		StringBuilder identity = new StringBuilder();
		for (String key : keys) {
			XAttribute attribute = event.getAttributes().get(key);
			if (attribute == null) {
				return null;
			}
			if (identity.length() > 0) {
				identity.append("+");
			}
			identity.append(attribute.toString());
		}
		return identity.toString();
	}
}
