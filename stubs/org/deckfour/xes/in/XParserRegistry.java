/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.in;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsers known to the program.
 */
public class XParserRegistry {

	private static final XParserRegistry SINGLETON = new XParserRegistry();

	private final List<XParser> parsers = new ArrayList<XParser>();

	public static XParserRegistry instance() {
		return SINGLETON;
	}

	public synchronized void register(XParser parser) {
		parsers.add(parser);
	}
}
