/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import java.util.ArrayList;

/**
 * A trace: its attributes and its events in order.
 */
public class XTrace extends ArrayList<XEvent> implements XAttributable {

	private static final long serialVersionUID = 1L;

	private final XAttributeMap attributes;

	public XTrace(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	@Override
	public XAttributeMap getAttributes() {
		return attributes;
	}

	@Override
	public boolean hasAttributes() {
		return !attributes.isEmpty();
	}
}
