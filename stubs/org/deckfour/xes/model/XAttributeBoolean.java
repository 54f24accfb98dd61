/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import org.deckfour.xes.extension.XExtension;

public class XAttributeBoolean extends XAttribute {

	private boolean value;

	public XAttributeBoolean(String key, boolean value, XExtension extension) {
		super(key, extension);
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	@Override
	public String getXesType() {
		return "boolean";
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
