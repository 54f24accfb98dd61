/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

public class XEvent implements XAttributable {

	/**
	 * Events here compare by identity, unlike OpenXES, whose events compare by their XID.
	 */
	private final XAttributeMap attributes;

	public XEvent(XAttributeMap attributes) {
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
