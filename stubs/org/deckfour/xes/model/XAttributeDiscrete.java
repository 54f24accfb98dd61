/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import org.deckfour.xes.extension.XExtension;

public class XAttributeDiscrete extends XAttribute {

	private long value;

	public XAttributeDiscrete(String key, long value, XExtension extension) {
		super(key, extension);
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	@Override
	public String getXesType() {
		return "int";
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
