/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import java.util.Date;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.util.XsDateTimeConversionJava7;

public class XAttributeTimestamp extends XAttribute {

	private Date value;

	public XAttributeTimestamp(String key, Date value, XExtension extension) {
		super(key, extension);
		this.value = value;
	}

	public Date getValue() {
		return value;
	}

	public void setValue(Date value) {
		this.value = value;
	}

	@Override
	public String getXesType() {
		return "date";
	}

	@Override
	public String toString() {
		return new XsDateTimeConversionJava7().format(value);
	}
}
