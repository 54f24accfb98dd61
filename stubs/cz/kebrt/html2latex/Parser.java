/* Stand-in for html2latex (cz.kebrt.html2latex), which no registry serves (see README): only the members that Event Log Manager calls. */
package cz.kebrt.html2latex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an HTML file and hands its start tags, end tags and text, in document order, to a {@link ParserHandler}.
 * Comments, the doctype and processing instructions are skipped; entities are left in the text.
 */
public class Parser {

	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	public void parse(File html, ParserHandler handler) throws FatalErrorException {
		String text;
		try {
			text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new FatalErrorException("Unable to read " + html, e);
		}
		handler.startDocument();
		int position = 0;
		while (position < text.length()) {
			int tagStart = text.indexOf('<', position);
			if (tagStart < 0) {
				handler.characters(text.substring(position));
				break;
			}
			if (tagStart > position) {
				handler.characters(text.substring(position, tagStart));
			}
			if (text.startsWith("<!--", tagStart)) {
				int commentEnd = text.indexOf("-->", tagStart);
				position = (commentEnd < 0) ? text.length() : commentEnd + 3;
				continue;
			}
			int tagEnd = text.indexOf('>', tagStart);
			if (tagEnd < 0) {
				tagEnd = text.length() - 1;
			}
			String tag = text.substring(tagStart + 1, tagEnd).trim();
			position = tagEnd + 1;
			if (tag.startsWith("!") || tag.startsWith("?") || tag.isEmpty()) {
				continue;
			}
			if (tag.startsWith("/")) {
				handler.endElement(tag.substring(1).trim().toLowerCase());
				continue;
			}
			boolean empty = tag.endsWith("/");
			if (empty) {
				tag = tag.substring(0, tag.length() - 1);
			}
			String[] parts = tag.split("\\s+", 2);
			String name = parts[0].toLowerCase();
			Map<String, String> attributes = new LinkedHashMap<String, String>();
			if (parts.length > 1) {
				Matcher matcher = ATTRIBUTE.matcher(parts[1]);
				while (matcher.find()) {
					String value = matcher.group(2) != null ? matcher.group(2)
							: matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
					attributes.put(matcher.group(1).toLowerCase(), value);
				}
			}
			handler.startElement(name, attributes);
			if (empty) {
				handler.endElement(name);
			}
		}
		handler.endDocument();
	}
}
