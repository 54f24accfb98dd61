/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.extension;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

import org.deckfour.xes.model.XAttribute;

/**
 * An extension: its name, prefix and URI, and the prototypes of the event attributes it defines.
 */
public class XExtension {

	private final String name;
	private final String prefix;
	private final URI uri;
	protected final Collection<XAttribute> eventAttributes = new ArrayList<XAttribute>();

	public XExtension(String name, String prefix, URI uri) {
		this.name = name;
		this.prefix = prefix;
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public URI getUri() {
		return uri;
	}

	/**
	 * @return a new collection holding the prototypes of the event attributes of this extension
	 */
	public Collection<XAttribute> getEventAttributes() {
		return new ArrayList<XAttribute>(eventAttributes);
	}
}
