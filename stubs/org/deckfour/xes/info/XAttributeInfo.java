/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.info;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The attribute keys found on the elements of a log, in the order they first occur.
 */
public class XAttributeInfo {

	private final Set<String> keys = new LinkedHashSet<String>();

	void register(String key) {
		keys.add(key);
	}

	public Collection<String> getAttributeKeys() {
		return keys;
	}
}
