/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.in;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.deckfour.xes.model.XLog;

/**
 * Reads logs from a serialization.
 */
public abstract class XParser {

	public abstract String name();

	public abstract String description();

	public abstract String author();

	public abstract boolean canParse(File file);

	public abstract List<XLog> parse(InputStream is) throws Exception;

	public List<XLog> parse(File file) throws Exception {
		try (InputStream is = new FileInputStream(file)) {
			return parse(is);
		}
	}

	protected boolean endsWithIgnoreCase(String name, String suffix) {
		return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
	}
}
