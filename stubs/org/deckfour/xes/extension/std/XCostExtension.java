/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.extension.std;

import java.net.URI;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.model.XAttributeContinuous;
import org.deckfour.xes.model.XAttributeLiteral;

/**
 * The standard Cost extension and the event attributes it defines.
 */
public class XCostExtension extends XExtension {

	public static final String KEY_TOTAL = "cost:total";
	public static final String KEY_CURRENCY = "cost:currency";

	private static XCostExtension singleton;

	private XCostExtension() {
		super("Cost", "cost", URI.create("http://www.xes-standard.org/cost.xesext"));
		eventAttributes.add(new XAttributeContinuous(KEY_TOTAL, 0.0, this));
		eventAttributes.add(new XAttributeLiteral(KEY_CURRENCY, "", this));
	}

	public static synchronized XCostExtension instance() {
		if (singleton == null) {
			singleton = new XCostExtension();
		}
		return singleton;
	}
}
