/* Stand-in for html2latex (cz.kebrt.html2latex), which no registry serves (see README): only the members that Event Log Manager calls. */
package cz.kebrt.html2latex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes the LaTeX document for the HTML that a {@link Parser} reads. The configuration file maps each element to
 * the LaTeX written at its start and end ({@code @name@} in them stands for the element's attribute "name"), marks
 * the elements whose content is left out ({@code ignore}), the table rows ({@code row}) and cells ({@code cell}),
 * and gives the LaTeX of each entity. Other elements keep only their text; LaTeX's special characters are escaped.
 */
public class ParserHandler {

	private static final Pattern ENTITY = Pattern.compile("&(#?\\w+);");
	private static final Pattern PLACEHOLDER = Pattern.compile("@([\\w-]+)@");

	private final File output;
	private final Map<String, Element> elements = new HashMap<String, Element>();
	private final Map<String, String> entities = new HashMap<String, String>();
	private Writer writer;
	private int ignoreDepth = 0;
	private int cellsInRow = 0;

	public ParserHandler(File output, String configUrl) throws FatalErrorException {
		this.output = output;
		try (InputStream config = new URL(configUrl).openStream()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config).getDocumentElement();
			NodeList mappings = root.getElementsByTagName("element");
			for (int i = 0; i < mappings.getLength(); i++) {
				Element mapping = (Element) mappings.item(i);
				elements.put(mapping.getAttribute("name"), mapping);
			}
			NodeList entityList = root.getElementsByTagName("entity");
			for (int i = 0; i < entityList.getLength(); i++) {
				Element entity = (Element) entityList.item(i);
				entities.put(entity.getAttribute("name"), entity.getAttribute("latex"));
			}
		} catch (Exception e) {
			throw new FatalErrorException("Unable to read the configuration " + configUrl, e);
		}
	}

	void startDocument() throws FatalErrorException {
		try {
			writer = Files.newBufferedWriter(output.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new FatalErrorException("Unable to write " + output, e);
		}
	}

	void endDocument() throws FatalErrorException {
		try {
			writer.close();
		} catch (IOException e) {
			throw new FatalErrorException("Unable to write " + output, e);
		}
	}

	void startElement(String name, Map<String, String> attributes) throws FatalErrorException {
		if (ignoreDepth > 0) {
			ignoreDepth++;
			return;
		}
		Element mapping = elements.get(name);
		if (mapping == null) {
			return;
		}
		if (mapping.hasAttribute("ignore")) {
			ignoreDepth = 1;
			return;
		}
		if (mapping.hasAttribute("row")) {
			cellsInRow = 0;
		}
		if (mapping.hasAttribute("cell") && cellsInRow++ > 0) {
			write(" & ");
		}
		Matcher matcher = PLACEHOLDER.matcher(mapping.getAttribute("start"));
		StringBuilder start = new StringBuilder();
		while (matcher.find()) {
			String value = attributes.get(matcher.group(1));
			matcher.appendReplacement(start, Matcher.quoteReplacement(value == null ? "" : value));
		}
		matcher.appendTail(start);
		write(start.toString());
	}

	void endElement(String name) throws FatalErrorException {
		if (ignoreDepth > 0) {
			ignoreDepth--;
			return;
		}
		Element mapping = elements.get(name);
		if (mapping != null) {
			write(mapping.getAttribute("end"));
		}
	}

	void characters(String text) throws FatalErrorException {
		String collapsed = text.replaceAll("\\s+", " ");
		if (ignoreDepth > 0 || collapsed.equals(" ")) {
			return;
		}
		StringBuilder latex = new StringBuilder();
		Matcher matcher = ENTITY.matcher(collapsed);
		int position = 0;
		while (matcher.find()) {
			latex.append(escape(collapsed.substring(position, matcher.start())));
			String entity = entities.get(matcher.group(1));
			if (entity != null) {
				latex.append(entity);
			} else if (matcher.group(1).startsWith("#")) {
				latex.append(escape(new String(Character.toChars(Integer.parseInt(matcher.group(1).substring(1))))));
			}
			position = matcher.end();
		}
		latex.append(escape(collapsed.substring(position)));
		write(latex.toString());
	}

	private String escape(String text) {
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\':
				escaped.append("\\textbackslash{}");
				break;
			case '~':
				escaped.append("\\textasciitilde{}");
				break;
			case '^':
				escaped.append("\\textasciicircum{}");
				break;
			case '<':
				escaped.append("\\textless{}");
				break;
			case '>':
				escaped.append("\\textgreater{}");
				break;
			case '|':
				escaped.append("\\textbar{}");
				break;
			case '{': case '}': case '$': case '&': case '#': case '%': case '_':
				escaped.append('\\').append(c);
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private void write(String latex) throws FatalErrorException {
		try {
			writer.write(latex);
		} catch (IOException e) {
			throw new FatalErrorException("Unable to write " + output, e);
		}
	}
}
