/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.info;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

public class XLogInfoFactory {

	public static XLogInfo createLogInfo(XLog log) {
		XAttributeInfo eventAttributeInfo = new XAttributeInfo();
		for (XTrace trace : log) {
			for (XEvent event : trace) {
				for (String key : event.getAttributes().keySet()) {
					eventAttributeInfo.register(key);
				}
			}
		}
		return new XLogInfo(log, eventAttributeInfo);
	}
}
