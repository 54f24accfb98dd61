/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.extension.std;

import java.net.URI;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.model.XAttributeLiteral;

/**
 * The standard Concept extension and the event attributes it defines.
 */
public class XConceptExtension extends XExtension {

	public static final String KEY_NAME = "concept:name";
	public static final String KEY_INSTANCE = "concept:instance";

	private static XConceptExtension singleton;

	private XConceptExtension() {
		super("Concept", "concept", URI.create("http://www.xes-standard.org/concept.xesext"));
		eventAttributes.add(new XAttributeLiteral(KEY_NAME, "", this));
		eventAttributes.add(new XAttributeLiteral(KEY_INSTANCE, "", this));
	}

	public static synchronized XConceptExtension instance() {
		if (singleton == null) {
			singleton = new XConceptExtension();
		}
		return singleton;
	}
}
