/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.logging;

/**
 * Writes library messages to the standard error stream; debug messages are left out.
 */
public class XLogging {

	public enum Importance {
		DEBUG, INFO, WARNING, ERROR
	}

	public static void log(String message, Importance importance) {
		if (importance != Importance.DEBUG) {
			System.err.println(importance + ": " + message);
		}
	}
}
