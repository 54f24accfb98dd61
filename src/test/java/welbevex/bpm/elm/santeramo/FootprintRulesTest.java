/*
 * Checks the footprint rules through the filters dialog: which relations the matrix shows, how a
 * minimum trace count and unchecked start or end events drop traces, what a classifier the events
 * cannot satisfy gives, and that validation follows a schema chosen in the settings. Each test
 * gets a fresh driver and temporary folder, and filters() walks the whole prompt chain from the
 * shortcut to the dialog.
 */
package welbevex.bpm.elm.santeramo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welbevex.bpm.elm.santeramo.AppDriver.onEdt;

import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welbevex.bpm.elm.santeramo.view.FootprintMatrixInfo;

/**
 * The rules of the footprint and its filters, and the schemas that validation uses.
 */
class FootprintRulesTest {

	@TempDir
	Path dir;

	AppDriver app;

	@BeforeEach
	void start() throws Exception {
		app = new AppDriver();
	}

	@AfterEach
	void stop() throws Exception {
		app.close();
	}

	/**
	 * Each trace string is split on spaces into event names, so "A B D" becomes a trace of three
	 * events; the declarations come before the traces.
	 */
	static String log(String declarations, String... traces) {
		StringBuilder log = new StringBuilder("<log>\n" + declarations);
		for (String trace : traces) {
			log.append(AppDriver.trace(trace.split(" ")));
		}
		return log.append("</log>\n").toString();
	}

	/** Opens the log, shows its filters (analysing it first) and returns the filters dialog. */
	Dialog filters(String declarations, String... traces) throws Exception {
		// The log editor is opened first, because the filter shortcut works on the selected log.
		app.open(AppDriver.write(dir.resolve("log.xes"), log(declarations, traces)));
		app.key(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK);
		// The log has not been analysed yet, so the program first offers all filters and then asks
		// to validate; the dialog is titled after the file name without its extension.
		app.answer("Incomplete Filters", "Show All Filters");
		app.answer("needs to be validated", "Yes");
		app.validation();
		app.answer("Validation Successful", "OK");
		return AppDriver.dialog("Set Filters for log");
	}

	/**
	 * Each box named in unchecked is clicked once, so it must start checked for the click to clear
	 * it; the minimum goes into the first text field of the dialog.
	 */
	void start(Dialog filters, String minimum, String... unchecked) throws Exception {
		onEdt(() -> {
			AppDriver.find(filters, JTextField.class).setText(minimum);
			for (String command : unchecked) {
				AppDriver.findByCommand(filters, command).doClick();
			}
			return null;
		});
		AbstractButton start = onEdt(() -> AppDriver.findButton(filters, "Start Algorithm AND NOT Save Filters"));
		// Posted, because starting the algorithm may show a dialog, as the classifier test
		// expects.
		AppDriver.later(start::doClick);
	}

	@Test
	void matrixShowsCausalityInverseAndChoiceAndTheMinimumDropsRareTraces() throws Exception {
		// aliases follow the first occurrence: a A, b B, c D, d C
		Dialog filters = filters("", "A B D", "A B D", "A C D");
		start(filters, "1");
		String all = ((FootprintMatrixInfo) app.frame("Footprint Matrix of log")).getTextAreaContent();
		assertEquals(List.of("a: # → # →", "b: ← # → #", "c: # ← # ←", "d: ← # → #"), AppDriver.matrix(all));
		// A B D occurs twice, so its trace line carries the superscript 2.
		assertTrue(all.contains("a, b, c <span class=\"tracebracket\">&#8250;</span><sup>2</sup>"), all);
		// The log editor is selected again, so the second start runs on the log.
		app.select(app.frame("log.xes"));
		start(filters, "2");
		// The second matrix is the third frame, after the log editor and the first matrix.
		String frequent = AppDriver.waitFor("the second matrix", () -> {
			List<String> titles = app.titles();
			return titles.size() == 3 ? ((FootprintMatrixInfo) app.frame(titles.get(2))).getTextAreaContent() : null;
		});
		// With minimum 2, only A B D, seen twice, is kept; A C D, seen once, is dropped, so d, the
		// alias of C, has no relation left.
		assertEquals(List.of("a: # → # #", "b: ← # → #", "c: # ← # #", "d: # # # #"), AppDriver.matrix(frequent));
		assertFalse(frequent.contains("a, d, c"));
		assertTrue(frequent.contains("<i>Min Trace Occurences:</i> 2"));
	}

	@Test
	void startAndEndEventsKeepOnlyTheTracesTheyBound() throws Exception {
		Dialog filters = filters("", "A B", "A C", "B C");
		// Unchecking end-C drops the traces ending in C, A C and B C, so only A B remains.
		start(filters, "1", "end-C");
		String html = ((FootprintMatrixInfo) app.frame("Footprint Matrix of log")).getTextAreaContent();
		assertTrue(html.contains("<b>L</b> = [<span class=\"tracebracket\">&#8249;</span> a, b <span"), html);
		assertTrue(html.contains("<i>Start Events (concept:name):</i> ") && html.contains("<i>End Events (concept:name):</i> B<"), html);
	}

	@Test
	void aClassifierWhoseAttributesTheEventsLackGivesNoEventClass() throws Exception {
		Dialog filters = filters("<classifier name=\"Resource\" keys=\"org:resource\"/>\n", "A B");
		// The combo preselects the declared classifier, whose key org:resource is on no event.
		assertEquals("Resource", onEdt(() -> AppDriver.find(filters, javax.swing.JComboBox.class).getSelectedItem()));
		start(filters, "1");
		app.answer("did not generate any Event Class", "OK");
	}

	@Test
	void filtersOfAnUnsavedEditorShowTheirSubset() throws Exception {
		app.click("new");
		app.answer("Select how to create", "Empty Event Log Editor");
		app.frame("Untitled-1");
		app.key(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK);
		app.answer("Incomplete Filters", "Show Filters Subset");
		AppDriver.dialog("Set Filters for Untitled-1");
	}

	@Test
	void validationUsesTheSchemaChosenWithBrowse() throws Exception {
		// The schema declares only a journal element, so a log validated against it must fail,
		// which shows that the browsed file is the one used.
		Path schema = AppDriver.write(dir.resolve("journal.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"journal\"/></xs:schema>");
		app.key(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK);
		Dialog settings = AppDriver.dialog("Settings");
		AppDriver.later(AppDriver.findByCommand(settings, "browse")::doClick);
		app.choose(schema);
		AppDriver.later(AppDriver.findByCommand(settings, "apply-xes")::doClick);
		// Apply is posted; the model's setting is polled until it holds the chosen path.
		AppDriver.waitFor("the setting", () -> app.model.getXesSchemaLocal().equals(schema.toString()));
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		String report = app.validate();
		assertTrue(report.contains("Cannot find the declaration of element 'log'"), report);
	}
}
