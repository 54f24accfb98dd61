/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.in;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.deckfour.xes.classification.XEventClassifier;
import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.extension.XExtensionManager;
import org.deckfour.xes.factory.XFactoryBufferedImpl;
import org.deckfour.xes.id.XID;
import org.deckfour.xes.info.XLogInfo;
import org.deckfour.xes.model.XAttributable;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XAttributeBoolean;
import org.deckfour.xes.model.XAttributeContinuous;
import org.deckfour.xes.model.XAttributeDiscrete;
import org.deckfour.xes.model.XAttributeID;
import org.deckfour.xes.model.XAttributeLiteral;
import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.util.XsDateTimeConversionJava7;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XES XML: the log, its traces and events with their string, date, int, float, boolean and id attributes,
 * and the extensions and classifiers the log declares. A log that declares no classifier is classified by
 * concept:name. Attributes nested in other attributes or in global declarations are skipped.
 */
public class XesXmlParser extends XParser {

	private final XFactoryBufferedImpl factory;

	public XesXmlParser(XFactoryBufferedImpl factory) {
		this.factory = factory;
	}

	@Override
	public String name() {
		return "XES XML";
	}

	@Override
	public String description() {
		return "Reads XES models from XML serializations";
	}

	@Override
	public String author() {
		return "Event Log Manager";
	}

	@Override
	public boolean canParse(File file) {
		return endsWithIgnoreCase(file.getName(), ".xes");
	}

	@Override
	public List<XLog> parse(InputStream is) throws Exception {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		XesHandler handler = new XesHandler();
		parserFactory.newSAXParser().parse(is, handler);
		if (handler.logs.isEmpty()) {
			throw new SAXException("The document holds no XES log.");
		}
		return handler.logs;
	}

	private class XesHandler extends DefaultHandler {

		private final List<XLog> logs = new ArrayList<XLog>();
		private final Deque<Object> elements = new ArrayDeque<Object>();
		private final XsDateTimeConversionJava7 dates = new XsDateTimeConversionJava7();
		private XLog log;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			String name = localName.isEmpty() ? qName : localName;
			Object parent = elements.peek();
			Object element = name;
			if (name.equals("log")) {
				log = factory.createLog();
				logs.add(log);
				element = log;
			} else if (name.equals("trace") && parent instanceof XLog) {
				XTrace trace = factory.createTrace(factory.createAttributeMap());
				log.add(trace);
				element = trace;
			} else if (name.equals("event") && parent instanceof XTrace) {
				XEvent event = factory.createEvent(factory.createAttributeMap());
				((XTrace) parent).add(event);
				element = event;
			} else if (name.equals("extension") && parent instanceof XLog) {
				String extensionUri = attributes.getValue("uri");
				XExtension extension = XExtensionManager.instance().getByUri(extensionUri);
				if (extension == null) {
					extension = new XExtension(attributes.getValue("name"), attributes.getValue("prefix"),
							URI.create(extensionUri));
				}
				log.getExtensions().add(extension);
			} else if (name.equals("classifier") && parent instanceof XLog) {
				log.getClassifiers().add(new XEventClassifier(attributes.getValue("name"),
						attributes.getValue("keys").trim().split("\\s+")));
			} else if (parent instanceof XAttributable && attributes.getValue("key") != null) {
				XAttribute attribute = createAttribute(name, attributes.getValue("key"), attributes.getValue("value"));
				if (attribute != null) {
					((XAttributable) parent).getAttributes().put(attribute.getKey(), attribute);
				}
			}
			elements.push(element);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			Object element = elements.pop();
			if (element instanceof XLog && ((XLog) element).getClassifiers().isEmpty()) {
				((XLog) element).getClassifiers().add(XLogInfo.NAME_CLASSIFIER);
			}
		}

		private XAttribute createAttribute(String type, String key, String value) throws SAXException {
			XExtension extension = null;
			for (XExtension declared : log.getExtensions()) {
				if (key.startsWith(declared.getPrefix() + ":")) {
					extension = declared;
				}
			}
			try {
				switch (type) {
				case "string":
					return new XAttributeLiteral(key, value, extension);
				case "int":
					return new XAttributeDiscrete(key, Long.parseLong(value.trim()), extension);
				case "float":
					return new XAttributeContinuous(key, Double.parseDouble(value.trim()), extension);
				case "boolean":
					return new XAttributeBoolean(key, Boolean.parseBoolean(value.trim()), extension);
				case "id":
					return new XAttributeID(key, XID.parse(value), extension);
				case "date":
					java.util.Date date = dates.parseXsDateTime(value);
					if (date == null) {
						throw new SAXException("Not a date: " + value);
					}
					return new XAttributeTimestamp(key, date, extension);
				default:
					// An element of any other type yields no attribute, so XES list and container
					// attributes, which the XES standard defines, are dropped here together with
					// everything nested inside them. Because the element's name is then pushed
					// instead of an attributable object, none of its children can attach
					// attributes to it.
					return null;
				}
			} catch (RuntimeException e) {
				throw new SAXException("Malformed value of attribute " + key + ": " + value);
			}
		}
	}
}
