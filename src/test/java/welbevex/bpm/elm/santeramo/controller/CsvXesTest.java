/*
 * Feeds CSV text through CsvXesParser and checks the XES logs, traces and events it builds, along
 * with the error and warning text it reports. The last test writes a parsed log with
 * XesCsvSerializer and parses that output again. After each parse, getErrors and getWarnings are
 * read from the same parser, so each check sees the messages from the call just made.
 */
package welbevex.bpm.elm.santeramo.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.junit.jupiter.api.Test;

class CsvXesTest {

	/**
	 * JUnit 5 creates a new test instance for each test method by default, so each test starts
	 * with a parser of its own.
	 */
	CsvXesParser parser = new CsvXesParser();

	List<XLog> parse(String csv) throws Exception {
		return parser.parse(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void logsSplitAtAPlusLineAndTracesAtANewId() throws Exception {
		// The first log has rows with ids 1, 1 and 2, so it holds two traces, and trace 1 holds
		// events A and B. The "+" line closes that log. The blank line after it is skipped before
		// the second header, which adds a cost:total column that reads back as "2.5".
		List<XLog> logs = parse("trace:id,concept:name\n1,A\n1,B\n2,A\n+\n\ntrace:id,concept:name,cost:total\n9,C,2.5\n");
		assertEquals(2, logs.size());
		assertEquals(2, logs.get(0).size());
		assertEquals(2, logs.get(0).get(0).size());
		assertEquals("2.5", logs.get(1).get(0).get(0).getAttributes().get("cost:total").toString());
	}

	@Test
	void anUnknownColumnOrAMalformedValueIsReportedWithItsLine() throws Exception {
		assertTrue(parse("\ntrace:id,concept:name,color\n1,A,red\n").isEmpty());
		assertTrue(parser.getErrors().contains("valid column name on line 2") && parser.getErrors().contains("\"color\""),
				parser.getErrors());
		// After the failure, the same parser still turns valid input into one log.
		assertEquals(1, parse("trace:id,concept:name\n1,A\n").size());
		CsvXesParser other = new CsvXesParser();
		assertTrue(other.parse(new ByteArrayInputStream("trace:id,time:timestamp\n1,2024-01-01T10:00:00\n1,noon\n"
				.getBytes(StandardCharsets.UTF_8))).isEmpty());
		assertTrue(other.getErrors().contains("Malformatted value: line 3, column \"time:timestamp\""), other.getErrors());
	}

	@Test
	void extraValuesGiveAWarningAndEmptyValuesNoAttribute() throws Exception {
		// The row has four values for three columns: concept:instance is empty, and "extra" has no
		// column.
		XEvent event = parse("trace:id,concept:name,concept:instance\n1,A,,extra\n").get(0).get(0).get(0);
		assertEquals("Line 2 has 1 more value/s. \n\n", parser.getWarnings());
		// Only one attribute is left, so the empty value adds none, and trace:id is not stored on
		// the event.
		assertEquals(1, event.getAttributes().size());
	}

	@Test
	void aLogWrittenAsCsvReadsBackToTheSameEvents() throws Exception {
		// The quoted name holds a comma, doubled quotes and a line break, so quoting is tested
		// both when reading and when writing.
		String csv = "trace:id,concept:name,time:timestamp\n"
				+ "5c5f3a1e-1111-4b8e-9a40-0e7b5f1c2d3e,\"A, \"\"a\"\"\nline\",2024-01-01T10:00:00.000Z\n"
				+ "5c5f3a1e-1111-4b8e-9a40-0e7b5f1c2d3e,B,2024-01-01T10:00:01.000Z\n";
		XLog log = parse(csv).get(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XesCsvSerializer().serialize(log, out);
		XLog again = new CsvXesParser().parse(new ByteArrayInputStream(out.toByteArray())).get(0);
		// Both rows share one id, so they form one trace.
		assertEquals(1, again.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(log.get(0).get(i).getAttributes().get("concept:name").toString(),
					again.get(0).get(i).getAttributes().get("concept:name").toString());
			assertEquals(log.get(0).get(i).getAttributes().get("time:timestamp").toString(),
					again.get(0).get(i).getAttributes().get("time:timestamp").toString());
		}
		// Splitting on \R puts the first data row at index 1. Its first field shows that the
		// serializer writes the trace id first and keeps the id from the input.
		assertEquals("5c5f3a1e-1111-4b8e-9a40-0e7b5f1c2d3e", out.toString().split("\\R")[1].split(",")[0]);
	}
}
