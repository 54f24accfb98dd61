/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import org.deckfour.xes.extension.XExtension;

public class XAttributeContinuous extends XAttribute {

	private double value;

	public XAttributeContinuous(String key, double value, XExtension extension) {
		super(key, extension);
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String getXesType() {
		return "float";
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
