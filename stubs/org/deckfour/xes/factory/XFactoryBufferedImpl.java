/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.factory;

import java.util.Date;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.id.XID;
import org.deckfour.xes.model.XAttributeID;
import org.deckfour.xes.model.XAttributeLiteral;
import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

/**
 * Creates the elements of a log.
 */
public class XFactoryBufferedImpl {

	public XLog createLog() {
		return new XLog(createAttributeMap());
	}

	public XTrace createTrace(XAttributeMap attributes) {
		return new XTrace(attributes);
	}

	public XEvent createEvent(XAttributeMap attributes) {
		return new XEvent(attributes);
	}

	public XAttributeMap createAttributeMap() {
		return new XAttributeMap();
	}

	public XAttributeID createAttributeID(String key, XID value, XExtension extension) {
		return new XAttributeID(key, value, extension);
	}

	public XAttributeLiteral createAttributeLiteral(String key, String value, XExtension extension) {
		return new XAttributeLiteral(key, value, extension);
	}

	public XAttributeTimestamp createAttributeTimestamp(String key, long millis, XExtension extension) {
		return new XAttributeTimestamp(key, new Date(millis), extension);
	}
}
