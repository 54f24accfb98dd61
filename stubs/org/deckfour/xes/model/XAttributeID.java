/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.id.XID;

public class XAttributeID extends XAttribute {

	private XID value;

	public XAttributeID(String key, XID value, XExtension extension) {
		super(key, extension);
		this.value = value;
	}

	public XID getValue() {
		return value;
	}

	public void setValue(XID value) {
		this.value = value;
	}

	@Override
	public String getXesType() {
		return "id";
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
