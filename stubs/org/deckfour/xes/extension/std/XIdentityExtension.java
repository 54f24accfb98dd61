/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.extension.std;

import java.net.URI;
import java.util.UUID;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.id.XID;
import org.deckfour.xes.model.XAttributeID;

/**
 * The standard Identity extension and the event attributes it defines.
 */
public class XIdentityExtension extends XExtension {

	public static final String KEY_ID = "identity:id";

	private static XIdentityExtension singleton;

	private XIdentityExtension() {
		super("Identity", "identity", URI.create("http://www.xes-standard.org/identity.xesext"));
		eventAttributes.add(new XAttributeID(KEY_ID, new XID(new UUID(0, 0)), this));
	}

	public static synchronized XIdentityExtension instance() {
		if (singleton == null) {
			singleton = new XIdentityExtension();
		}
		return singleton;
	}
}
