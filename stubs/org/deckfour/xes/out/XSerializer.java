/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.out;

import java.io.IOException;
import java.io.OutputStream;

import org.deckfour.xes.model.XLog;

/**
 * Writes a log in a serialization.
 */
public interface XSerializer {

	String getDescription();

	String getName();

	String getAuthor();

	String[] getSuffices();

	void serialize(XLog log, OutputStream out) throws IOException;
}
