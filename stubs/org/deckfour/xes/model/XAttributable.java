/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

/**
 * An element of a log that holds attributes.
 */
public interface XAttributable {

	XAttributeMap getAttributes();

	/**
	 * OpenXES also declares setAttributes here.
	 */
	boolean hasAttributes();
}
