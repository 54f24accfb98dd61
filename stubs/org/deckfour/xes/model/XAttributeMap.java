/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import java.util.LinkedHashMap;

/**
 * The attributes of a log, trace or event, by key, in the order they were put.
 */
public class XAttributeMap extends LinkedHashMap<String, XAttribute> {

	private static final long serialVersionUID = 1L;
}
