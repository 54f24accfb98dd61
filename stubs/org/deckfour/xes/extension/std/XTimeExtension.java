/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.extension.std;

import java.net.URI;
import java.util.Date;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.model.XAttributeTimestamp;

/**
 * The standard Time extension and the event attributes it defines.
 */
public class XTimeExtension extends XExtension {

	public static final String KEY_TIMESTAMP = "time:timestamp";

	private static XTimeExtension singleton;

	private XTimeExtension() {
		super("Time", "time", URI.create("http://www.xes-standard.org/time.xesext"));
		eventAttributes.add(new XAttributeTimestamp(KEY_TIMESTAMP, new Date(0), this));
	}

	public static synchronized XTimeExtension instance() {
		if (singleton == null) {
			singleton = new XTimeExtension();
		}
		return singleton;
	}
}
