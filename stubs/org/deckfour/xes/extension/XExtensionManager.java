/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.extension;

import java.util.ArrayList;
import java.util.List;

import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.extension.std.XTimeExtension;

/**
 * The extensions known to the program, in the order they were registered.
 */
public class XExtensionManager {

	private static XExtensionManager singleton;

	private final List<XExtension> extensions = new ArrayList<XExtension>();

	private XExtensionManager() {
		register(XConceptExtension.instance());
		register(XTimeExtension.instance());
	}

	public static synchronized XExtensionManager instance() {
		if (singleton == null) {
			singleton = new XExtensionManager();
		}
		return singleton;
	}

	/**
	 * Adds the extension unless one with the same URI is known already.
	 */
	public synchronized void register(XExtension extension) {
		if (getByUri(extension.getUri().toString()) == null) {
			extensions.add(extension);
		}
	}

	public synchronized XExtension getByIndex(int index) {
		return (index >= 0 && index < extensions.size()) ? extensions.get(index) : null;
	}

	public synchronized XExtension getByUri(String uri) {
		for (XExtension extension : extensions) {
			if (extension.getUri().toString().equals(uri)) {
				return extension;
			}
		}
		return null;
	}
}
