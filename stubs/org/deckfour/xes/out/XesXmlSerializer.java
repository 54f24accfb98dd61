/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.out;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import org.deckfour.xes.classification.XEventClassifier;
import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.model.XAttributable;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

/**
 * Writes a log as XES XML: the extensions its attributes use, its classifiers, then its traces and events.
 */
public class XesXmlSerializer implements XSerializer {

	@Override
	public String getDescription() {
		return "XES XML Serialization";
	}

	@Override
	public String getName() {
		return "XES XML";
	}

	@Override
	public String getAuthor() {
		return "Event Log Manager";
	}

	@Override
	public String[] getSuffices() {
		return new String[] { "xes" };
	}

	@Override
	public void serialize(XLog log, OutputStream out) throws IOException {
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		writer.write("<log xes.version=\"1.0\" xes.features=\"\">\n");
		Set<XExtension> extensions = new LinkedHashSet<XExtension>(log.getExtensions());
		collectExtensions(log, extensions);
		for (XTrace trace : log) {
			collectExtensions(trace, extensions);
			for (XEvent event : trace) {
				collectExtensions(event, extensions);
			}
		}
		for (XExtension extension : extensions) {
			writer.write("\t<extension name=\"" + escape(extension.getName()) + "\" prefix=\""
					+ escape(extension.getPrefix()) + "\" uri=\"" + escape(extension.getUri().toString()) + "\"/>\n");
		}
		for (XEventClassifier classifier : log.getClassifiers()) {
			writer.write("\t<classifier name=\"" + escape(classifier.name()) + "\" keys=\""
					+ escape(String.join(" ", classifier.getDefiningAttributeKeys())) + "\"/>\n");
		}
		// Unlike OpenXES, which also writes the log's global trace and event attributes here, this
		// stub writes only the log's own attributes.
		writeAttributes(writer, log, "\t");
		for (XTrace trace : log) {
			writer.write("\t<trace>\n");
			writeAttributes(writer, trace, "\t\t");
			for (XEvent event : trace) {
				writer.write("\t\t<event>\n");
				writeAttributes(writer, event, "\t\t\t");
				writer.write("\t\t</event>\n");
			}
			writer.write("\t</trace>\n");
		}
		writer.write("</log>\n");
		writer.flush();
	}

	private void collectExtensions(XAttributable element, Set<XExtension> extensions) {
		for (XAttribute attribute : element.getAttributes().values()) {
			if (attribute.getExtension() != null) {
				extensions.add(attribute.getExtension());
			}
		}
	}

	private void writeAttributes(Writer writer, XAttributable element, String indent) throws IOException {
		for (XAttribute attribute : element.getAttributes().values()) {
			// Each attribute becomes one empty element in this stub, unlike OpenXES, which also
			// writes any attributes nested inside an attribute as its child elements.
			writer.write(indent + "<" + attribute.getXesType() + " key=\"" + escape(attribute.getKey())
					+ "\" value=\"" + escape(attribute.toString()) + "\"/>\n");
		}
	}

	private String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
