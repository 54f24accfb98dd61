/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import org.deckfour.xes.extension.XExtension;

/**
 * An attribute: a key, the extension that defines it (or null) and a typed value.
 */
public abstract class XAttribute implements Cloneable {

	private final String key;
	private final XExtension extension;

	protected XAttribute(String key, XExtension extension) {
		this.key = key;
		this.extension = extension;
	}

	public String getKey() {
		return key;
	}

	public XExtension getExtension() {
		return extension;
	}

	/**
	 * The name of the XES element that holds this kind of attribute.
	 */
	public abstract String getXesType();

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
