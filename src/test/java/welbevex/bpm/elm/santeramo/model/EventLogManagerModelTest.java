/*
 * Drives EventLogManagerModel against config/elm.txt and config/xes.txt. Before and after every
 * test, elm.txt is rewritten with recent-list=10 and event-timestamp=1 and the XES settings are
 * reset, so no test sees another test's changes.
 */
package welbevex.bpm.elm.santeramo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The model reads and writes config/ of the working folder that the tests run in (under target/).
 */
class EventLogManagerModelTest {

	EventLogManagerModel model = new EventLogManagerModel();

	@BeforeEach
	@AfterEach
	void shippedSettings() throws Exception {
		// createDirectories does not fail when the folder already exists.
		Files.createDirectories(Path.of("config"));
		Files.writeString(Path.of("config", "elm.txt"), "recent-list=10\nevent-timestamp=1\n");
		model.resetXesConfig();
	}

	@Test
	void recentListKeepsTheNewestFirstWithoutDuplicatesCutAtTheSetting() {
		model.setRecentListNumber("2");
		for (String path : new String[] { "a", "b", "a", "c" }) {
			model.addRecentLog(path);
		}
		// With a limit of 2, adding "a" a second time moves it to the front rather than adding it
		// twice. "b" falls past the cut.
		assertEquals(List.of("c", "a"), model.getRecentLogs());
		model.setRecentListNumber("5");
		// Raising the limit brings "b" back. The list still stores it and is only cut when read.
		assertEquals(List.of("c", "a", "b"), model.getRecentLogs());
	}

	@Test
	void aNonNumericOrNegativeSettingFallsBackToItsDefault() throws Exception {
		model.setRecentListNumber("many");
		model.setEventTimestampDistance("-4");
		// Both invalid values leave the file at its defaults.
		assertEquals("recent-list=10\nevent-timestamp=1\n", Files.readString(Path.of("config", "elm.txt")).replace("\r", ""));
		// Editing the file directly shows that the getters read it on every call. "x" falls back
		// to 10, and 0 falls back to 1.
		Files.writeString(Path.of("config", "elm.txt"), "recent-list=x\nevent-timestamp=0\n");
		assertEquals(10, model.getRecentListNumber());
		assertEquals(1, model.getEventTimestampDistance());
	}

	@Test
	void applyWritesAndResetRestoresTheConfigFiles() throws Exception {
		model.setXesSchemaLocal("/tmp/my.xsd");
		assertEquals("/tmp/my.xsd", model.getXesSchemaLocal());
		// The setter writes xes.txt at once.
		assertTrue(Files.readString(Path.of("config", "xes.txt")).contains("xes-local=/tmp/my.xsd"));
		model.resetXesConfig();
		assertEquals("/xes/xes.xsd", model.getXesSchemaLocal());
		assertEquals("/xes/xesext.xsd", model.getXesExtSchemaLocal());
	}
}
