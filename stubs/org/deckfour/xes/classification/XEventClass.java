/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.classification;

/**
 * A class of events, named by its identity.
 */
public class XEventClass {

	private final String id;

	public XEventClass(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
