/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import org.deckfour.xes.extension.XExtension;

public class XAttributeLiteral extends XAttribute {

	private String value;

	public XAttributeLiteral(String key, String value, XExtension extension) {
		super(key, extension);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getXesType() {
		return "string";
	}

	@Override
	public String toString() {
		return value;
	}
}
